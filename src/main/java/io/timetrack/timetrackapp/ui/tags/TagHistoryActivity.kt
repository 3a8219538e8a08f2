/*
 * Shows the tracked-time history for a single tag, read from the "tag" intent extra. The data
 * comes from a TypeHistoryViewModel and is drawn by a Compose view through a TypeHistoryHelper.
 * The helper's callbacks pass chart-mode, paging and interval changes back into the view model;
 * paging and interval changes only take effect for premium-plus users. The view model reports each
 * change through onModelChange, which rebuilds a TypeHistoryData snapshot and hands it to the
 * helper. List rows are grouped by header, and occurrences are nested under doings whose time
 * range contains them.
 */
package io.timetrack.timetrackapp.ui.tags

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.FormatManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.types.TypeHistoryViewModel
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

class TagHistoryActivity : BaseActivity(), TypeHistoryViewModel.Listener {

    @Inject
    lateinit var activityManager: ActivityManager

    @Inject
    lateinit var dateManager: DateManager

    @Inject
    lateinit var formatManager: FormatManager

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var typeManager: TypeManager

    /**
     * Stays null when the launching intent carries no extras; either way it is passed into the
     * view model constructor.
     */
    var tag: String? = null

    lateinit var typeHistoryViewModel: TypeHistoryViewModel
    private var composeView: ComposeView? = null
    private var composeHelper: TypeHistoryHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_history)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        // The bundle!! assertion below depends on this extras check.
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            tag = bundle!!.getString("tag")
        }

        // userManager comes from BaseActivity, and the !! throws if it is still null here.
        typeHistoryViewModel = TypeHistoryViewModel(
            typeManager, activityManager, statisticsManager, userManager!!,
            dateManager, formatManager, this, null, tag, null
        )
        // 2 is the code the interval selector sends for IntervalType.WEEK, so the screen starts on
        // weekly intervals.
        typeHistoryViewModel.setIntervalType(2)

        // Setup Compose UI
        composeView = findViewById(R.id.composeView)
        // The older layout is hidden only if the inflated layout contains it; a missing view is
        // tolerated.
        val oldContent = findViewById<RelativeLayout>(R.id.typeHistoryContent)
        if (oldContent != null) {
            oldContent.visibility = View.GONE
        }
        setupComposeUI()

        // Registered after setupComposeUI has stored composeHelper, so changes reported from here
        // on reach an existing helper instead of being dropped by the early return in
        // updateComposeData.
        typeHistoryViewModel.setListener(this)
    }

    /**
     * Intentionally empty: nothing on screen reacts to the start of a load.
     */
    override fun onModelStartLoading(model: TypeHistoryViewModel?) {
    }

    override fun onModelChange(model: TypeHistoryViewModel?) {
        updateComposeData()
    }

    private fun setupComposeUI() {
        // If the layout has no composeView, no helper is created and every later data update is
        // skipped.
        composeView?.visibility = View.VISIBLE
        composeView?.let { view ->
            val helper = TypeHistoryHelper(view, this, this)
            helper.refreshTheme()
            // The initial chart mode comes from the view model, and the callback below writes the
            // user's choice back as a bar or non-bar flag.
            helper.setChartMode(typeHistoryViewModel.getDisplayBarChart())
            helper.setOnChartModeChange { mode ->
                typeHistoryViewModel.setDisplayBarChart(mode == ChartMode.BAR)
            }
            // For non-premium-plus users, prev and next taps are silently ignored, whereas an
            // interval change shows the premium message.
            helper.setOnPrevClick {
                if (isPremiumPlus()) {
                    typeHistoryViewModel.prev()
                }
            }
            helper.setOnNextClick {
                if (isPremiumPlus()) {
                    typeHistoryViewModel.next()
                }
            }
            helper.setOnIntervalTypeChange { intervalType ->
                if (isPremiumPlus()) {
                    // The codes must match the one used in onCreate (2 for WEEK). The when has no
                    // else, so adding an IntervalType constant breaks compilation until it is
                    // mapped here.
                    val newType = when (intervalType) {
                        IntervalType.DAY -> 1
                        IntervalType.WEEK -> 2
                        IntervalType.MONTH -> 3
                    }
                    typeHistoryViewModel.setIntervalType(newType)
                } else {
                    showPremiumMessage("tag_history")
                }
            }
            // Tapping an interval row does nothing on this screen.
            helper.setOnIntervalClick { }
            // Called only after every callback is registered.
            helper.setupContent()
            composeHelper = helper
        }
    }

    private fun updateComposeData() {
        // Without a helper there is nowhere to show the data, so the view model's state is not
        // read.
        if (composeHelper == null) return

        val dailyStats = typeHistoryViewModel.getDailyStatistics()
        val prevDailyStats = typeHistoryViewModel.getPrevDailyStatistics()
        val intervals = typeHistoryViewModel.getIntervals()

        // Reverse the order of the daily statistics
        val reversedDailyStats = dailyStats.reversed()
        // reversed() returns new lists, so the view model's own lists keep their order. Both lists
        // are reversed the same way, so they stay aligned for the comparison.
        val reversedPrevDailyStats = prevDailyStats.reversed()

        // Compute the summary and the bar data for the current and previous periods
        val calc = TypeStatsCalculator.calculate(reversedDailyStats, reversedPrevDailyStats, isOccurrence = false)
        val stats = TypeHistoryStats(
            calc.summary.averagePerDay,
            calc.summary.averagePerActivity,
            calc.summary.total,
            calc.summary.averagePerDayChange,
            calc.summary.averagePerActivityChange,
            calc.summary.totalChange
        )
        val currentBarData = calc.barData.map { TypeHistoryChartData(it.label, it.value, it.rawValue, it.fullLabel) }
        // The previous period is rebuilt on its own and keeps only value and rawValue, with label
        // and fullLabel left empty.
        val prevBarData = TypeStatsCalculator.buildBarData(reversedPrevDailyStats, isOccurrence = false).map { TypeHistoryChartData("", it.value, it.rawValue, "") }

        // Convert intervals to HistoryIntervalItem with nesting support
        val intervalItems = buildIntervalItemsWithNesting(intervals)

        // A complete new snapshot is built on every change, and the three colors are re-read from
        // the helper each time.
        val data = TypeHistoryData(
            periodTitle = typeHistoryViewModel.getFormatterInterval(),
            totalDuration = typeHistoryViewModel.formattedTotalDuration,
            isOccurrence = false,
            stats = stats,
            currentPeriodData = currentBarData,
            previousPeriodData = prevBarData,
            intervals = intervalItems,
            barColor = TypeHistoryHelper.getBarColor(this),
            lineColor = TypeHistoryHelper.getLineColor(this),
            prevLineColor = TypeHistoryHelper.getPrevLineColor(this)
        )

        composeHelper?.updateData(data)
    }

    /**
     * Groups are kept in the order in which each headerId first appears. Within a group, each
     * doing becomes one item in input order, and occurrences that no doing claimed are added after
     * all of the group's doings. Example: a doing from 10:00 to 11:00, plus occurrences at 10:30
     * and 12:00 under the same header, produce one doing item with the 10:30 occurrence nested in
     * it, followed by a standalone 12:00 item. Items whose activityType is null count as doings.
     */
    private fun buildIntervalItemsWithNesting(intervals: List<HistoryViewModel.IntervalViewModel>): List<HistoryIntervalItem> {
        // Group activities under their headers
        val groups = intervals.groupBy { it.headerId }
        val result = mutableListOf<HistoryIntervalItem>()
        
        groups.forEach { (_, children) ->
            // Separate occurrences and doings
            val occurrences = children.filter { it.activityType?.isOccurrenceType == true }
            val doings = children.filter { it.activityType?.isOccurrenceType != true }
            
            // Track which occurrences have been nested (to avoid duplicates in parent list)
            val nestedOccurrenceIds = mutableSetOf<Long>()
            
            // Process doings: add occurrences nested within and add doing
            doings.forEach { doing ->
                // Find occurrences that belong to this doing based on timestamp
                val relatedOccurrences = occurrences.filter {
                    // Both bounds are inclusive, so an occurrence exactly at doing.toTime is
                    // nested. An occurrence inside two overlapping doings is nested under both but
                    // never listed as standalone. Occurrences never nest across header groups.
                    it.fromTime >= doing.fromTime && it.fromTime <= doing.toTime
                }
                
                // Track nested occurrence IDs
                nestedOccurrenceIds.addAll(relatedOccurrences.map { it.id })
                
                // Create nested occurrence items
                val nestedOccurrences = relatedOccurrences.map { occ ->
                    HistoryIntervalItem(
                        id = occ.id,
                        typeName = occ.type ?: "",
                        imageBitmap = occ.activityType?.let { ImageUtils.getTypeBitmap(this@TagHistoryActivity, it) },
                        formattedInterval = occ.formattedInterval ?: "",
                        duration = "", // Occurrences don't have duration
                        secondsDuration = occ.secondsDuration,
                        comment = occ.comment,
                        tags = occ.tags ?: emptyList(),
                        headerId = occ.headerId,
                        headerTitle = occ.headerTitle ?: "",
                        headerDuration = occ.headerDuration ?: "",
                        isOccurrence = true
                    )
                }
                
                // Create doing item with nested occurrences (already filtered by timestamp)
                result.add(
                    HistoryIntervalItem(
                        id = doing.id,
                        typeName = doing.type ?: "",
                        imageBitmap = doing.activityType?.let { ImageUtils.getTypeBitmap(this@TagHistoryActivity, it) },
                        formattedInterval = doing.formattedInterval ?: "",
                        duration = doing.duration ?: "",
                        secondsDuration = doing.secondsDuration,
                        comment = doing.comment,
                        tags = doing.tags ?: emptyList(),
                        headerId = doing.headerId,
                        headerTitle = doing.headerTitle ?: "",
                        headerDuration = doing.headerDuration ?: "",
                        isOccurrence = false,
                        nestedOccurrences = nestedOccurrences
                    )
                )
            }
            
            // Add standalone occurrences (not nested under any doing)
            occurrences.forEach { occ ->
                if (occ.id !in nestedOccurrenceIds) {
                    // Standalone occurrences come after their group's doings rather than in time
                    // order. Like nested ones, they get an empty duration string.
                    result.add(
                        HistoryIntervalItem(
                            id = occ.id,
                            typeName = occ.type ?: "",
                            imageBitmap = occ.activityType?.let { ImageUtils.getTypeBitmap(this@TagHistoryActivity, it) },
                            formattedInterval = occ.formattedInterval ?: "",
                            duration = "",
                            secondsDuration = occ.secondsDuration,
                            comment = occ.comment,
                            tags = occ.tags ?: emptyList(),
                            headerId = occ.headerId,
                            headerTitle = occ.headerTitle ?: "",
                            headerDuration = occ.headerDuration ?: "",
                            isOccurrence = true
                        )
                    )
                }
            }
        }
        // Headers are not emitted as separate items; each item carries its own headerId,
        // headerTitle and headerDuration.
        return result
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(TagHistoryActivity::class.java)
    }
}
