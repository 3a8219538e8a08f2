/*
 * Plays Tasker's side of a Locale setting from start to end. edit builds TaskerEditActivity from
 * an EDIT_SETTING intent, which carries a saved bundle when a setting is reopened, lets the test
 * make its choices, presses Save and returns the result intent. fire broadcasts a bundle to the
 * app and drains the main looper. The test saves a type, saves and fires a start setting, reopens
 * it as a stop setting and fires that, and reads the running logs after each fire.
 */
package io.timetrack.timetrackapp.plugin.tasker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The legacy Locale setting as Tasker runs it: Tasker opens the edit screen (EDIT_SETTING), keeps the bundle it
 * returns and broadcasts FIRE_SETTING with it; the app's receiver starts or stops the chosen type's log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class TaskerEditActivityTest {

    /**
     * The running application, used to send broadcasts the way Tasker would.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * This instance receives no broadcasts; it only holds the injected typeService and logService
     * for the test to use.
     */
    private val services = TaskerReceiver().also { MainApplication.inject(it) }

    @Test
    fun aSavedSettingStartsThenStopsTheChosenTypeWhenFired() {
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Reading"; imageId = "cat_1" }
        services.typeService.save(type)

        // The picker is skipped by calling didSelectType directly. The typed comment travels in
        // the saved bundle, as the log's comment checked below shows.
        val start = edit(null) { it.didSelectType(type, false); it.findViewById<EditText>(R.id.commentTextView).setText("ch. 1") }
        // The blurb is the text Tasker shows for the setting: the action text followed by the type
        // name.
        assertEquals("Stop running and start Reading", start.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"))
        fire(start.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!)
        val log = services.logService.findCurrentActivities().single()
        assertEquals(type.id, log.typeId)
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)
        assertEquals("ch. 1", log.comment)

        // Tasker reopens the saved setting; the action becomes "Stop if running".
        val stop = edit(start.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")) {
            // Clicking the action row opens a list dialog; item index 4 is the choice that yields
            // the stop blurb checked below.
            it.findViewById<View>(R.id.actionLayout).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        }
        assertEquals("Stop if running Reading", stop.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"))
        fire(stop.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!)
        assertTrue(services.logService.findCurrentActivities().isEmpty())
    }

    private fun edit(saved: Bundle?, choose: (TaskerEditActivity) -> Unit): Intent {
        val intent = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
        // Only a reopened setting carries the saved bundle; null means a new setting.
        saved?.let { intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", it) }
        val activity = Robolectric.buildActivity(TaskerEditActivity::class.java, intent).setup().get()
        choose(activity)
        val save = ArrayList<View>()
        // findViewsWithText ignores case and matches any text that contains "Save", so single()
        // requires exactly one such view in the window.
        activity.window.decorView.findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT)
        save.single().performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent
    }

    private fun fire(bundle: Bundle) {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(app.packageName)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle))
        // sendBroadcast only queues the delivery; idling the main looper runs the app's receiver
        // before the test reads the logs.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
