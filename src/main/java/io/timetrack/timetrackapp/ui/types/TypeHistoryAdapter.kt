/*
 * Feeds a RecyclerView that shows, for one activity type, a statistics card followed by that
 * type's intervals, with sticky day headers over the interval rows. Adapter position 0 is always
 * the chart card. Each position p from 1 on shows intervals[p - 1] from the shared
 * TypeHistoryViewModel, so every id, header and binding lookup subtracts one. The card sums the
 * current and previous daily statistics, shows totals, averages and percent changes, and plots
 * both periods as a bar chart or as a line chart with a dashed line for the previous period. Which
 * chart is shown is kept in the view model's displayBarChart flag; the card's buttons flip that
 * flag and then call the click listener.
 */
package io.timetrack.timetrackapp.ui.types

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.DecimalValueFormatter
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.DateUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import io.timetrack.timetrackapp.view.DailyTypeMarkerView

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Objects

import org.apache.commons.lang3.StringUtils
import org.slf4j.LoggerFactory

class TypeHistoryAdapter(
    private val context: Context,
    private val historyViewModel: TypeHistoryViewModel,
    private val recyclerViewDecorator: RecyclerViewDecorator,
    private val listener: TypeHistoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyRecyclerHeadersAdapter<TypeHistoryAdapter.TypeHistoryHeaderViewHolder> {

    /**
     * Called when the user picks the bar or line chart; by then displayBarChart already holds the
     * new choice.
     */
    interface TypeHistoryClickListener {

        fun didPressOnBarChart()

        fun didPressOnLineChart()
    }

    /**
     * One interval row. Its views are looked up once in init and refilled by setup on every bind,
     * so setup must overwrite whatever a previously bound interval left in the reused views.
     */
    open inner class HistoryViewHolder(
        var v: View,
        var vDecorator: RecyclerViewDecorator
    ) : RecyclerView.ViewHolder(v), View.OnClickListener, View.OnLongClickListener {
        private val vName: TextView
        private val vComment: TextView
        private val vDuration: TextView
        private val vDurationSeconds: TextView
        private val vTime: TextView
        private val vFieldValue: TextView
        var vImageView: ImageView
        private var vModel: HistoryViewModel.IntervalViewModel? = null

        private val vTagView: ChipGroup

        init {
            vName = v.findViewById(R.id.activity_item_name)
            vComment = v.findViewById(R.id.activity_item_comment)
            vDuration = v.findViewById(R.id.activity_item_duration)
            vDurationSeconds = v.findViewById(R.id.activity_item_duration_seconds)
            vTime = v.findViewById(R.id.activity_item_time)
            vFieldValue = v.findViewById(R.id.activity_item_field)
            vImageView = v.findViewById(R.id.activity_item_image)
            vTagView = itemView.findViewById(R.id.activity_item_tags)
            // The holder itself handles taps and long presses anywhere on the row.
            this.v.setOnClickListener(this)
            this.v.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
        }

        /**
         * Returning true marks the long press as consumed, so no click follows it.
         */
        override fun onLongClick(v: View): Boolean {
            return true
        }

        fun setup(intervalViewModel: HistoryViewModel.IntervalViewModel, hourBased: Boolean) {
            vModel = intervalViewModel

            vName.setText(intervalViewModel.type)
            // A null or empty comment hides the line and frees its space; otherwise it is shown
            // with the text.
            if (StringUtils.isEmpty(intervalViewModel.comment)) {
                vComment.visibility = View.GONE
            } else {
                vComment.visibility = View.VISIBLE
                vComment.text = intervalViewModel.comment
            }
            vTime.text = intervalViewModel.formattedInterval
            vDuration.text = intervalViewModel.duration
            // The seconds text is shown only when it is non-empty; otherwise it is hidden.
            if (StringUtils.isNotEmpty(intervalViewModel.secondsDuration)) {
                vDurationSeconds.visibility = View.VISIBLE
                vDurationSeconds.text = intervalViewModel.secondsDuration
            } else {
                vDurationSeconds.visibility = View.GONE
            }

            vImageView.setImageDrawable(
                ImageUtils.getTypeImage(
                    context,
                    intervalViewModel.activityType
                )
            )

            // Reads hourBased from the shared view model rather than from the parameter. For
            // field-based types it shows fieldValue with two decimals in the default locale, e.g.
            // 3.5 as "3.50", or "3,50" where the comma is the decimal separator.
            if (!historyViewModel.hourBased) {
                vFieldValue.visibility = View.VISIBLE
                vFieldValue.text = String.format("%.2f", intervalViewModel.fieldValue)
            }
            // Null and empty tag lists both hide the chip group. Old chips are removed before new
            // ones are added, so a recycled row never keeps another interval's tags.
            if (intervalViewModel.tags != null) {
                if (!intervalViewModel.tags!!.isEmpty()) {
                    vTagView.removeAllViews()
                    for (tag in intervalViewModel.tags!!) {
                        val chip = Chip(context)
                        chip.text = tag
                        vTagView.addView(chip)
                    }
                    vTagView.visibility = View.VISIBLE
                } else {
                    vTagView.visibility = View.GONE
                }
            } else {
                vTagView.visibility = View.GONE
            }
            // Decoration is keyed on the interval's rowPosition, not on the adapter position.
            vDecorator.decorate(itemView, intervalViewModel.rowPosition)
        }
    }

    /**
     * The statistics card at position 0. It holds the stat texts, both charts and the buttons that
     * switch between the charts.
     */
    open inner class TypeHistoryChartViewHolder(var view: View) : RecyclerView.ViewHolder(
        view
    ) {
        private val averagePerActivity: TextView
        private val averagePerday: TextView
        private val total: TextView
        private val averagePerActivityChange: TextView
        private val averagePerDayChange: TextView
        private val totalChange: TextView
        private val barChart: BarChart
        private val lineChart: LineChart
        private val titleView: TextView
        private val eyeButton: ImageButton
        private val barChartButton: ImageButton
        private val lineChartButton: ImageButton

        init {
            averagePerActivity = view.findViewById(R.id.stats_activity_average)
            averagePerday = view.findViewById(R.id.stats_daily_average)
            total = view.findViewById(R.id.stats_total)
            averagePerActivityChange = view.findViewById(R.id.stats_change_activity_average)
            averagePerDayChange = view.findViewById(R.id.stats_change_daily_average)
            totalChange = view.findViewById(R.id.stats_change_total)
            barChart = view.findViewById(R.id.bar_chart)
            lineChart = view.findViewById(R.id.line_chart)
            titleView = view.findViewById(R.id.stats_title)
            eyeButton = view.findViewById(R.id.stats_visibility_button)
            barChartButton = view.findViewById(R.id.bar_chart_button)
            lineChartButton = view.findViewById(R.id.line_chart_button)
        }

        // Returns total duration, number of days with activity and number of distinct activities
        private fun calculateStats(dailyStatisticsList: List<StatisticsManager.DailyStatistics>): Triple<Float, Float, Float> {
            var totalDuration = 0f
            var activeDays = 0f
            // Activity ids seen on active days. A set counts each id once across all days, so two
            // days that both hold activity 7 give a type count of 1.
            val typeCollector: MutableSet<Long?> = LinkedHashSet()
            for (dailyStatistics in dailyStatisticsList) {
                val duration = dailyStatistics.getStatistics().getDuration()
                // A day with zero duration neither counts as active nor adds ids, and it adds
                // nothing to the sum.
                if (duration > 0) {
                    val intervals = dailyStatistics.getStatistics().getIntervals()
                    for (intervalAndActivity in intervals) {
                        typeCollector.add(intervalAndActivity.activityId)
                    }
                    activeDays += 1f
                }
                totalDuration += duration.toFloat()
            }
            val triple = Triple(totalDuration, activeDays, typeCollector.size.toFloat())
            return triple
        }

        /**
         * Formats the percent change from prev to current. Example: prev 200 and current 300 give
         * 100 * 1.5 - 100 = 50, shown as "+50.0%". Prev 300 and current 150 give "-50.0%". A drop
         * to zero shows "-100%", growth from zero shows "+100%", and zero to zero stays "0%".
         */
        private fun changeText(prev: Double, current: Double): String {
            var text = "0%"
            if (prev > 0) {
                if (current > 0) {
                    val change = (100 * (current / prev)) - 100
                    // A change of exactly 0 takes the else branch and shows "0.0%" without a sign.
                    text = if (change > 0) {
                        String.format("+%.1f%%", change)
                    } else {
                        String.format("%.1f%%", change)
                    }
                } else {
                    text = "-100%"
                }
            } else {
                if (current > 0) {
                    text = "+100%"
                }
            }
            return text
        }

        /**
         * Shared by both charts: labels go below the plot, vertical grid lines are off, and about
         * three date labels are drawn.
         */
        private fun setupAxis(xAxis: XAxis) {
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.granularity = 1f // only intervals of 1 day
            xAxis.labelCount = 3
            xAxis.setTextColor(getLegendColor(context))
        }

        private fun setupYAxis(yAxis: YAxis) {
            // Passing false asks for about three labels without forcing exactly three. The zero
            // minimum keeps bars and lines anchored at the baseline, and spaceTop leaves 15%
            // headroom above the highest value.
            yAxis.setLabelCount(3, false)
            yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            yAxis.spaceTop = 15f
            yAxis.axisMinimum = 0f
            yAxis.setTextColor(getLegendColor(context))
        }

        /**
         * Gives the axis label color: grey_500 under a dark theme, grey_200 otherwise.
         */
        fun getLegendColor(context: Context): Int {
            val color: Int
            color = if (ContextUtils.isDarkTheme(context)) {
                context.resources.getColor(R.color.grey_500)
            } else {
                context.resources.getColor(R.color.grey_200)
            }
            return color
        }

        /**
         * Rebuilds the whole card on each bind. It sets which chart and button are visible, fills
         * the stat and change texts, then gives both charts fresh data sets. The previous list
         * only feeds the change texts and the dashed line. Number formatting follows the hourBased
         * argument.
         */
        fun setup(
            dailyStatisticsList: List<StatisticsManager.DailyStatistics>,
            prevDailyStatisticsList: List<StatisticsManager.DailyStatistics>,
            title: String,
            hourBased: Boolean,
            context: Context
        ) {
            eyeButton.visibility = View.GONE
            val barChartVisible = historyViewModel.displayBarChart
            // Only the chosen chart is visible, along with the button that switches to the other
            // chart.
            if (barChartVisible) {
                barChartButton.visibility = View.GONE
                lineChartButton.visibility = View.VISIBLE
                barChart.visibility = View.VISIBLE
                lineChart.visibility = View.GONE
            } else {
                barChartButton.visibility = View.VISIBLE
                lineChartButton.visibility = View.GONE
                barChart.visibility = View.GONE
                lineChart.visibility = View.VISIBLE
            }
            titleView.text = title
            val values = ArrayList<BarEntry>()
            val entries = ArrayList<Entry>()
            val prevEntries = ArrayList<Entry>()
            val (totalDuration, activeDays, typeCount) = calculateStats(dailyStatisticsList)


            val (prevTotalDuration, prevActiveDays, prevTypeCount) = calculateStats(prevDailyStatisticsList)

            // These listeners only change the flag and notify; the visible chart switches when
            // setup runs again and reads the flag.
            barChartButton.setOnClickListener {
                historyViewModel.displayBarChart = true
                listener.didPressOnBarChart()
            }
            lineChartButton.setOnClickListener {
                historyViewModel.displayBarChart = false
                listener.didPressOnLineChart()
            }

            // Averages divide the total by active days and by distinct types. Example: 36000
            // seconds over 4 active days and 3 types gives 9000 per day and 12000 per type.
            if (totalDuration > 0) {
                val average = (totalDuration / activeDays).toInt()
                val typeAverage = (totalDuration / typeCount).toInt()
                if (hourBased) {
                    averagePerday.text = DateUtils.hmDuration(average)
                    averagePerActivity.text = DateUtils.hmDuration(typeAverage)
                    total.text = DateUtils.hmDuration(totalDuration.toInt())
                } else {
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings. Field statistics keep values times 100.
                    averagePerday.text = String.format("%.2f", totalDuration / activeDays / 100)
                    averagePerActivity.text = String.format("%.2f", totalDuration / typeCount / 100)
                    total.text = String.format("%.2f", totalDuration / 100)
                }
                // These run before the check below. With an empty previous period they are 0 / 0 =
                // NaN, which toInt turns into 0, and the else branch then ignores them.
                val prevAverageDays = (prevTotalDuration / prevActiveDays).toInt()
                val prevTypeAverageDays = (prevTotalDuration / prevTypeCount).toInt()
                if (prevTotalDuration > 0) {
                    // Averages are compared after truncation to Int; the total is compared
                    // unrounded.
                    averagePerActivityChange.text = changeText(prevTypeAverageDays.toDouble(), (typeAverage.toDouble()))
                    averagePerDayChange.text = changeText(prevAverageDays.toDouble(), average.toDouble())
                    totalChange.text = changeText(prevTotalDuration.toDouble(), totalDuration.toDouble())
                } else {
                    // With nothing in the previous period and something now, all three changes
                    // read "+100%".
                    averagePerActivityChange.text = "+100%"
                    averagePerDayChange.text = "+100%"
                    totalChange.text = "+100%"
                }
            } else {
                // With no current time, all three values show "0:00", for field-based types as
                // well.
                total.text = "0:00"
                averagePerday.text = "0:00"
                averagePerActivity.text = "0:00"
                if (prevTotalDuration > 0) {
                    averagePerActivityChange.text = "-100%"
                    averagePerDayChange.text = "-100%"
                    totalChange.text = "-100%"
                } else {
                    averagePerActivityChange.text = "0%"
                    averagePerDayChange.text = "0%"
                    totalChange.text = "0%"
                }
            }
            val xAxisLabel = ArrayList<String>()
            var idx = 0
            // Hour-based durations are converted from seconds to hours for plotting. Example: 5400
            // seconds plots as 1.5. Field values, kept times 100, plot as the values themselves.
            val divisor = if (hourBased) 3600f else 100f
            // The list is walked from its last element, which becomes x = 0. A label is added in
            // the same order, so label i names bar i, and each bar also carries its day object as
            // entry data.
            for (dailyStatistics in dailyStatisticsList.reversed()) {
                xAxisLabel.add(DateUtils.formatDayMonth(dailyStatistics.day.from))
                values.add(
                    BarEntry(
                        (idx).toFloat(),
                        dailyStatistics.statistics.duration / divisor,
                        dailyStatistics.day
                    )
                )
                entries.add(Entry(idx.toFloat(), dailyStatistics.statistics.duration / divisor))
                idx++
            }

            var prevIndex = 0
            // The previous period gets its own index from 0, so day i of each period shares the
            // same x position on the line chart.
            for (dailyStatistics in prevDailyStatisticsList.reversed()) {
                prevEntries.add(Entry(prevIndex.toFloat(), dailyStatistics.statistics.duration / divisor))
                prevIndex++
            }
            val xAxis = barChart.xAxis
            setupAxis(xAxis)
            val lineXAxis = lineChart.xAxis
            setupAxis(lineXAxis)
            // Both charts map x indexes to the same day labels.
            barChart.getXAxis().valueFormatter = ReportDailyFragment.DayAxisValueFormatter(xAxisLabel)
            lineChart.getXAxis().valueFormatter = ReportDailyFragment.DayAxisValueFormatter(xAxisLabel)
            setupYAxis(barChart.axisLeft)
            setupYAxis(lineChart.axisLeft)
            barChart.setPinchZoom(false)
            barChart.setDrawGridBackground(false)
            barChart.description.isEnabled = false
            barChart.legend.isEnabled = false
            barChart.axisRight.isEnabled = false
            lineChart.setPinchZoom(false)
            lineChart.setDrawGridBackground(false)
            lineChart.description.isEnabled = false
            lineChart.legend.isEnabled = false
            lineChart.axisRight.isEnabled = false
            // The set has no label; the legend is turned off above. Bar color depends on the black
            // theme check, not on the dark theme check used for the axis labels.
            val set = BarDataSet(values, null)
            if (ContextUtils.isBlackTheme(context)) {
                set.color = context.resources.getColor(R.color.grey_700)
            } else {
                set.color = Color.parseColor("#cccccc")
            }
            val data = BarData(set)
            data.setDrawValues(false)
            val axisFormatter = DecimalValueFormatter()
            // This marker view is shown when a bar is selected.
            val myMarker = DailyTypeMarkerView(context, R.layout.custom_marker_daily_type)
            barChart.marker = myMarker
            barChart.axisLeft.valueFormatter = axisFormatter
            barChart.data = data
            // Redraws the bar chart with the new data.
            barChart.invalidate()
            // Current period line: thin, no fill, no point circles.
            val dataSet = LineDataSet(entries, "")
            dataSet.setDrawFilled(false)
            dataSet.setDrawCircles(false)
            dataSet.setLineWidth(1f)
            if (ContextUtils.isBlackTheme(context)) {
                dataSet.color = context.resources.getColor(R.color.grey_700)
            } else {
                dataSet.color = Color.parseColor("#aaaaaa")
            }
            // The previous period is drawn dashed (dash 2, gap 3, phase 0) and in a different
            // grey, so the two lines stay apart.
            val prevDataSet = LineDataSet(prevEntries, "")
            prevDataSet.setDrawFilled(false)
            prevDataSet.setDrawCircles(false)
            prevDataSet.enableDashedLine(2f, 3f, 0f)
            prevDataSet.setLineWidth(1f)
            if (ContextUtils.isBlackTheme(context)) {
                prevDataSet.color = context.resources.getColor(R.color.grey_800)
            } else {
                prevDataSet.color = Color.parseColor("#bbbbbb")
            }
            // Current data set first, previous second; the values on points are hidden, as on the
            // bars.
            val lineData = LineData(dataSet, prevDataSet)
            lineData.setDrawValues(false)
            lineChart.data = lineData
            lineChart.axisLeft.valueFormatter = axisFormatter
            lineChart.invalidate()
        }
    }

    /**
     * Sticky header showing a day's title and the total duration shown for that day.
     */
    class TypeHistoryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var dayName: TextView
        var dayDuration: TextView

        init {
            dayName = itemView.findViewById(R.id.day_title)
            dayDuration = itemView.findViewById(R.id.day_duration)
        }
    }

    init {
        // Stable ids require getItemId to return a distinct id for each row.
        this.setHasStableIds(true)
    }

    /**
     * Position 0 and any position past the last interval get -1. Every other position returns its
     * interval's headerId, so neighbouring intervals with the same headerId sit under one sticky
     * header.
     */
    override fun getHeaderId(position: Int): Long {
        if (position > 0 && position < historyViewModel.intervals.size + 1) {
            return historyViewModel.intervals[position - 1]!!.headerId
        }
        return -1
    }

    override fun getItemCount(): Int {
        // One more than the interval count for the chart row; with no intervals, only the chart
        // shows. Example: 3 intervals give 4 items.
        return historyViewModel.intervals.size + 1
    }

    /**
     * Every row needs a distinct id while stable ids are on, so the chart row uses Long.MIN_VALUE,
     * which no database interval id takes.
     */
    override fun getItemId(position: Int): Long {
        return if (position == 0) {
            Long.MIN_VALUE
        } else historyViewModel.intervals[position - 1]!!.id
    }

    // 5: statistics chart row, 6: interval row
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            5
        } else {
            6
        }
    }

    /**
     * Position 0 leaves the header holder untouched; others read the title and duration from
     * intervals[position - 1].
     */
    override fun onBindHeaderViewHolder(viewHolder: TypeHistoryHeaderViewHolder, position: Int) {
        if (position != 0) {
            val intervalViewModel = historyViewModel.intervals[position - 1]
            viewHolder.dayName.text = intervalViewModel!!.headerTitle
            viewHolder.dayDuration.text = intervalViewModel.headerDuration
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The chart row passes the view model's current and previous statistics, its interval
        // title and its hourBased flag, then applies the single-item decoration.
        if (position == 0) {
            val viewHolder = holder as TypeHistoryChartViewHolder
            viewHolder.setup(
                historyViewModel.dailyStatistics,
                historyViewModel.prevDailyStatistics,
                historyViewModel.formatterInterval,
                historyViewModel.hourBased,
                context
            )
            recyclerViewDecorator.decorateSingle(viewHolder.itemView)
        } else {
            val intervals = historyViewModel.intervals
            // Binds the interval at position - 1 to the row.
            getViewHolder(holder).setup(
                intervals[position - 1]!!, historyViewModel.hourBased
            )
        }
    }

    /**
     * Each header inflates layout_day_header without attaching it; the sticky headers library
     * places it.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): TypeHistoryHeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = Objects.requireNonNull(
            inflater.inflate(
                R.layout.layout_day_header,
                parent, false
            )
        )
        return TypeHistoryHeaderViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 5 builds the chart card; any other type gets an interval row.
        if (viewType == 5) {
            val inflater = LayoutInflater.from(parent.context)
            val view =
                Objects.requireNonNull(inflater.inflate(R.layout.type_stat_preview, parent, false))
            return TypeHistoryChartViewHolder(view)
        }
        val inflater = LayoutInflater.from(parent.context)
        val view = Objects.requireNonNull(inflater.inflate(R.layout.layout_activity_item_row, parent, false))
        return HistoryViewHolder(view, recyclerViewDecorator)
    }

    /**
     * Positions from 1 on always have view type 6, which onCreateViewHolder builds as a
     * HistoryViewHolder, so this cast matches those rows.
     */
    private fun getViewHolder(holder: RecyclerView.ViewHolder): HistoryViewHolder {
        return holder as HistoryViewHolder
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(TypeHistoryAdapter::class.java)
    }
}
