/*
 * Saves two stopped logs for yesterday through managers injected into a bare ReportListFragment.
 * It then walks the real screens from MainActivity down to ReportActivity, building each activity
 * from the intent its predecessor started. The rows, row and text helpers read only RecyclerView
 * children already laid out, after idling the main looper. pickItem also idles first, so the list
 * dialog raised by the previous tap exists before it is read. The filter test feeds
 * EditReportFilterActivity a tags result by hand, then recreates it through the same controller so
 * the label has to come back from saved state.
 */
package io.timetrack.timetrackapp.ui.reports

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import au.com.bytecode.opencsv.CSVReader
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.clickPopupItem
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.waitFor
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Yesterday's report, opened from the More tab's Reports list, totals each type of the day's logs; its CSV export
 * writes a file with those logs and hands it on to share.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class ReportsScreensTest {

    @Test
    fun yesterdaysReportTotalsEachTypeAndExportsItsLogsAsCsv() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The fragment is never shown; it only serves as an injection target whose typeManager and
        // activityManager store the data the report later totals.
        val managers = ReportListFragment().also { MainApplication.inject(it) }
        // Work runs 09:00 to 10:30 yesterday, that is 90 minutes; Email runs 11:00 to 11:30, that
        // is 30 minutes.
        log(managers, type(managers, "Work"), 9, 0, 10, 30)
        log(managers, type(managers, "Email"), 11, 0, 11, 30)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_more).performClick()
        clickNode(main) { "Reports" in it.texts() }
        // Built from the intent the More list's tap started, so the reports screen gets whatever
        // extras the app put on it.
        val reports = Robolectric.buildActivity(ReportsActivity::class.java, started(main, ReportsActivity::class.java)).setup().get()
        row(reports.findViewById(R.id.reports_list), R.id.reports_row_text, "Yesterday").performClick()
        val report = Robolectric.buildActivity(ReportActivity::class.java, started(reports, ReportActivity::class.java)).setup().get()

        // Each bound row becomes name to (duration, percent); names are trimmed so padding in the
        // label doesn't break the key.
        val totals = rows(report.findViewById(R.id.list)).associate { row ->
            text(row, R.id.name).trim() to (text(row, R.id.duration) to text(row, R.id.percent))
        }
        // Worked numbers: 90 + 30 = 120 minutes in all, so Work is 90/120 = 75.0% and Email is
        // 30/120 = 25.0%.
        assertEquals(mapOf("Work" to ("01:30" to "75.0%"), "Email" to ("00:30" to "25.0%")), totals)

        // Export, CSV, send: the file goes to a share chooser.
        report.findViewById<View>(R.id.export_button).performClick()
        // The export menu item is matched by its text, so it follows the string resource.
        clickPopupItem(report.getString(R.string.reports_action_export))
        // The first list dialog's item 0 is picked here, and item 0 of the dialog that follows on
        // the next line; each call reads whichever dialog is newest.
        pickItem(0)
        pickItem(0)
        // The started intent is polled for rather than read once, so the assertion doesn't depend
        // on when the export completes.
        val chooser = waitFor("the export") { shadowOf(report).nextStartedActivity }
        // The chooser wraps the real send intent in EXTRA_INTENT; this two-argument
        // getParcelableExtra exists from API 33.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/csv", send.type)
        // The shared uri names the file under the app's files folder ("files" in res/xml/file_paths.xml).
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Segment 0 of the content uri's path is the provider root; the rest is the file's path
        // under that root.
        assertEquals("files", uri.pathSegments[0])
        val csv = File(app.filesDir, uri.pathSegments.drop(1).joinToString("/")).reader()
            .use { CSVReader(it).readAll().map { line -> line.take(2) } }
        // containsAll ignores row order and extra rows such as a header, and the parsed rows are
        // the failure message.
        assertTrue(csv.toString(), csv.containsAll(listOf(listOf("Work", "01:30"), listOf("Email", "00:30"))))
    }

    @Test
    fun aReportFilterKeepsItsPickedTagsWhenTheScreenIsRecreated() {
        // The controller is kept rather than its activity, because recreate() needs it further
        // down.
        val screen = Robolectric.buildActivity(EditReportFilterActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.tagsRow).performClick()
        // The tags row starts its picker for a result, and that intent is captured so a result can
        // be delivered against it.
        val tagsIntent = shadowOf(screen.get()).nextStartedActivityForResult
        shadowOf(screen.get()).receiveResult(tagsIntent.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("tags", arrayListOf("client", "urgent")))

        // A rotation recreates the screen from its saved state.
        val edit = screen.recreate().get()

        // The label counts the picked tags: two names give "2 tags selected".
        assertEquals("2 tags selected", edit.findViewById<TextView>(R.id.tagsTextView).text.toString())
    }

    /**
     * Each call saves a new type with a random guid and a fixed image id; the returned object
     * supplies the id a log refers to.
     */
    private fun type(managers: ReportListFragment, name: String): Type {
        val type = Type()
        type.guid = UUID.randomUUID().toString()
        type.name = name
        type.imageId = "cat_1"
        managers.typeManager.save(type)
        return type
    }

    /**
     * Builds a finished log of one interval with no pomodoro, both times on yesterday's date, and
     * saves it so the report can total it.
     */
    private fun log(managers: ReportListFragment, type: Type, fromHour: Int, fromMinute: Int, toHour: Int, toMinute: Int) {
        val log = ActivityLog()
        log.guid = UUID.randomUUID().toString()
        log.typeId = type.id
        log.state = ActivityLog.ActivityLogState.STOPPED
        log.pomodoroType = ActivityLogInterval.PomodoroType.None
        val interval = ActivityLogInterval(yesterday(fromHour, fromMinute), yesterday(toHour, toMinute))
        interval.guid = UUID.randomUUID().toString()
        log.intervals = mutableListOf(interval)
        managers.activityManager.save(log)
    }

    /**
     * Seconds and milliseconds are zeroed so durations come out in whole minutes; on the first of
     * a month, adding -1 day rolls back into the previous month.
     */
    private fun yesterday(hour: Int, minute: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /** Taps an item of the list dialog that is showing. */
    private fun pickItem(position: Int) {
        // Idling runs the pending work that shows the dialog before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The clicked view is built fresh from the adapter, since the item is only needed as the
        // click's target.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    private fun rows(list: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        // Only attached children are returned, so rows scrolled off screen are never seen.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(list: RecyclerView, textId: Int, text: String) =
        rows(list).first { it.findViewById<TextView>(textId)?.text?.toString() == text }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
