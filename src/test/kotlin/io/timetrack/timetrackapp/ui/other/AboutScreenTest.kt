/*
 * Checks the About screen's content and two of its rows. The first test reads all the Compose
 * text, looks for the version and the support rows, then clicks the contact row and opens the
 * chooser it starts to inspect the email intent inside it. The second test marks external storage
 * as mounted, writes a line to the app's private app.log, clicks the send-logs row and checks that
 * the line is still there.
 */
package io.timetrack.timetrackapp.ui.other

import android.content.Intent
import android.os.Environment
import io.timetrack.timetrackapp.BuildConfig
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.other.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/**
 * The About screen shows the app's version and its support rows; contacting support writes an email that names the
 * version.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class AboutScreenTest {

    @Test
    fun contactingSupportFromAboutSendsTheVersion() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // All texts are flattened into one list, so a check passes whichever node holds the text.
        val shown = composeNodes(about).flatMap { it.texts() }
        assertTrue(BuildConfig.VERSION_NAME in shown)
        for (row in listOf(R.string.about_row_contact, R.string.about_row_send_logs, R.string.about_row_send_watch_logs)) {
            assertTrue(about.getString(row) in shown)
        }

        clickNode(about) { about.getString(R.string.about_row_contact) in it.texts() }
        // The contact click starts a chooser. The email itself travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(about).nextStartedActivity
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App: " + BuildConfig.VERSION_NAME))
    }

    @Test
    fun sendingTheLogsKeepsTheAppsLog() {
        // Set before the activity is built, so the storage state already reads as mounted when the
        // click runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val log = about.getFileStreamPath("app.log")
        log.appendText("kept line\n")

        clickNode(about) { about.getString(R.string.about_row_send_logs) in it.texts() }

        // Sending the logs must not truncate or replace app.log; the line appended above shows
        // that its content was kept.
        assertTrue(log.readText().contains("kept line"))
    }
}
