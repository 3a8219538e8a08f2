/*
 * Drives log editing through real activities under Robolectric. A log running from one to two
 * o'clock today is stored through managers injected into a bare fragment. The test opens the main
 * screen's history tab and taps the log's row with touch events. Each screen those taps start is
 * built from the intent the previous screen sent. The interval editor's result is handed back to
 * the log editor by hand before the log is saved and read back from the activity manager.
 */
package io.timetrack.timetrackapp.ui.activities

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.savedLog
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.waitUntil
import java.util.Calendar
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Today's log, tapped in the history tab, opens in the log editor; a new comment and an interval end moved by five
 * minutes in the interval editor are stored when the log is saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class HistoryEditTest {

    @Test
    fun aLogTappedInTheHistoryIsSavedWithItsNewCommentAndIntervalEnd() {
        // The fragment is never shown; it serves only as an injection target whose fields hand out
        // the app's managers.
        val managers = HistoryFragment().also { MainApplication.inject(it) }
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Work"; imageId = "cat_1" }
        managers.typeManager.save(type)
        // The stored log runs from 01:00 to 02:00 today, so the history tab lists it under today.
        val log = savedLog(managers.activityManager, type, today(1, 0), today(2, 0))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_history).performClick()
        // tap looks the node up with first(), which throws if the row is not there yet, so the
        // test waits for a node with the type's name.
        waitUntil("the history list") { composeNodes(main).any { "Work" in it.texts() } }
        tap(main) { "Work" in it.texts() }
        val edit = Robolectric.buildActivity(EditLogActivity::class.java, started(main, EditLogActivity::class.java)).setup().get()

        composeNodes(edit).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Planning"))
        // The interval row is found as a clickable node whose text holds an en dash, as a from–to
        // range shows. The log has one interval, so only one such row is expected.
        composeNodes(edit).first { node -> node.texts().any { "–" in it } && SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val intervalIntent = started(edit, EditIntervalActivity::class.java)
        val interval = Robolectric.buildActivity(EditIntervalActivity::class.java, intervalIntent).setup().get()
        val endButtons = interval.findViewById<ViewGroup>(R.id.editinterval_end_plusminus)
        (0 until endButtons.childCount).map { endButtons.getChildAt(it) as TextView }.first { it.text == "+5" }.performClick()
        interval.findViewById<View>(R.id.save_button).performClick()
        // The two activities were built apart, so the interval editor's result reaches the log
        // editor only through receiveResult, matched by the intent the editor started. Idling then
        // runs the editor's handling of that result.
        shadowOf(edit).receiveResult(intervalIntent, shadowOf(interval).resultCode, shadowOf(interval).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        edit.findViewById<View>(R.id.save_button).performClick()

        val stored = managers.activityManager.findById(log.id)!!
        assertEquals("Planning", stored.comment)
        // The log keeps a single interval, and its end must be 02:05 today: the 02:00 end plus
        // five minutes.
        assertEquals(today(2, 5), stored.intervals.single().to)
    }

    /**
     * Seconds and milliseconds are zeroed so the dates match the stored ones exactly, down to the
     * millisecond.
     */
    private fun today(hour: Int, minute: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /** A finger's tap on the node: the history rows take taps through their pointer input, not semantics. */
    private fun tap(activity: Activity, which: (SemanticsNode) -> Boolean) {
        // The tap lands at the centre of the first matching node's bounds in the window.
        val center = composeNodes(activity).first(which).boundsInWindow.center
        // One down time is shared by both events, so they form a single gesture. The looper is
        // idled after each event so Compose handles down before up.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, center.x, center.y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
