/*
 * Checks that ExportManager writes a day's statistics to CSV and HTML files. Every test logs
 * activities, builds the statistics for the day range around at(12) with no filter, exports into
 * the context cache directory and then parses or reads the file. The CSV tests check row order,
 * the duration and share of each type, and whether groups get their own columns when that option
 * is switched on. For the HTML test, the template has to be set on the manager before exportHtml
 * runs.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import android.text.format.DateFormat
import au.com.bytecode.opencsv.CSVReader
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.managers.impl.DefaultFormatManager
import io.timetrack.timetrackapp.core.model.UserSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileReader

/** CSV and HTML export of a day's history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExportTest {
    private val f by lazy { CoreFixture("export-test.db") }

    /** Built as ApplicationModule.provideFormatManager builds it. */
    private fun exportManager(): ExportManager {
        // Settings are read through the fixture's preferences, so display of seconds and the
        // custom CSV format follow whatever the fixture stored.
        val settings = UserSettings(f.prefser)
        val format = DefaultFormatManager(settings.isDisplaySeconds, DateFormat.is24HourFormat(f.context), settings.customCSVFormat)
        return ExportManager(f.activityManager, f.typeManager, format, f.statisticsManager)
    }

    /**
     * The day range around at(12) with a null filter yields the statistics for every type logged
     * on that day.
     */
    private fun dayStatistics() = f.statisticsManager.getStatistics(f.dateManager.createDayRange(at(12)), null)

    /**
     * readAll reads the whole file, and each row becomes a list of strings so it can be compared
     * against list literals.
     */
    private fun rows(file: File) = CSVReader(FileReader(file)).readAll().map { it.toList() }

    @Test
    fun csvListsTheNewestIntervalFirstAndTheShareOfEachType() {
        f.log(f.type("Work"), at(9), at(10, 30))
        f.log(f.type("Email"), at(11), at(11, 30))

        val rows = rows(exportManager().exportCSV(dayStatistics(), null, f.context.cacheDir))

        // Rows 1 and 2 hold the intervals, newest first, after the header row, so the later Email
        // log comes before Work.
        assertEquals(listOf("Email", "Work"), rows.subList(1, 3).map { it[0] })
        // Shares are taken from the total tracked time: 01:30 of 02:00 gives 75.00, and 00:30
        // gives 25.00.
        assertTrue(rows.contains(listOf("Work", "01:30", "75.00")))
        assertTrue(rows.contains(listOf("Email", "00:30", "25.00")))
    }

    @Test
    fun groupsGetTheirOwnColumnsWhenAsked() {
        val work = f.type("Work", group = true)
        f.log(f.type("Email", parent = work), at(9), at(10))
        val export = exportManager()
        // This must be set before exportCSV for the group to get its own column.
        export.setCsvGroupInSeparateColumn(true)

        val rows = rows(export.exportCSV(dayStatistics(), null, f.context.cacheDir))

        assertEquals(listOf("Group", "Activity Type", "Duration"), rows[0].take(3))
        // The child type Email is listed under its group Work in the first data row.
        assertEquals(listOf("Work", "Email", "01:00"), rows[1].take(3))
    }

    @Test
    fun htmlReportShowsTotalsAndIntervals() {
        f.log(f.type("Work"), at(9), at(10), comment = "report")
        val export = exportManager()
        // The template is loaded from a raw resource; exportHtml uses it to build the report.
        export.setTemplateHtml(f.context.resources.openRawResource(R.raw.html_template).reader().readText())

        val html = export.exportHtml(dayStatistics(), f.context.cacheDir).readText()

        // The totals row gives the type, its duration and its share in adjacent cells; a single
        // type holds 100.00.
        assertTrue(html.contains("<td>Work</td><td>01:00</td><td>100.00</td>"))
        assertTrue(html.contains("<td>report</td>"))
    }
}
