/*
 * Drives a restore the way a file manager would. The user first skips sign-in on the welcome
 * screen. Then a view intent for a backup file is resolved through the app's own manifest, and the
 * matching activity is started. The restored types and history are read back through injected
 * managers.
 */
package io.timetrack.timetrackapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.ui.tags.TagsActivity
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A backup file opened from a file manager, for a user who skipped sign-in, brings its types and logs in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class OpenBackupFileTest {

    @Test
    fun anOpenedBackupFileIsRestored() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Skipping sign-in puts the app in the state the test names. The screen the welcome
        // activity starts next is not built here.
        Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
            .findViewById<View>(R.id.welcome_skip_btn).performClick()

        val from = Date(1_709_629_200_000) // 2024-03-05 09:00 UTC
        // In a folder whose path has no other dot, as the manifest's path patterns need (Android's simple glob).
        val file = File.createTempFile("export", ".atl2bkp").apply { deleteOnExit() }
        // Times are written in seconds: from.time / 1000 gives 1709629200, and the interval ends
        // 3600 s (one hour) later.
        file.writeText("""<?xml version="1.0" encoding="utf-8"?>
            <backup><categories><group><guid>g1</guid><name>Work</name><color>-16777216</color><imageGuid>cat_5.png</imageGuid>
            <children><category><guid>c1</guid><name>Email</name><color>16711680</color><imageGuid>cat_6.png</imageGuid>
            <logs><log><guid>l1</guid><comment>inbox</comment><intervals><interval><guid>i1</guid>
            <from>${from.time / 1000}</from><to>${from.time / 1000 + 3600}</to></interval></intervals></log></logs>
            </category></children></group></categories></backup>""")
        // setPackage keeps resolution inside this app, so the handler found is one of its own
        // activities.
        val open = Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setPackage(app.packageName)
        // The handler's class name comes from the resolved match, so the test follows whatever the
        // manifest's intent filters pick.
        val handler = app.packageManager.resolveActivity(open, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(handler) as Class<Activity>, open).setup()

        // The activity is only constructed, never started. It serves as an injection target to
        // reach the app's managers.
        val managers = TagsActivity().also { MainApplication.inject(it) }
        val group = managers.typeManager.findRoot().single { it.name == "Work" } as Group
        assertEquals(listOf("Email"), group.children.map { it.name })
        // The query spans exactly the hour written in the file, from plus 3,600,000 ms, and
        // expects exactly one entry.
        val interval = managers.activityManager.findHistory(from, Date(from.time + 3_600_000)).single()
        // The entry must point at the restored child type, matched through that type's id.
        assertEquals(group.children.single().id, interval.typeId)
        assertEquals("inbox", interval.comment)
    }
}
