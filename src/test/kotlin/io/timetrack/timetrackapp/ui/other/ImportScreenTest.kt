package io.timetrack.timetrackapp.ui.other

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.ui.other.about.AboutActivity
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
        tap(about, about.getString(R.string.about_row_import))
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(ImportActivity::class.java.name, intent.component!!.className)
        val import = Robolectric.buildActivity(ImportActivity::class.java, intent).setup().get()

        val csv = File(import.cacheDir, "history.csv")
        csv.writeText("Activity Type,Duration,From,To\nReading,01:00,2024-03-05 09:00,2024-03-05 10:00\n")
        import.findViewById<View>(R.id.import_data).performClick()
        val pick = shadowOf(import).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(import).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(csv)))
        // The file is read first; its counts are shown, and Continue imports it.
        val loaded = waitFor("the file's counts") { ShadowAlertDialog.getLatestAlertDialog() }
        loaded.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val day = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val interval = waitFor("the import") {
            managers.activityManager.findHistory(day.parse("2024-03-05 00:00"), day.parse("2024-03-06 00:00")).singleOrNull()
        }
        assertEquals("Reading", managers.typeManager.findById(interval.typeId).name)
        assertEquals(listOf(day.parse("2024-03-05 09:00"), day.parse("2024-03-05 10:00")), listOf(interval.from, interval.to))
    }

    private fun <T> waitFor(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun tap(activity: Activity, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        roots.forEach { it.measureAndLayoutForTest() }
        roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { node -> text in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } &&
                SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }
}
