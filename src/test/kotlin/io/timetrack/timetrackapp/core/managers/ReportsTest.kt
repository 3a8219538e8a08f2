/*
 * Checks that DefaultReportManager saves, lists, updates and deletes a report filter.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.managers.impl.DefaultReportManager
import io.timetrack.timetrackapp.core.model.Report
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * The report manager is built in the test from the fixture's report repository and bus. One round
 * trip checks the stored report type, type guids, tags and the untracked flag, then renames the
 * report, clears the flag and deletes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportsTest {
    private val f by lazy { CoreFixture("reports-test.db") }

    @Test
    fun savedReportFilterIsListedEditedAndDeleted() {
        val reports = DefaultReportManager(f.reportRepository, f.bus)
        val work = f.type("Work")
        val report = Report()
        report.guid = UUID.randomUUID().toString()
        report.name = "Work this week"
        report.type = Report.ReportType.THIS_WEEK
        // Types are stored by guid; idsFromGuids maps them back to ids for the assertion.
        report.typeGuids = listOf(work.guid)
        report.tags = listOf("client")
        report.isShowUntracked = true
        reports.save(report)

        val stored = reports.findAll().single()
        assertEquals(Report.ReportType.THIS_WEEK, stored.type)
        // The stored guids must map back to the id of the one Work type.
        assertEquals(listOf(work.id), f.typeManager.idsFromGuids(stored.typeGuids))
        assertEquals(listOf("client"), stored.tags)
        assertTrue(stored.isShowUntracked)

        stored.name = "Client work"
        stored.isShowUntracked = false
        // update keeps the id, so findById reads back the new name and the cleared flag.
        reports.update(stored)
        assertEquals("Client work", reports.findById(stored.id).name)
        assertFalse(reports.findById(stored.id).isShowUntracked)

        reports.delete(stored)
        // After delete no report is left in the list.
        assertTrue(reports.findAll().isEmpty())
    }
}
