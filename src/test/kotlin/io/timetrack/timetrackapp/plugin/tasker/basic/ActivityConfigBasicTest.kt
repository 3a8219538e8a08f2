/*
 * Checks the two basic plug-in screens. configure only creates a screen, with no start or resume,
 * and reads its result, which shows that each screen sets RESULT_OK and its bundle during
 * onCreate. send posts that bundle as an ordered broadcast with the given locale action and
 * returns the result code the app's receivers leave.
 */
package io.timetrack.timetrackapp.plugin.tasker.basic

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The basic action and event: each config screen returns at once, and its bundle runs when Tasker sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class ActivityConfigBasicTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @Test
    fun theBasicActionShowsItsToastWhenFired() {
        val bundle = configure(ActivityConfigBasicAction::class.java, "EDIT_SETTING")
        // The action answers RESULT_OK, and its visible effect is a toast reading Basic.
        assertEquals(Activity.RESULT_OK, send("FIRE_SETTING", bundle))
        assertEquals("Basic", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theBasicEventIsSatisfiedWhenQueried() {
        val bundle = configure(ActivityConfigBasicEvent::class.java, "EDIT_CONDITION")
        // 16 is the answer for a satisfied condition.
        assertEquals(16, send("QUERY_CONDITION", bundle))
    }

    private fun configure(screen: Class<out Activity>, action: String): Bundle {
        val activity = Robolectric.buildActivity(screen, Intent("com.twofortyfouram.locale.intent.action.$action")).create().get()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!
    }

    private fun send(action: String, bundle: Bundle): Int {
        var code = 0
        // 18 is the initial result code, so any other code read back was set by the app's
        // receiver.
        app.sendOrderedBroadcast(Intent("com.twofortyfouram.locale.intent.action.$action").setPackage(app.packageName)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle), null, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { code = resultCode }
        }, null, 18, null, null)
        // Idling runs the app's receiver and then the result receiver, so code holds the final
        // value.
        shadowOf(Looper.getMainLooper()).idle()
        return code
    }
}
