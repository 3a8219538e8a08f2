/*
 * Checks DateManager's day, week and month ranges, stepping and labels. Each test first writes the
 * settings it needs through the fixture's shared preferences, then builds ranges from the fixed
 * times of at.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/** Date ranges stepped back and forth, as the history and report screens do. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateManagerTest {
    private val f by lazy { CoreFixture("dates-test.db") }
    private val dates get() = f.dateManager

    /**
     * A range ends on the last millisecond of its period, one millisecond before the next period
     * starts.
     */
    private fun endOf(day: Date): Date = Date(day.time - 1)

    @Test
    fun weekStartsOnTheChosenDayAndStepsAWeekEachWay() {
        // Calendar.MONDAY is 2, so the stored string is "2".
        f.setting("first_day_of_week", Calendar.MONDAY.toString())

        // 7 March 2024 is a Thursday, so its week runs from Monday the 4th to just before Monday
        // the 11th.
        val week = dates.createWeekRange(at(12, day = 7))
        val next = dates.next(week)

        assertEquals(at(0, day = 4), week.from)
        assertEquals(endOf(at(0, day = 11)), week.to)
        assertEquals(at(0, day = 11), next.from)
        assertEquals(week, dates.prev(next))
    }

    @Test
    fun dayStartsAtTheDayOffset() {
        f.setting("day_offset", "4")

        // 02:00 on 5 March falls before the 04:00 offset, so it belongs to the day that began at
        // 04:00 on 4 March.
        val day = dates.createDayRange(at(2))

        assertEquals(at(4, day = 4), day.from)
        assertEquals(endOf(at(4)), day.to)
        assertEquals(at(4), dates.next(day).from)
    }

    @Test
    fun weekLabelEndsOnTheWeeksLastDayWithADayOffset() {
        f.setting("first_day_of_week", Calendar.MONDAY.toString())
        f.setting("day_offset", "4")

        // With the offset, the range ends at 03:59:59.999 on 11 March, yet the label must show 10
        // March as the last day.
        assertEquals("Mar 04 - Mar 10", dates.format(dates.createWeekRange(at(12, day = 7))))
    }

    @Test
    fun monthStepsBackAcrossTheYear() {
        val january = dates.createMonthRange(date(2024, Calendar.JANUARY, 15))

        // Stepping back from January 2024 must roll the year over to December 2023.
        val december = dates.prev(january)

        assertEquals(date(2023, Calendar.DECEMBER, 1), december.from)
        assertEquals(endOf(date(2024, Calendar.JANUARY, 1)), december.to)
        assertEquals("Dec 2023", dates.format(december))
    }

    /**
     * clear() leaves the time at midnight, which matches the range starts.
     */
    private fun date(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.time
}
