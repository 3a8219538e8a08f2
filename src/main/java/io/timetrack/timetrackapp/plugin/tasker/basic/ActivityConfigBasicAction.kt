/*
 * Configuration activity for the basic Tasker action, which takes no input. onCreate at once calls
 * finishForTasker on a lazily built BasicActionHelper that wraps this activity and reports the
 * application context.
 */
package io.timetrack.timetrackapp.plugin.tasker.basic

import android.app.Activity
import android.os.Bundle
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigNoInput

class ActivityConfigBasicAction : Activity(), TaskerPluginConfigNoInput {
    private val taskerHelper by lazy { BasicActionHelper(this) }

    override val context get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        taskerHelper.finishForTasker()
    }
}
