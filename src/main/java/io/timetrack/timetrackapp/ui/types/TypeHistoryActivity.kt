/*
 * Shows the history of one activity type, taking the type id from the launching intent and
 * building a TypeHistoryViewModel from the injected managers. A Compose helper draws the screen.
 * The view model reports back through its Listener, and each onModelChange rebuilds a complete
 * TypeHistoryData (summary stats, current and previous bar series, nested interval list) and
 * pushes it to the helper. onCreate must create the view model before setupComposeUI, because the
 * helper setup reads the chart mode from it and wires callbacks into it. The listener is attached
 * last. Navigation and interval changes only take effect for premium-plus users.
 */
package io.timetrack.timetrackapp.ui.types

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.FormatManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.types.history.ChartMode
import io.timetrack.timetrackapp.ui.types.history.HistoryIntervalItem
import io.timetrack.timetrackapp.ui.types.history.IntervalType
import io.timetrack.timetrackapp.ui.types.history.TypeHistoryChartData
import io.timetrack.timetrackapp.ui.types.history.TypeHistoryData
import io.timetrack.timetrackapp.ui.types.history.TypeHistoryHelper
import io.timetrack.timetrackapp.ui.types.history.TypeHistoryStats
import io.timetrack.timetrackapp.ui.types.statistics.TypeStatsCalculator
import io.timetrack.timetrackapp.utils.ImageUtils

import javax.inject.Inject

import org.slf4j.LoggerFactory

class TypeHistoryActivity : BaseActivity(), TypeHistoryViewModel.Listener {

    @Inject
    lateinit var activityManager: ActivityManager

    @Inject
    lateinit var typeManager: TypeManager

    @Inject
    lateinit var dateManager: DateManager

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var formatManager: FormatManager

    /**
     * Stays null when the activity was started without an intent or without extras; a null id
     * makes typeManager.findById lookups feed the rest of the screen.
     */
    var typeId: Long? = null
    /**
     * Assigned in onCreate before setupComposeUI and setListener run, so every callback that
     * touches it happens after initialisation.
     */
    lateinit var typeHistoryViewModel: TypeHistoryViewModel

    /**
     * Null until setupComposeUI finds composeView; while null, updateComposeData returns without
     * doing anything.
     */
    private var composeHelper: TypeHistoryHelper? = null
    private var composeView: ComposeView? = null

    /**
     * Builds interval items grouped by header. Occurrences that start within a duration
     * interval are nested as children of that duration's item.
     *
     * @param intervals List of interval view models
     * @return List of HistoryIntervalItem with occurrences nested under durations
     */
    private fun buildIntervalItemsWithNesting(intervals: List<HistoryViewModel.IntervalViewModel>): List<HistoryIntervalItem> {
        // Group by headerId
        val groupedByHeaderId = intervals.groupBy { it.headerId }

        // groupBy keeps headers in first-seen order and items in input order, so each header's
        // items stay together in the output.
        val result = mutableListOf<HistoryIntervalItem>()

        groupedByHeaderId.forEach { (_, itemsInGroup) ->
            // Separate occurrences (children) from durations (parents)
            val occurrences = itemsInGroup.filter { it.activityType?.isOccurrenceType == true }
            // Items whose activityType is null fail the occurrence test and are treated as
            // durations.
            val durations = itemsInGroup.filter { it.activityType?.isOccurrenceType != true }

            // Track which occurrences are nested under at least one duration
            val occurrencesWithMatchingDuration = mutableSetOf<Long>()

            // For each duration, find all occurrences that start within it
            durations.forEach { duration ->
                val nestedOccurrences =
                    occurrences.filter { occurrence -> // Occurrence is inside duration if it starts within duration's time range
                        occurrence.fromTime >= duration.fromTime && occurrence.fromTime <= duration.toTime
                    }

                // Mark all found occurrences as nested
                val nestedIds = nestedOccurrences.map { it.id }
                // Overlapping durations can each claim the same occurrence, so it is shown under
                // each of them; the set only keeps it from also appearing standalone. Both bounds
                // are inclusive: with a duration from 10:00 to 11:00, occurrences at 10:15 and at
                // exactly 11:00 both nest.
                occurrencesWithMatchingDuration.addAll(nestedIds)

                // Nested children carry an empty duration string and no nested list of their own.
                val nestedItems = nestedOccurrences.map { occurrence ->
                    HistoryIntervalItem(
                        id = occurrence.id,
                        typeName = occurrence.type ?: "",
                        imageBitmap = occurrence.activityType?.let { ImageUtils.getTypeBitmap(this, it) },
                        formattedInterval = occurrence.formattedInterval ?: "",
                        duration = "",
                        secondsDuration = occurrence.secondsDuration,
                        comment = occurrence.comment,
                        tags = occurrence.tags ?: emptyList(),
                        headerId = occurrence.headerId,
                        headerTitle = occurrence.headerTitle ?: "",
                        headerDuration = occurrence.headerDuration ?: "",
                        isOccurrence = true,
                    )
                }

                // Add the duration with its nested occurrences as children
                result.add(
                    HistoryIntervalItem(
                        id = duration.id,
                        typeName = duration.type ?: "",
                        imageBitmap = duration.activityType?.let { ImageUtils.getTypeBitmap(this, it) },
                        formattedInterval = duration.formattedInterval ?: "",
                        duration = duration.duration ?: "",
                        secondsDuration = duration.secondsDuration,
                        comment = duration.comment,
                        tags = duration.tags ?: emptyList(),
                        headerId = duration.headerId,
                        headerTitle = duration.headerTitle ?: "",
                        headerDuration = duration.headerDuration ?: "",
                        isOccurrence = false,
                        nestedOccurrences = nestedItems,
                    )
                )
            }

            // Add occurrences that are not nested under any duration
            occurrences.filter { it.id !in occurrencesWithMatchingDuration }.forEach { occurrence ->
                result.add(
                    HistoryIntervalItem(
                        id = occurrence.id,
                        typeName = occurrence.type ?: "",
                        imageBitmap = occurrence.activityType?.let { ImageUtils.getTypeBitmap(this, it) },
                        formattedInterval = occurrence.formattedInterval ?: "",
                        duration = "",
                        secondsDuration = occurrence.secondsDuration,
                        comment = occurrence.comment,
                        tags = occurrence.tags ?: emptyList(),
                        headerId = occurrence.headerId,
                        headerTitle = occurrence.headerTitle ?: "",
                        headerDuration = occurrence.headerDuration ?: "",
                        isOccurrence = true,
                    )
                )
            }
        }
        // Within each header, every duration comes first with its children attached, followed by
        // the occurrences that matched no duration.
        return result
    }

    /**
     * Does nothing when the layout has no composeView. Reads typeHistoryViewModel, so it must run
     * after that property is assigned.
     */
    private fun setupComposeUI() {
        // Show Compose view
        composeView?.visibility = View.VISIBLE

        composeView?.let { view ->
            composeHelper = TypeHistoryHelper(view, this, this).also { helper ->
                // Set initial theme
                helper.refreshTheme()
                // Set initial chart mode from the view model
                helper.setChartMode(typeHistoryViewModel.getDisplayBarChart())
                // Set up listeners
                helper.setOnChartModeChange { chartMode ->
                    typeHistoryViewModel.setDisplayBarChart(chartMode == ChartMode.BAR)
                }
                // For users who are not premium-plus, prev and next are silently ignored, while an
                // interval change shows the premium message instead.
                helper.setOnPrevClick { if (isPremiumPlus()) typeHistoryViewModel.prev() }
                helper.setOnNextClick { if (isPremiumPlus()) typeHistoryViewModel.next() }
                helper.setOnIntervalTypeChange { intervalType ->
                    if (isPremiumPlus()) {
                        typeHistoryViewModel.setIntervalType(
                            when (intervalType) {
                                // Enum values are mapped to the view model's integer codes; 2
                                // (week) matches the default set in onCreate.
                                IntervalType.DAY -> 1
                                IntervalType.WEEK -> 2
                                IntervalType.MONTH -> 3
                            }
                        )
                    } else {
                        showPremiumMessage("type_history")
                    }
                }
                // Tapping an interval has no effect on this screen.
                helper.setOnIntervalClick { }
                // Content is set up only after the initial theme, chart mode and all callbacks are
                // registered on the helper.
                helper.setupContent()
            }
        }
    }

    private fun updateComposeData() {
        // Guards against model changes arriving when no Compose view was found.
        val helper = composeHelper ?: return

        val dailyStatistics = typeHistoryViewModel.getDailyStatistics()
        val prevDailyStatistics = typeHistoryViewModel.getPrevDailyStatistics()
        val intervals = typeHistoryViewModel.getIntervals()

        // Falls back to duration-based stats when the type cannot be found, including when typeId
        // is null.
        val isCountStats = typeManager.findById(typeId)?.let { type ->
            TypeStatsCalculator.isOccurrenceStats(type, typeManager)
        } ?: false

        // Statistics are reversed before calculation
        val currentDaysDesc = dailyStatistics.toList().reversed()
        // Both series are reversed the same way, so the current and previous bar lists line up
        // index by index for the chart overlay.
        val previousDaysDesc = prevDailyStatistics.toList().reversed()
        // The calculator produces both the summary figures and the labelled bar data for the
        // current period from the two reversed lists.
        val calculatorResult = TypeStatsCalculator.calculate(
            statistics = currentDaysDesc,
            prevStatistics = previousDaysDesc,
            isOccurrence = isCountStats,
        )

        val stats = TypeHistoryStats(
            averagePerDay = calculatorResult.summary.averagePerDay,
            averagePerActivity = calculatorResult.summary.averagePerActivity,
            total = calculatorResult.summary.total,
            averagePerDayChange = calculatorResult.summary.averagePerDayChange,
            averagePerActivityChange = calculatorResult.summary.averagePerActivityChange,
            totalChange = calculatorResult.summary.totalChange,
        )

        // Arguments are passed by position: label, scaled value, raw value, then full label.
        val displayBarData = calculatorResult.barData.map { item ->
            TypeHistoryChartData(
                item.label,
                item.value,
                item.rawValue,
                item.fullLabel
            )
        }

        // Build previous period bar data for overlay
        val previousBarData = TypeStatsCalculator.buildBarData(previousDaysDesc, isCountStats)
            .map { item -> TypeHistoryChartData("", item.value, item.rawValue, "") }

        // Build intervals with occurrences nested under durations
        val displayIntervals = buildIntervalItemsWithNesting(intervals)

        // Every change builds a full new snapshot; the helper receives no incremental updates.
        val data = TypeHistoryData(
            periodTitle = typeHistoryViewModel.getFormatterInterval(),
            totalDuration = typeHistoryViewModel.getFormattedTotalDuration(),
            isOccurrence = isCountStats,
            stats = stats,
            currentPeriodData = displayBarData,
            previousPeriodData = previousBarData,
            intervals = displayIntervals,
            barColor = TypeHistoryHelper.getBarColor(this),
            lineColor = TypeHistoryHelper.getLineColor(this),
            prevLineColor = TypeHistoryHelper.getPrevLineColor(this),
        )

        // Data is handed to the helper, which owns rendering; this activity keeps no copy.
        helper.updateData(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_history)
        setSupportActionBar(findViewById(R.id.toolbar))
        val ab = supportActionBar
        // setSupportActionBar has just installed the layout's toolbar, which this line relies on.
        ab!!.setDisplayHomeAsUpEnabled(true)
        ab.title = ""

        val intent = intent
        typeId = if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // Bundle.getLong returns 0 when the key is absent, so extras without "type_id"
                // produce 0 rather than null.
                extras.getLong("type_id")
            } else {
                null
            }
        } else {
            null
        }

        // The view model receives the resolved type object, not the id, so a missing type reaches
        // it as null. userManager comes from BaseActivity and is asserted non-null.
        typeHistoryViewModel = TypeHistoryViewModel(
            typeManager,
            activityManager,
            statisticsManager,
            userManager!!,
            dateManager,
            formatManager,
            this,
            typeManager.findById(typeId),
            null,
            null
        )
        // Week is selected before the listener is attached and before the helper reads any state.
        typeHistoryViewModel.setIntervalType(2) // week

        // Initialize Compose components
        composeView = findViewById(R.id.composeView)
        // Hide the interval type segment
        findViewById<RelativeLayout>(R.id.segmentIntervalType)?.visibility = View.GONE

        // Needs composeView to be looked up first, since setupComposeUI only acts on a non-null
        // view.
        setupComposeUI()

        // From here on, every model change reaches onModelChange and refreshes the Compose data.
        typeHistoryViewModel.setListener(this)
    }

    /**
     * Start of loading is ignored; the previous data stays on screen until onModelChange delivers
     * new values.
     */
    override fun onModelStartLoading(model: TypeHistoryViewModel?) {
    }

    /**
     * Every model change rebuilds and pushes all screen data in one step.
     */
    override fun onModelChange(model: TypeHistoryViewModel?) {
        updateComposeData()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(TypeHistoryActivity::class.java)
    }
}
