/*
 * Shows pomodoro statistics driven by a PomodorosViewModel: the arrows call prev and next, load
 * fills the first range, and each change comes back through onModelChange, which rewrites the
 * labels and the bar chart on the main thread. The view model stays registered on the event bus
 * from onCreate to onDestroy so it can push changes itself. The Premium overlay's visibility is
 * read from the user manager on each redraw.
 */
package io.timetrack.timetrackapp.ui.pomodoro;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Pomodoro statistics for a day, week or month (the user's pomodoro range setting), paged with
 * the arrows: totals, averages and a bar per day of completed and uncompleted pomodoros. Without
 * Premium an overlay covers them.
 */
public class PomodorosActivity extends BaseActivity implements PomodorosViewModel.Listener {

    /**
     * userManager and bus, used below, are inherited rather than declared here.
     */
    @Inject
    protected ActivityManager activityManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected StatisticsManager statisticsManager;
    @Inject
    protected DateManager dateManager;

    private PomodorosViewModel viewModel;

    /**
     * Looked up once in onCreate; setupBarChart reconfigures it on each model change.
     */
    private BarChart barChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pomodoros);
        setupToolbar();
        setTitle(R.string.menu_title_pomodoros);

        barChart = findViewById(R.id.barChart);
        // The lambdas read viewModel only when clicked, and it is assigned later in onCreate,
        // before any click can arrive.
        findViewById(R.id.prevButton).setOnClickListener(view -> viewModel.prev());
        findViewById(R.id.nextButton).setOnClickListener(view -> viewModel.next());
        findViewById(R.id.openPremiumGopurchaseButton).setOnClickListener(
                view -> openPurchasePage("premium_accept", "pomodoros"));

        viewModel = new PomodorosViewModel(statisticsManager, userManager, dateManager, this);
        // Registered so a license change redraws the overlay.
        bus.register(viewModel);
        // Runs after barChart is found and the view model is registered, since loading reports
        // through onModelChange.
        viewModel.load();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the bus drops its reference to this screen's view
        // model.
        bus.unregister(viewModel);
        super.onDestroy();
    }

    @Override
    public void onModelChange(PomodorosViewModel model) {
        // License events may come from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The license is read at redraw time, so a change that triggers onModelChange shows or
            // hides the overlay.
            findViewById(R.id.premiumBackground).setVisibility(userManager.hasPremiumFunctionality() ? View.GONE : View.VISIBLE);
            ((TextView) findViewById(R.id.rangeTitle)).setText(model.getRangeTitle());
            ((TextView) findViewById(R.id.total)).setText(model.getTotalTitle());
            ((TextView) findViewById(R.id.totalCompleted)).setText(model.getTotalCompletedTitle());
            ((TextView) findViewById(R.id.totalUncompleted)).setText(model.getTotalUncompletedTitle());
            ((TextView) findViewById(R.id.averageCompleted)).setText(model.getAverageCompletedTitle());
            ((TextView) findViewById(R.id.averageBreak)).setText(model.getAverageBreakTitle());
            ((TextView) findViewById(R.id.averagePerDay)).setText(model.getAverageCompletedPerDayTitle());
            // The chart is rebuilt from the model's list on every change.
            setupBarChart(model.getBarChartData());
        });
    }

    private void setupBarChart(List<StatisticsManager.PomodoroDailyStatistics> statistics) {
        List<String> labels = new ArrayList<>();
        List<BarEntry> values = new ArrayList<>();
        // Each day stacks its completed pomodoros under its uncompleted ones.
        for (int i = 0; i < statistics.size(); i++) {
            StatisticsManager.PomodoroDailyStatistics day = statistics.get(i);
            labels.add(DateUtils.formatDayMonth(day.getDay().getFrom()));
            // Stack values are {completed, uncompleted} at x = i; a day with 3 completed and 1
            // uncompleted draws a bar 4 high, 3 of it in the first color. The day's string is kept
            // as the entry's data.
            values.add(new BarEntry(i, new float[]{day.getStatistics().getCompleted(), day.getStatistics().getUncompleted()}, day.getDay().toString()));
        }
        // No label, since the legend is disabled below.
        BarDataSet dataSet = new BarDataSet(values, null);
        // Colors go to stack segments in order: accent for completed, light gray for uncompleted.
        dataSet.setColors(Arrays.asList(getResources().getColor(R.color.colorAccent), Color.LTGRAY));
        BarData data = new BarData(dataSet);
        data.setDrawValues(false);

        int textColor = ContextUtils.getTextColor(this);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole x values, which are indexes into labels; the
        // formatter gets that list in the same order as the entries.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);
        xAxis.setTextColor(textColor);
        xAxis.setValueFormatter(new ReportDailyFragment.DayAxisValueFormatter(labels));
        YAxis leftAxis = barChart.getAxisLeft();
        // Counts are whole pomodoros, so granularity 1 keeps labels off fractions, and the axis
        // starts at 0.
        leftAxis.setLabelCount(3, false);
        leftAxis.setGranularity(1f);
        leftAxis.setTextColor(textColor);
        leftAxis.setAxisMinimum(0f);
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setData(data);
        barChart.invalidate();
    }
}
