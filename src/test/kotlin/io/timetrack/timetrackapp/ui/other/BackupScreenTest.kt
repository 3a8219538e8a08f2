/*
 * Checks a backup round trip through the UI. The test seeds a type and a commented log, reaches
 * BackupActivity from the More tab and creates a backup. It then finds the backup file through the
 * stream uri inside the share chooser. The log is soft-deleted and the same uri is fed back as the
 * document-picker result for restore. After the confirmation dialog is accepted, the test polls
 * until the log reads as not deleted and checks its type, its comment and its end time.
 */
package io.timetrack.timetrackapp.ui.other

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.savedLog
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.waitFor
import java.io.File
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
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The More tab's backup screen writes a backup file and hands it on to share; after the log is deleted, restoring
 * that file (picked in the document picker, then confirmed) brings the type and the log back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class BackupScreenTest {

    @Test
    fun aBackupMadeFromTheMoreTabRestoresTheDeletedLog() {
        val managers = FirstSyncActivity().also { MainApplication.inject(it) }
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Gym"; imageId = "cat_1" }
        managers.typeManager.save(type)
        // Drops the milliseconds, so 1712345678901 becomes 1712345678000. A restore that keeps
        // only whole seconds still compares equal at the end.
        val now = System.currentTimeMillis() / 1000 * 1000
        // The log runs from two hours ago to one hour ago.
        val log = savedLog(managers.activityManager, type, Date(now - 7_200_000), Date(now - 3_600_000)) { comment = "legs" }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_more).performClick()
        clickNode(main) { main.getString(R.string.menu_title_backup) in it.texts() }
        val backup = Robolectric.buildActivity(BackupActivity::class.java, started(main, BackupActivity::class.java)).setup().get()

        backup.findViewById<View>(R.id.createBackup).performClick()
        // waitFor keeps polling until an activity has been started, and returns that chooser
        // intent.
        val chooser = waitFor("the backup") { shadowOf(backup).nextStartedActivity }
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared uri names the file under the app's external files folder (res/xml/file_paths.xml).
        assertEquals("external_files", uri.pathSegments[0])
        assertTrue(File(backup.getExternalFilesDir(null), uri.lastPathSegment!!).length() > 0)

        // Deletion only flags the log: findByGuid still returns it, with isDeleted set.
        managers.activityManager.delete(managers.activityManager.findById(log.id))
        assertTrue(managers.activityManager.findByGuid(log.guid).isDeleted)

        backup.findViewById<View>(R.id.restoreBackup).performClick()
        val pick = shadowOf(backup).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // The picker's result is the backup's own uri, so the restore reads the file that was just
        // written.
        shadowOf(backup).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // takeUnless gives null while the log is still flagged, which keeps waitFor polling until
        // the restore clears the flag.
        val restored = waitFor("the restore") { managers.activityManager.findByGuid(log.guid)?.takeUnless { it.isDeleted } }
        assertEquals("Gym", managers.typeManager.findById(restored.typeId).name)
        assertEquals("legs", restored.comment)
        // single also checks that the log came back with exactly one interval.
        assertEquals(Date(now - 3_600_000), restored.intervals.single().to)
    }
}
