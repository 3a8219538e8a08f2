/*
 * Configuration screen for the get-activities action. The action takes no input, so onCreate hands
 * straight back to Tasker through GetActivitiesHelper. The helper is created lazily once and
 * reused by the back-key path, which asks it for a result and shows an alert when that result is
 * an error.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import com.fenvolia.taskerpluginlibrary.SimpleResultError
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigNoInput
import io.timetrack.timetrackapp.plugin.tasker.alert

class GetActivitiesActivity : Activity(), TaskerPluginConfigNoInput {

    override val context: Context
        get() = applicationContext

    /**
     * Built on first access with this activity as the config, then shared by onCreate and
     * onKeyDown.
     */
    protected val taskerHelper by lazy { getNewHelper(this) }
    fun getNewHelper(config: TaskerPluginConfig<Unit>): GetActivitiesHelper {
        return GetActivitiesHelper(config)
    }

    /**
     * Leaving this empty keeps the default back behaviour out of the way; the back key is handled
     * in onKeyDown.
     */
    override fun onBackPressed() {
        //Do nothing.
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskerHelper.finishForTasker()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {//this is needed for pressing the back button.
        // repeatCount 0 reacts only to the first press, not to auto-repeats while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.repeatCount == 0) {
            val backResult = taskerHelper.onBackPressed()
            if (backResult is SimpleResultError) {
                alert("Warning", "Settings are not valid:\n\n${backResult.message}")
            }
            // The helper's success flag decides whether the key counts as consumed.
            return backResult.success
        }
        return super.onKeyDown(keyCode, event)
    }
}
