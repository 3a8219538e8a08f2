/*
 * Tests three restore paths over CoreFixture databases: the JSON backup that BackupRestoreManager
 * writes and reads, the XML backup read by BackupManager.restoreBackup, and the tab-indented type
 * list read by restoreTabBackup. restoreManager and goalManager build their objects from whichever
 * fixture is passed. A second fixture on another database can therefore write a backup that f then
 * restores. The failure tests check that a rejected restore leaves f's earlier types in place.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import android.os.Handler
import android.os.Looper
import io.timetrack.timetrackapp.core.BackupManager
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.managers.backup.BackupRestoreManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalNotificationManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultReportManager
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository
import io.timetrack.timetrackapp.core.repository.FieldRepository
import io.timetrack.timetrackapp.core.repository.GoalRepositoryImpl
import io.timetrack.timetrackapp.core.repository.NotificationRepositoryImpl
import io.timetrack.timetrackapp.core.repository.SyncRepository
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository
import io.timetrack.timetrackapp.core.repository.TodoRepository
import io.timetrack.timetrackapp.core.repository.TypeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.Executor

/** Backup and restore: the JSON backup, the XML backup and the tab-indented type list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupTest {
    /**
     * Built on first use inside a test, after Robolectric has set up the application context the
     * fixture reads. JUnit makes a new test object per test, so each test gets its own fixture.
     */
    private val f by lazy { CoreFixture("backup-test.db") }

    private fun goalManager(c: CoreFixture) = DefaultGoalManager(GoalRepositoryImpl(c.helper), c.activityManager,
        DefaultGoalNotificationManager(NotificationRepositoryImpl(c.helper)), c.statisticsManager, c.dateManager, c.context, c.bus,
        Executor { it.run() }, Handler(Looper.getMainLooper()))

    /** Built as ApplicationModule.backupRestoreManager builds it. */
    private fun restoreManager(c: CoreFixture): BackupRestoreManager {
        val sync = SyncRepository(c.helper, TypeRepository(c.helper), ActivityLogRepository(c.helper), GoalRepositoryImpl(c.helper),
            c.reportRepository, FieldRepository(c.helper), TodoRepository(c.helper), TodoDailyCompletionRepository(c.helper))
        return BackupRestoreManager(c.typeManager, c.activityManager, goalManager(c), c.fieldManager,
            DefaultReportManager(c.reportRepository, c.bus), sync, c.bus)
    }

    private fun backupManager() = BackupManager(f.typeManager, f.activityManager, goalManager(f), f.helper, f.bus)

    /**
     * Casts every root to Group, so it throws on a plain top-level type. The test that makes one
     * compares root names directly instead.
     */
    private fun typeTree() = f.typeManager.findRoot().map { it.name to (it as Group).children.map { child -> child.name } }

    @Test
    fun backupRestoresAGroupWithItsTypes() {
        // The backup is written from its own database, so f starts empty when it restores.
        val source = CoreFixture("backup-source.db")
        source.type("Email", parent = source.type("Work", group = true))
        // The file goes to the cache folder of the application context that both fixtures share.
        val file = restoreManager(source).backup(f.context.cacheDir)

        restoreManager(f).restore(file.reader())

        assertEquals(listOf("Work" to listOf("Email")), typeTree())
    }

    @Test
    fun backupThatCannotBeStoredFailsAndKeepsTheExistingData() {
        val source = CoreFixture("backup-source.db")
        source.log(source.type("Email"), at(9), at(10))
        val file = restoreManager(source).backup(f.context.cacheDir)
        // A log whose intervals list is missing can't be stored.
        file.writeText(file.readText().replace(Regex("\"intervals\":\\[[^\\]]*\\]"), "\"intervals\":null"))
        // Old is saved only in f, after the backup was written, so it survives only if the failed
        // restore removed nothing.
        f.type("Old")

        try {
            restoreManager(f).restore(file.reader())
            fail()
        } catch (expected: IllegalStateException) {
        }

        // Old being the only type left shows the failed restore neither added the backup's types
        // nor dropped existing ones.
        assertEquals(listOf("Old"), f.typeManager.findAll().map { it.name })
    }

    /**
     * The start comes in as text so a test can pass a non-number. The end is at(10) in seconds, so
     * a start of at(9) gives a one-hour interval on 5 March.
     */
    private fun xml(from: String) = """<?xml version="1.0" encoding="utf-8"?>
        <backup><categories><group><guid>g1</guid><name>Work</name><color>-16777216</color><imageGuid>cat_5.png</imageGuid>
        <children><category><guid>c1</guid><name>Email</name><color>16711680</color><imageGuid>cat_6.png</imageGuid>
        <logs><log><guid>l1</guid><comment>inbox</comment><intervals><interval><guid>i1</guid>
        <from>$from</from><to>${at(10).time / 1000}</to></interval></intervals></log></logs></category></children></group>
        </categories></backup>""".byteInputStream()

    @Test
    fun xmlBackupReplacesTypesAndLogs() {
        f.type("Old")

        // Old is absent from the tree afterwards, so this restore replaces existing types rather
        // than merging with them.
        backupManager().restoreBackup(xml("${at(9).time / 1000}"))

        assertEquals(listOf("Work" to listOf("Email")), typeTree())
        // The query spans 0:00 to 23:00 on 5 March, which covers the 9:00 to 10:00 interval.
        assertEquals("inbox", f.activityManager.findHistory(at(0), at(23)).single().comment)
    }

    @Test
    fun brokenXmlBackupKeepsTheExistingData() {
        f.type("Old")

        try {
            // "nine" cannot be parsed as seconds, so the parse throws NumberFormatException.
            backupManager().restoreBackup(xml("nine"))
            fail()
        } catch (expected: NumberFormatException) {
        }

        assertEquals(listOf("Old"), f.typeManager.findAll().map { it.name })
    }

    @Test
    fun tabIndentedListBecomesGroupsWithTheirTypes() {
        val file = File(f.context.cacheDir, "types.tabbkp")
        // A line with no leading tab starts a group, and each tabbed line below it becomes a child
        // type.
        file.writeText("Work\n\tEmail\n\tMeetings\nHome\n\tCooking\n")

        backupManager().restoreTabBackup(file, true)

        // Sorting gives Home, Work; reversing gives Work, Home. This matches the expected list
        // whatever order findRoot returns.
        assertEquals(listOf("Work" to listOf("Email", "Meetings"), "Home" to listOf("Cooking")), typeTree().sortedBy { it.first }.reversed())
    }

    @Test
    fun tabIndentedLineWithoutSubLinesBecomesATopLevelType() {
        val file = File(f.context.cacheDir, "types.tabbkp")
        file.writeText("Work\n\tEmail\nHome\n")

        // Home has no tabbed lines under it, so it becomes a plain top-level type. typeTree's cast
        // would fail on it, so only sorted root names are compared.
        backupManager().restoreTabBackup(file, true)

        assertEquals(listOf("Home", "Work"), f.typeManager.findRoot().map { it.name }.sorted())
    }
}
