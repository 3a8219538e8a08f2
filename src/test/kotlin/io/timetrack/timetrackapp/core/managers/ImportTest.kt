/*
 * Checks that ImportManager turns CSV rows into types and activity logs in the fixture's database.
 * Import runs in two steps: readCsv parses rows and counts entities and skipped rows, then
 * continueImport writes them. The first test builds its CSV from a separate source fixture, so the
 * data goes through a real export and import. Other tests feed short CSV strings to check type
 * matching, skipped rows and a parse failure.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import android.text.format.DateFormat
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.managers.impl.DefaultFormatManager
import io.timetrack.timetrackapp.core.model.Group
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.StringReader

/** CSV import into the activity history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportTest {
    private val f by lazy { CoreFixture("import-test.db") }

    /**
     * The importer is always built from one fixture, so types and logs land in that fixture's
     * database.
     */
    private fun importer(into: CoreFixture) = ImportManager(into.helper, into.typeManager, into.activityManager, into.context)

    @Test
    fun exportedCsvImportsBackWithItsGroupsCommentAndTags() {
        // A second fixture with its own database supplies the export, so the import target starts
        // empty.
        val source = CoreFixture("import-source.db")
        val work = source.type("Work", group = true)
        source.log(source.type("Email", parent = work), at(9), at(10), comment = "inbox", tags = listOf("a", "b"))
        val export = ExportManager(source.activityManager, source.typeManager,
            DefaultFormatManager(false, DateFormat.is24HourFormat(f.context), ""), source.statisticsManager)
        // The group is written in its own column so the import can rebuild the Work group with
        // Email under it.
        export.setCsvGroupInSeparateColumn(true)
        val csv = export.exportCSV(source.statisticsManager.getStatistics(source.dateManager.createDayRange(at(12)), null), null, f.context.cacheDir)

        val importer = importer(f)
        importer.readCsv(csv.reader())
        importer.continueImport()

        // One entity is counted for the single exported interval.
        assertEquals(1, importer.numberOfEntities)
        val group = f.typeManager.findRoot().single() as Group
        // The imported root is a Group whose only child is Email.
        assertEquals("Work" to listOf("Email"), group.name to group.children.map { it.name })
        val interval = f.activityManager.findHistory(at(0), at(23)).single()
        assertEquals("inbox", interval.comment)
        assertEquals(setOf("a", "b"), interval.tags.toSet())
    }

    @Test
    fun rowsGoToTheExistingTypeOfTheSameName() {
        val work = f.type("Work")
        val importer = importer(f)

        // This row names "work" in lower case and still goes to the existing Work type; no new
        // type is made.
        importer.readCsv(StringReader("Activity Type,Duration,From,To\nwork,01:00,2024-03-05 09:00,2024-03-05 10:00\n"))
        importer.continueImport()

        assertEquals(listOf(work.id), f.typeManager.findAll().map { it.id })
        assertEquals(work.id, f.activityManager.findHistory(at(0), at(23)).single().typeId)
    }

    @Test
    fun rowEndingBeforeItStartsIsSkipped() {
        val importer = importer(f)

        // These rows have no header. The second row's end comes before its start, so it is counted
        // in skipped and not in numberOfEntities.
        importer.readCsv(StringReader("Work,01:00,2024-03-05 09:00,2024-03-05 10:00\nWork,01:00,2024-03-05 10:00,2024-03-05 09:00\n"))

        assertEquals(1, importer.numberOfEntities)
        assertEquals(1, importer.skipped)
    }

    @Test(expected = ImportParseException::class)
    fun unreadableDateStopsTheImport() {
        // "yesterday" cannot be read as a date, so readCsv throws ImportParseException before
        // continueImport could run.
        importer(f).readCsv(StringReader("Work,01:00,2024-03-05 09:00,2024-03-05 10:00\nWork,01:00,yesterday,2024-03-05 10:00\n"))
    }
}
