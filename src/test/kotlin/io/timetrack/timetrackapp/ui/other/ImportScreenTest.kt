/*
 * Imports a CSV file through the screens a user would use. The test clicks the import row on
 * About, confirms the explicit intent names ImportActivity and builds that activity from the same
 * intent. It writes a one-row CSV into the cache folder and returns it as the document-picker
 * result. It then accepts the dialog that shows the file's counts and polls the history of that
 * day until exactly one interval appears, whose type name and times it checks.
 */
package io.timetrack.timetrackapp.ui.other

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.other.about.AboutActivity
import io.timetrack.timetrackapp.waitFor
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** A CSV file picked on the import screen, which About opens, comes in as a type with its logged time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class ImportScreenTest {

    @Test
    fun aPickedCsvFileIsImported() {
        val managers = FirstSyncActivity().also { MainApplication.inject(it) }
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        clickNode(about) { about.getString(R.string.about_row_import) in it.texts() }
        val intent = shadowOf(about).nextStartedActivity
        // Confirms that About starts ImportActivity explicitly. The same intent is then used to
        // build the activity.
        assertEquals(ImportActivity::class.java.name, intent.component!!.className)
        val import = Robolectric.buildActivity(ImportActivity::class.java, intent).setup().get()

        val csv = File(import.cacheDir, "history.csv")
        // A header row plus one data row: one hour of "Reading", from 09:00 to 10:00 on a single
        // day.
        csv.writeText("Activity Type,Duration,From,To\nReading,01:00,2024-03-05 09:00,2024-03-05 10:00\n")
        import.findViewById<View>(R.id.import_data).performClick()
        val pick = shadowOf(import).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(import).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(csv)))
        // The file is read first; its counts are shown, and Continue imports it.
        val loaded = waitFor("the file's counts") { ShadowAlertDialog.getLatestAlertDialog() }
        loaded.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Parses with the JVM's default time zone. The window from 00:00 to the next 00:00 covers
        // exactly the CSV's day.
        val day = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val interval = waitFor("the import") {
            // singleOrNull returns null both while nothing has been imported and if more than one
            // interval is found, and either case keeps waitFor polling.
            managers.activityManager.findHistory(day.parse("2024-03-05 00:00"), day.parse("2024-03-06 00:00")).singleOrNull()
        }
        assertEquals("Reading", managers.typeManager.findById(interval.typeId).name)
        assertEquals(listOf(day.parse("2024-03-05 09:00"), day.parse("2024-03-05 10:00")), listOf(interval.from, interval.to))
    }
}
