/*
 * Tests the two condition screens from configuration through query. configure opens a screen with
 * EDIT_CONDITION, lets the test act and returns the screen's bundle. request searches the
 * broadcasts the app has sent for the latest REQUEST_QUERY naming that screen's class and takes
 * its pass-through data. query sends QUERY_CONDITION with both bundles as an ordered broadcast and
 * collects the result code and VARIABLES. Each check first starts or pauses a log, so the query
 * carries the pass-through data of the request made after that change.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.plugin.tasker.action.GetActivitiesRunner
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The conditions as Tasker runs them: the config screen's bundle; the REQUEST_QUERY the app sends when tracking
 * changes; then QUERY_CONDITION, an ordered broadcast with that request's pass-through data, which the app's
 * receivers answer with 16 (satisfied) or 17 (unsatisfied).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class EventActivityTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * Supplies the injected logManager and typeManager; the runner itself is never run.
     */
    private val services = GetActivitiesRunner().also { MainApplication.inject(it) }
    /**
     * Must stay below services: property initializers run in order, and type saves through
     * services.typeManager.
     */
    private val reading = type("Reading")

    @Test
    fun theStartStopEventFiresForItsTypeAndGivesItsVariables() {
        val filter = configure(EventActivity::class.java) {
            it.didSelectType(reading, false)
            // Pressing action_button is what sets the OK result that configure checks.
            it.findViewById<View>(R.id.action_button).performClick()
        }

        // Starting the log is the tracking change; the request made for it supplies the
        // pass-through data that query hands back to the app.
        services.logManager.start(reading.id, "ch. 1")
        val (code, variables) = query(filter, request(EventActivity::class.java))
        assertEquals(16, code)
        assertEquals("Reading", variables.getString("%type_name"))
        // %event reads START because the latest change was a start of this type.
        assertEquals("START", variables.getString("%event"))
        assertEquals("ch. 1", variables.getString("%comment"))

        // Starting a different type makes a new request, and the filter for Reading answers it
        // with 17.
        services.logManager.start(type("Walking").id, null)
        assertEquals(17, query(filter, request(EventActivity::class.java)).first)
    }

    @Test
    fun theLegacyConditionHoldsForItsEventAndType() {
        val condition = configure(EventEditActivity::class.java) {
            it.didSelectType(reading, false)
            val save = ArrayList<View>()
            it.window.decorView.findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT)
            // The match ignores case and accepts any text containing "Save"; single() needs
            // exactly one such view.
            save.single().performClick()
        }

        val log = services.logManager.start(reading.id, null)
        assertEquals(16, query(condition, request(EventEditActivity::class.java)).first)

        // After the Reading log is paused, the same condition answers 17, so the answer depends on
        // the current event and not only on the type.
        services.logManager.pause(log, null)
        assertEquals(17, query(condition, request(EventEditActivity::class.java)).first)
    }

    /**
     * Each call gets a random guid, so types made in the same test are distinct.
     */
    private fun type(name: String) = Type().apply { guid = UUID.randomUUID().toString(); this.name = name; imageId = "cat_1" }
        .also { services.typeManager.save(it) }

    private fun <T : Activity> configure(screen: Class<T>, choose: (T) -> Unit): Bundle {
        val activity = Robolectric.buildActivity(screen, Intent("com.twofortyfouram.locale.intent.action.EDIT_CONDITION")).setup().get()
        choose(activity)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!
    }

    /** The pass-through data of the app's latest request to query the conditions made with the screen. */
    private fun request(screen: Class<*>): Bundle = shadowOf(app).broadcastIntents.last {
        // last throws if no such broadcast was sent. The ACTIVITY extra narrows the search to
        // requests for this screen's class, so each kind of condition uses only its own requests.
        it.action == "com.twofortyfouram.locale.intent.action.REQUEST_QUERY" &&
            it.getStringExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY") == screen.name
    }.getBundleExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA")!!

    private fun query(bundle: Bundle, passThrough: Bundle): Pair<Int, Bundle> {
        var code = 0
        var variables = Bundle()
        // 18 is the initial result code, so a 16 or 17 read back was set by the app's receivers.
        app.sendOrderedBroadcast(Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION").setPackage(app.packageName)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle)
            .putExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA", passThrough), null, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                code = resultCode
                // A missing VARIABLES bundle leaves the empty default, so reads on it return null
                // rather than throw.
                getResultExtras(true).getBundle("net.dinglisch.android.tasker.extras.VARIABLES")?.let { variables = it }
            }
        }, null, 18, null, null)
        // Idling runs the app's receivers and then the result receiver before the values are
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return code to variables
    }
}
