/*
 * Tests the newer plug-in actions from configuration through firing. configure opens a config
 * screen with EDIT_SETTING, adding the saved bundle when a setting is reopened, lets the test act,
 * checks that the screen finished with RESULT_OK and returns the bundle from its result. fire
 * sends that bundle in an ordered FIRE_SETTING broadcast and, through a final receiver, collects
 * the result code and the VARIABLES bundle the app's receiver left. A GetActivitiesRunner filled
 * by inject supplies the type and log managers, and each test instance saves one type.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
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
 * The plug-in library's actions as Tasker runs them: the config screen's bundle, then FIRE_SETTING as an ordered
 * broadcast whose result code and variables Tasker reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class StartStopActivityTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * Used only for its injected typeManager and logManager; the runner itself is never run.
     */
    private val services = GetActivitiesRunner().also { MainApplication.inject(it) }
    /**
     * Saved when the test instance is built, so each test starts with the type already stored.
     */
    private val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Reading"; imageId = "cat_1" }
        .also { services.typeManager.save(it) }

    @Test
    fun aConfiguredActionStartsThenStopsTheChosenTypeWhenFired() {
        val start = configure(StartStopActivity::class.java, null) {
            it.didSelectType(type, false)
            it.findViewById<EditText>(R.id.comment_et).setText("ch. 1")
            // Submit must finish the screen with an OK result; configure asserts both.
            it.findViewById<View>(R.id.submit).performClick()
        }
        val (code, variables) = fire(start)
        assertEquals(Activity.RESULT_OK, code)
        val log = services.logManager.findCurrentActivities().single()
        assertEquals(type.id, log.typeId)
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)
        assertEquals("ch. 1", log.comment)
        // %startUTC is the start time in whole seconds since the epoch; for example, a start at
        // 1,700,000,000,500 ms gives "1700000000".
        assertEquals((log.start.time / 1000).toString(), variables.getString("%startUTC"))

        // Tasker reopens the saved action; it becomes "Stop if running".
        val stop = configure(StartStopActivity::class.java, start) {
            it.findViewById<View>(R.id.action_row).performClick()
            // Item index 4 of the action list is the choice the stop checks below depend on.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
            it.findViewById<View>(R.id.submit).performClick()
        }
        // first is the result code; the variables are not checked after a stop.
        assertEquals(Activity.RESULT_OK, fire(stop).first)
        assertTrue(services.logManager.findCurrentActivities().isEmpty())
    }

    @Test
    fun getActivitiesGivesTheRunningActivitiesAsVariables() {
        // The log is started directly rather than by firing a start action, so this test depends
        // only on the get action.
        val log = services.logManager.start(type.id, null)
        // The get screen needs no choices; the empty lambda goes straight to configure's finish
        // and OK checks.
        val bundle = configure(GetActivitiesActivity::class.java, null) {}
        val (code, variables) = fire(bundle)
        assertEquals(Activity.RESULT_OK, code)
        // Variable names carry a numeric suffix; the single running log is reported under suffix
        // 1.
        assertEquals("Reading", variables.getString("%name1"))
        assertEquals((log.start.time / 1000).toString(), variables.getString("%startUTC1"))
    }

    private fun <T : Activity> configure(screen: Class<T>, saved: Bundle?, choose: (T) -> Unit): Bundle {
        val intent = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
        saved?.let { intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", it) }
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        choose(activity)
        // isFinishing shows the screen called finish, and not just that it set a result.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!
    }

    private fun fire(bundle: Bundle): Pair<Int, Bundle> {
        // Stays 0 if the final receiver never runs, which then fails the RESULT_OK checks.
        var code = 0
        var variables = Bundle()
        // The anonymous receiver is the ordered broadcast's result receiver: it runs after the
        // app's receivers and sees the result code and extras they left. The argument 3 is the
        // initial result code, so a RESULT_OK read back means a receiver changed it.
        app.sendOrderedBroadcast(Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(app.packageName)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle), null, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                code = resultCode
                // getResultExtras(true) gives an empty bundle rather than null when no extras were
                // set; a missing VARIABLES entry leaves the empty default in place.
                getResultExtras(true).getBundle("net.dinglisch.android.tasker.extras.VARIABLES")?.let { variables = it }
            }
        }, null, 3, null, null)
        // Delivery happens on the main looper; idling it runs the app's receiver and then the
        // result receiver before the values are returned.
        shadowOf(Looper.getMainLooper()).idle()
        return code to variables
    }
}
