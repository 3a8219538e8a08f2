/*
 * Shows one tag's details: its name, a bar chart of its daily durations over 30 days, and a menu
 * to edit or delete it. The tag name arrives as the "tag" intent extra and is handed to a
 * TagDetailsViewModel, which loads the statistics and calls back through the Listener methods.
 * onModelChange redraws the title and chart; afterDelete closes the screen with RESULT_OK. The
 * chart, editing and deleting are gated on isPremiumPlus; other users see a premium overlay and
 * prompts instead. The view model is registered on the event bus after its first load and
 * unregistered in onDestroy, so it can follow tag renames while the screen exists.
 */
package io.timetrack.timetrackapp.ui.tags

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.DecimalValueFormatter
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.DateUtils

import javax.inject.Inject

class TagDetailsActivity : BaseActivity(), TagDetailsViewModel.Listener {
    @Inject
    lateinit var activityManager: ActivityManager

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var dateManager: DateManager

    @BindView(R.id.premiumBackground)
    lateinit var premiumBackground: ViewGroup

    @BindView(R.id.barChart)
    lateinit var barChart: BarChart

    @BindView(R.id.tagDetailsTitle)
    lateinit var tagDetailsTitle: TextView

    @BindView(R.id.historyButton)
    lateinit var historyButton: ImageButton

    lateinit var tagDetailsViewModel: TagDetailsViewModel

    /**
     * Current tag name, read from the intent and then overwritten whenever the view model reports
     * a change, so history and edit always use the latest name.
     */
    var tag: String? = null

    /**
     * Chart source for users without premium plus; being empty, it leaves the chart with no bars.
     */
    private fun freeData(): List<DailyStatistics> {
        return emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_details)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (intent != null && intent.extras != null) {
            val extras = intent.extras!!
            tag = extras.getString("tag")
        }
        // Binding must precede any access to the @BindView fields below, which stay uninitialized
        // until this call.
        ButterKnife.bind(this)
        if (isPremiumPlus) {
            premiumBackground.visibility = View.GONE
        } else {
            premiumBackground.visibility = View.VISIBLE
            premiumBackground.findViewById<Button>(R.id.openPremiumGopurchaseButton).setOnClickListener {
                openPurchasePage("premium_accept", "tag_details")
            }
        }
        historyButton.setOnClickListener {
            showHistory()
        }
        findViewById<ImageButton>(R.id.moreButton).setOnClickListener {
            more(it)
        }
        // The intent must carry a "tag" string extra; without it tag is null and the !! throws
        // here.
        tagDetailsViewModel = TagDetailsViewModel(activityManager, tag!!, statisticsManager, dateManager, this)
        tagDetailsViewModel.load()
        // Registration comes after load(), so only tag changes posted from this point on reach the
        // view model.
        bus.register(tagDetailsViewModel)
    }

    override fun onDestroy() {
        bus.unregister(tagDetailsViewModel)
        super.onDestroy()
    }

    /**
     * Also runs after a rename event, in which case the chart is redrawn from the statistics
     * already loaded.
     */
    override fun onModelChange(model: TagDetailsViewModel) {
        tag = model.tag
        tagDetailsTitle.text = model.tag
        setupBarChart()
    }

    /**
     * Shows the name from the intent before statistics are ready.
     */
    override fun onStartLoading() {
        tagDetailsTitle.text = tag
    }

    /**
     * RESULT_OK tells a caller started for result that the tag is gone.
     */
    override fun afterDelete() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Builds a stacked bar chart with one bar per day at x = 0, 1, 2, and so on, in the order the
     * view model returns, which is oldest day first. Each bar has one segment per tag duration,
     * converted to hours. For example, a day with 5400 seconds gives a segment of height 1.5. A
     * day without durations gets a single zero-height segment so its x slot and label still exist.
     */
    private fun setupBarChart() {
        val labels: MutableList<String> = ArrayList()
        val values = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        val statistics: List<DailyStatistics> = if (isPremiumPlus()) tagDetailsViewModel.statistics else freeData()
        var i = 0
        for (item in statistics) {
            // Labels are added in the same order as the x positions, so labels[i] matches the bar
            // at x = i.
            val label = DateUtils.formatDayMonth(item.day.from)
            labels.add(label)
            val tagDurations = item.statistics.tagDurations
            if (tagDurations.isEmpty()) {
                values.add(BarEntry(i.toFloat(), floatArrayOf(0f), item.day.toString()))
                colors.add(Color.LTGRAY)
            } else {
                val durations = FloatArray(tagDurations.size)
                var index = 0
                for (tagStatistics in tagDurations) {
                    // seconds to hours
                    durations[index++] = tagStatistics.duration / 3600f
                }
                values.add(BarEntry(i.toFloat(), durations, item.day.toString()))
            }
            i++
        }
        // One data set holds every bar, so all segments share the single color chosen below.
        val dataSet = BarDataSet(values, null)
        if (ContextUtils.isBlackTheme(this)) {
            dataSet.color = resources.getColor(R.color.greenDark)
        } else {
            dataSet.color = Color.parseColor("#cccccc")
        }
        val chartData = BarData(dataSet)
        chartData.setDrawValues(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 keeps x labels on whole indexes, which is what the label list can resolve.
        xAxis.granularity = 1f
        xAxis.labelCount = 3
        xAxis.textColor = legendColor
        xAxis.valueFormatter = ReportDailyFragment.DayAxisValueFormatter(labels)
        val leftAxis = barChart.axisLeft
        leftAxis.setLabelCount(3, false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.textColor = legendColor
        // Hours are never negative, so the axis is pinned at zero instead of autoscaling below it.
        leftAxis.axisMinimum = 0f
        barChart.legend.isEnabled = false
        barChart.description.isEnabled = false
        barChart.axisRight.isEnabled = false
        barChart.axisLeft.valueFormatter = DecimalValueFormatter()
        barChart.data = chartData
        // Forces a redraw, since changing data and axes alone does not repaint the chart.
        barChart.invalidate()
    }

    /**
     * The view model deletes the tag only after the user confirms in this dialog.
     */
    private fun showDeleteDialog() {
        if (isPremiumPlus) {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.tag_delete)
                .setMessage(R.string.tag_delete_message)
                .setPositiveButton(R.string.action_delete) { _: DialogInterface?, _: Int -> confirmDelete() }
                .setNegativeButton(R.string.action_cancel, null)
                .setCancelable(true)
                .show()
        } else {
            showPremiumMessage("tag_delete")
        }
    }

    /**
     * The resource menu is inflated and then cleared, so only the edit and delete items added
     * below appear, ordered by their order values 1 and 4.
     */
    fun more(v: View) {
        val popup = PopupMenu(this, v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.tag_details, popup.menu)
        val menu = popup.menu
        menu.clear()
        menu.add(1, R.id.edit_tag_menu_item, 1, R.string.tag_edit)
        menu.add(1, R.id.delete_tag_menu_item, 4, R.string.action_delete)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // These ids fall through to the final return true, which marks the click as
                // handled without doing anything.
                R.id.report_menu_item, R.id.history_button -> {}
                R.id.delete_tag_menu_item -> showDeleteDialog()
                R.id.edit_tag_menu_item -> {
                    edit()
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true
        }
        popup.show()
    }

    private fun confirmDelete() {
        tagDetailsViewModel.deleteApproved()
    }

    fun showHistory() {
        startActivity(
            Intent(this, TagHistoryActivity::class.java)
                .putExtra("tag", tag),
        )
    }

    fun edit() {
        if (isPremiumPlus) {
            startActivity(
                Intent(this, EditTagActivity::class.java)
                    .putExtra("tag", tag),
            )
        } else {
            showPremiumMessage("tag_edit")
        }
    }
}
