/*
 * Turns per-day statistics lists into chart bars and a summary of averages and totals, comparing
 * the current period against a previous one. calculate picks the duration or occurrence path. Each
 * path totals both lists the same way, formats the figures, gets change texts from
 * calculateChangeText and builds bars from the current list. buildBarData builds only the bars,
 * choosing a mapper by the same flag, which isOccurrenceStats derives from a type or group. A null
 * list entry counts as an empty day throughout.
 */
package io.timetrack.timetrackapp.ui.types.statistics

import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.utils.DateUtils

object TypeStatsCalculator {

    /**
     * Bars only, with no summary; the chosen mapper gives each day's bar height and tooltip text.
     */
    fun buildBarData(
        statistics: List<StatisticsManager.DailyStatistics?>,
        isOccurrence: Boolean
    ): List<TypeBarData> =
        buildBarDataInternal(statistics, if (isOccurrence) ::mapIntervalCountToPairAlt else ::mapDurationToPairAlt)

    /**
     * The two lists need not have the same length, since each is reduced to its own totals before
     * they are compared.
     */
    fun calculate(
        statistics: List<StatisticsManager.DailyStatistics?>,
        prevStatistics: List<StatisticsManager.DailyStatistics?>,
        isOccurrence: Boolean
    ): TypeStatsResult =
        if (isOccurrence) calculateOccurrenceStats(statistics, prevStatistics)
        else calculateDurationStats(statistics, prevStatistics)

    fun isOccurrenceStats(type: Type, typeManager: TypeManager): Boolean {
        return when (type) {
            is Group -> {
                // A group is occurrence-based only if it has members and every member id resolves
                // to an occurrence type, so one id that findById cannot resolve makes the whole
                // group duration-based.
                val groupTypeIds = typeManager.getTypeIds(type.id)
                if (groupTypeIds.isEmpty()) false
                else groupTypeIds.all { typeManager.findById(it)?.isOccurrenceType() == true }
            }
            else -> type.isOccurrenceType()
        }
    }

    /**
     * The bar height is the duration divided by 3600, so 5400 becomes 1.5, while the tooltip is
     * the hmDuration text of the raw value; a null day or null statistics gives 0.
     */
    fun mapDurationToPair(stat: StatisticsManager.DailyStatistics?): Pair<Float, String> {
        val duration = stat?.statistics?.duration ?: 0L
        val label = DateUtils.hmDuration(duration.toInt())
        return (duration / 3600f) to label
    }

    /**
     * The bar height and tooltip are the interval count, so 3 intervals give 3.0 and "3".
     */
    fun mapIntervalCountToPair(stat: StatisticsManager.DailyStatistics?): Pair<Float, String> {
        val size = stat?.statistics?.intervals?.size ?: 0
        val label = size.toString()
        return size.toFloat() to label
    }

    /**
     * Gives the same result as mapDurationToPair; buildBarData uses this one.
     */
    fun mapDurationToPairAlt(stat: StatisticsManager.DailyStatistics?): Pair<Float, String> {
        val duration = stat?.statistics?.duration ?: 0L
        val label = DateUtils.hmDuration(duration.toInt())
        return (duration / 3600f) to label
    }

    /**
     * Gives the same result as mapIntervalCountToPair; buildBarData uses this one for occurrence
     * types.
     */
    fun mapIntervalCountToPairAlt(stat: StatisticsManager.DailyStatistics?): Pair<Float, String> {
        val size = stat?.statistics?.intervals?.size ?: 0
        val label = size.toString()
        return size.toFloat() to label
    }

    fun calculateChangeText(prev: Float, current: Float): String =
        when {
            prev > 0f && current > 0f -> {
                // For example, prev 4 and current 5 give 125 - 100 = 25, shown as "+25.0%"; prev 5
                // and current 4 give "-20.0%"; equal values give "0.0%" with no sign. The decimal
                // separator follows the default locale.
                val change = ((current / prev) * 100) - 100
                if (change > 0) "+%.1f%%".format(change) else "%.1f%%".format(change)
            }
            // These branches avoid dividing by zero: a drop to zero reads "-100%" and a rise from
            // zero reads "+100%".
            prev > 0 -> "-100%"
            current > 0 -> "+100%"
            else -> "0%"
        }

    private fun buildBarDataInternal(
        statistics: List<StatisticsManager.DailyStatistics?>,
        valueMapper: (StatisticsManager.DailyStatistics?) -> Pair<Float, String>
    ): List<TypeBarData> =
        statistics.mapIndexed { index, stat ->
            val (value, tooltip) = valueMapper(stat)
            val displayDate = stat?.day
            // Only the first, middle and last bars get a date label
            val label = when {
                // For 7 bars the labelled indices are 0, 3 and 6. With 2 bars both are labelled,
                // and with 1 bar only index 0. A missing day gives an empty label and tooltip.
                index == 0 -> displayDate?.let { DateUtils.formatDayMonth(it.from) }.orEmpty()
                index == statistics.size / 2 -> displayDate?.let { DateUtils.formatDayMonth(it.from) }.orEmpty()
                index == statistics.size - 1 -> displayDate?.let { DateUtils.formatDayMonth(it.from) }.orEmpty()
                else -> " "
            }
            val timeTooltip = displayDate?.let { DateUtils.formatDayMonth(it.from) }.orEmpty()
            TypeBarData(label, value, tooltip, timeTooltip)
        }

    private fun calculateDurationStats(
        statistics: List<StatisticsManager.DailyStatistics?>,
        prevStatistics: List<StatisticsManager.DailyStatistics?>
    ): TypeStatsResult {
        // totalDuration sums every day, but totalDays and the activity set grow only on days with
        // positive duration, so empty days don't lower the daily average.
        var totalDuration = 0L
        var totalDays = 0L
        val uniqueActivities = mutableSetOf<Long>()

        statistics.forEach { stat ->
            val duration = stat?.statistics?.duration ?: 0L
            if (duration > 0) {
                // Activity ids go into a set, so an activity with several intervals, or one seen
                // on several days, is counted once.
                stat?.statistics?.intervals?.forEach {
                    uniqueActivities.add(it.activityId)
                }
                totalDays++
            }
            totalDuration += duration
        }

        var prevTotalDuration = 0L
        var prevTotalDays = 0L
        val prevUniqueActivities = mutableSetOf<Long>()

        prevStatistics.forEach { stat ->
            val duration = stat?.statistics?.duration ?: 0L
            if (duration > 0) {
                stat?.statistics?.intervals?.forEach {
                    prevUniqueActivities.add(it.activityId)
                }
                prevTotalDays++
            }
            prevTotalDuration += duration
        }

        val totalUniqueActivities = uniqueActivities.size.toLong()
        val prevTotalUniqueActivities = prevUniqueActivities.size.toLong()

        // For example, durations 3600, 0 and 1800 with activities 1 and 2 give 5400 over 2 days:
        // 2700 per day and 2700 per activity. A zero divisor yields 0.
        val avgDayDuration = if (totalDays > 0) totalDuration.toFloat() / totalDays else 0f
        val avgPerActivity = if (totalUniqueActivities > 0) totalDuration.toFloat() / totalUniqueActivities else 0f
        val prevAvgDayDuration = if (prevTotalDays > 0) prevTotalDuration.toFloat() / prevTotalDays else 0f
        val prevAvgPerActivity = if (prevTotalUniqueActivities > 0) prevTotalDuration.toFloat() / prevTotalUniqueActivities else 0f

        // The averages are truncated to Int before hmDuration formats them.
        val summary = TypeStatsSummary(
            averagePerDay = DateUtils.hmDuration(avgDayDuration.toInt()),
            averagePerActivity = DateUtils.hmDuration(avgPerActivity.toInt()),
            total = DateUtils.hmDuration(totalDuration.toInt()),
            averagePerDayChange = calculateChangeText(prevAvgDayDuration, avgDayDuration),
            averagePerActivityChange = calculateChangeText(prevAvgPerActivity, avgPerActivity),
            totalChange = calculateChangeText(prevTotalDuration.toFloat(), totalDuration.toFloat())
        )

        return TypeStatsResult(summary, buildBarDataInternal(statistics, ::mapDurationToPair))
    }

    private fun calculateOccurrenceStats(
        statistics: List<StatisticsManager.DailyStatistics?>,
        prevStatistics: List<StatisticsManager.DailyStatistics?>
    ): TypeStatsResult {
        var totalOccurrences = 0L
        var totalDays = 0L

        statistics.forEach { stat ->
            val count = stat?.statistics?.intervals?.size ?: 0
            if (count > 0) {
                totalOccurrences += count
                totalDays++
            }
        }

        var prevTotalOccurrences = 0L
        var prevTotalDays = 0L

        prevStatistics.forEach { stat ->
            val count = stat?.statistics?.intervals?.size ?: 0
            if (count > 0) {
                prevTotalOccurrences += count
                prevTotalDays++
            }
        }

        // For example, counts 2, 0 and 3 give 5 occurrences over 2 counted days, so averagePerDay
        // is "2.5"; with no counted days it is "0".
        val avgDayOccurrences = if (totalDays > 0) totalOccurrences.toFloat() / totalDays else 0f
        val avgPerActivity = 1f // Always 1 for occurrence types
        val prevAvgDayOccurrences = if (prevTotalDays > 0) prevTotalOccurrences.toFloat() / prevTotalDays else 0f

        // The per-activity figure is fixed, so its text is "1" and its change text "0%" whatever
        // the input.
        val summary = TypeStatsSummary(
            averagePerDay = if (avgDayOccurrences > 0) "%.1f".format(avgDayOccurrences) else "0",
            averagePerActivity = avgPerActivity.toInt().toString(),
            total = totalOccurrences.toString(),
            averagePerDayChange = calculateChangeText(prevAvgDayOccurrences, avgDayOccurrences),
            averagePerActivityChange = "0%",
            totalChange = calculateChangeText(prevTotalOccurrences.toFloat(), totalOccurrences.toFloat())
        )

        return TypeStatsResult(summary, buildBarDataInternal(statistics, ::mapIntervalCountToPair))
    }
}
