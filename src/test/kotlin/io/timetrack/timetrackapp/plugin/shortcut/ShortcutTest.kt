/*
 * Walks the whole shortcut round trip in Robolectric. The test builds ShortcutSettingsActivity,
 * stores a type through its service, hands the type picker's result back by hand and presses Save.
 * It then takes the shortcut intent from the screen's result and launches ShortcutActivity with
 * it. The log that starts is read through the activity manager the app injects into a
 * TaskerReceiver, taken from that receiver's private logService field by reflection. buttons walks
 * the window's view tree so that Save can be found by its text.
 */
package io.timetrack.timetrackapp.plugin.shortcut

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.plugin.tasker.TaskerReceiver
import io.timetrack.timetrackapp.ui.types.SelectTypeActivity
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A home-screen shortcut as the launcher makes and opens it: the launcher asks ShortcutSettingsActivity
 * (CREATE_SHORTCUT), the user picks a type and saves, and the shortcut's intent, opened later, starts that type's log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class ShortcutTest {

    @Test
    fun theCreatedShortcutStartsThePickedTypesLog() {
        // setup() runs create, start, post-create, resume and visible, so the views and click
        // handlers exist before the test touches them.
        val settings = Robolectric.buildActivity(ShortcutSettingsActivity::class.java, Intent(Intent.ACTION_CREATE_SHORTCUT))
            .setup().get()
        val reading = Type().apply { guid = UUID.randomUUID().toString(); name = "Reading"; imageId = "cat_1" }
        // Saved before the pick, so the type_id handed back below refers to a stored type.
        settings.activityTypeService.save(reading)

        settings.findViewById<View>(R.id.select_type).performClick()
        // Robolectric records the picker's launch instead of opening it; this returns that
        // recorded request.
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(SelectTypeActivity::class.java.name, pick.intent.component!!.className)
        // Feeds the result back as if SelectTypeActivity had returned OK with the type's id under
        // type_id; the label check next shows that the screen took it.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("type_id", reading.id))
        assertEquals("Reading", settings.findViewById<TextView>(R.id.type_text).text.toString())
        // Save is found by its text anywhere in the window, and single() fails if no button, or
        // more than one, reads Save.
        buttons(settings.window.decorView).single { it.text == "Save" }.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        val result = shadowOf(settings).resultIntent
        // The shortcut's label is the action text followed by the type name.
        assertEquals("Stop running and start Reading", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))
        // The launcher would keep this intent; the test opens it directly next.
        val shortcut = result.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT)!!

        Robolectric.buildActivity(ShortcutActivity::class.java, shortcut).setup()
        // Runs queued main-looper work so the start that the shortcut triggers is finished before
        // the checks.
        ShadowLooper.idleMainLooper()
        // single() also checks that exactly one log is running.
        val log = activityManager().findCurrentActivities().single()
        assertEquals(reading.id, log.typeId)
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)
    }

    /**
     * Depth-first search that collects Button instances, subclasses included, in child order; any
     * other leaf view gives nothing.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The app's activity manager, as the shortcut's receiver gets it injected. */
    private fun activityManager(): ActivityManager {
        // inject fills the receiver's fields from the app. The field is private, so reflection
        // with isAccessible reads it, and the name logService must match the field declared in
        // TaskerReceiver.
        val receiver = TaskerReceiver().also { MainApplication.inject(it) }
        return TaskerReceiver::class.java.getDeclaredField("logService").apply { isAccessible = true }.get(receiver) as ActivityManager
    }
}
