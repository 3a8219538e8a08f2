/*
 * Loads the goal named by the goal_id extra and closes at once when no such goal exists. A
 * GoalDetailsViewModel does the loading and stays registered on the event bus while the screen
 * lives. The activity is its Listener for onStartLoading, onModelChange, afterDelete and
 * afterArchive; onModelChange fills the header texts and rebuilds the bar chart. The chart and the
 * more menu each read the goal again from goalManager by id, so they reflect the goal as currently
 * stored.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DecimalValueFormatter;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Screen for the goal named by the "goal_id" extra: its average, success rate and total, and a bar
 * per period (or per recent activity or interval) coloured by whether it met the goal, paged with
 * the arrows. The more button edits, archives or deletes the goal.
 */
public class GoalDetailsActivity extends BaseActivity implements GoalDetailsViewModel.Listener {

    @Inject
    protected GoalManager goalManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected StatisticsManager statisticsManager;
    @Inject
    protected ActivityManager activityManager;
    @Inject
    protected DateManager dateManager;

    private GoalDetailsViewModel viewModel;

    /**
     * Kept so the chart and the menu can fetch the goal again after edits.
     */
    private long goalId;

    private BarChart barChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goal_details);
        setupToolbar();

        // A missing extra reads as 0, which is looked up like any other id.
        goalId = getIntent().getLongExtra("goal_id", 0);
        Goal goal = goalManager.findById(goalId);
        if (goal == null) {
            // viewModel stays null on this path, which onDestroy checks before unregistering.
            finish();
            return;
        }

        barChart = findViewById(R.id.barChart);
        // Goals counted per activity or per interval show the latest ones, with nothing to page.
        boolean perItem = goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY
                || goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL;
        findViewById(R.id.prevButton).setVisibility(perItem ? View.GONE : View.VISIBLE);
        findViewById(R.id.nextButton).setVisibility(perItem ? View.GONE : View.VISIBLE);
        // These listeners read viewModel at click time; it is assigned below, still inside
        // onCreate, before any click can arrive.
        findViewById(R.id.prevButton).setOnClickListener(view -> viewModel.prev());
        findViewById(R.id.nextButton).setOnClickListener(view -> viewModel.next());
        findViewById(R.id.moreButton).setOnClickListener(this::more);

        viewModel = new GoalDetailsViewModel(this, this, goalManager, activityManager, typeManager,
                statisticsManager, dateManager, goal);
        // Registered so an edit of the goal reloads it.
        bus.register(viewModel);
        // Started after the bus registration and all view setup, so callbacks find the views in
        // place.
        viewModel.load();
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            bus.unregister(viewModel);
        }
        super.onDestroy();
    }

    /**
     * Shows the view model's title and description; onModelChange calls it too, so the header
     * follows each reload.
     */
    @Override
    public void onStartLoading() {
        ((TextView) findViewById(R.id.title)).setText(viewModel.getTitle());
        ((TextView) findViewById(R.id.subTitle)).setText(viewModel.getDescription());
    }

    @Override
    public void onModelChange(GoalDetailsViewModel model) {
        // A load may end after the goal was deleted and the screen closed.
        if (isFinishing()) {
            return;
        }
        onStartLoading();
        ((TextView) findViewById(R.id.rangeTitle)).setText(model.getStatisticsTitle());
        ((TextView) findViewById(R.id.average)).setText(model.average());
        ((TextView) findViewById(R.id.completed)).setText(model.completed());
        ((TextView) findViewById(R.id.total)).setText(model.total());
        // The chart is rebuilt from scratch on every change.
        setupBarChart();
    }

    @Override
    public void afterDelete() {
        finish();
    }

    @Override
    public void afterArchive() {
        finish();
    }

    /**
     * Durations are drawn in hours, occurrence counts as they are. A bar is green when it met the
     * goal: at most the goal for a limit, at least the goal for a target.
     */
    private void setupBarChart() {
        // Read again by id so the chart follows the stored goal; if the goal was deleted
        // meanwhile, the chart is left as it was.
        Goal goal = goalManager.findById(goalId);
        if (goal == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Float> amounts = new ArrayList<>();
        // Per-activity and per-interval goals get one bar per recent activity or interval,
        // labelled by its start day. Every other period gets one bar per statistics range, valued
        // by its interval count for an occurrence goal and by its duration otherwise.
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY) {
            for (ActivityLog activity : viewModel.lastActiviites()) {
                labels.add(DateUtils.formatDayMonth(activity.getStart()));
                amounts.add((float) activity.getDuration());
            }
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL) {
            for (ActivityLogInterval interval : viewModel.lastIntervals()) {
                labels.add(DateUtils.formatDayMonth(interval.getFrom()));
                amounts.add((float) interval.getDuration());
            }
        } else {
            for (StatisticsManager.RangeStatistics statistic : viewModel.getBarChartData()) {
                labels.add(DateUtils.formatDayMonth(statistic.getRange().getFrom()));
                amounts.add(goal.isOccurrenceGoal() ? statistic.getStatistics().getIntervals().size() : (float) statistic.getStatistics().getDuration());
            }
        }

        int goodColor = getResources().getColor(R.color.good_progress_level);
        int badColor = getResources().getColor(R.color.bad_progress_level);
        // This divisor applies only to bar heights; the met test below compares unscaled amounts
        // with goal.getDuration().
        float scale = goal.isOccurrenceGoal() ? 1f : 3600f;
        List<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < amounts.size(); i++) {
            float amount = amounts.get(i);
            // Example: a duration goal of 7200 with a period of 5400 seconds is met for
            // LIMIT_DURATION (5400 <= 7200) and drawn green at 1.5, but it is not met for any
            // other goal type. An amount equal to the goal counts as met either way.
            boolean met = goal.getGoalType() == Goal.GoalType.LIMIT_DURATION ? amount <= goal.getDuration() : amount >= goal.getDuration();
            // A bar's x is its index, which is also its position in labels, the list the x-axis
            // formatter receives.
            values.add(new BarEntry(i, amount / scale, labels.get(i)));
            colors.add(met ? goodColor : badColor);
        }
        // The set gets no label, since the legend is turned off below.
        BarDataSet dataSet = new BarDataSet(values, null);
        dataSet.setColors(colors);
        BarData data = new BarData(dataSet);
        data.setDrawValues(false);

        int textColor = ContextUtils.getTextColor(this);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels at whole indexes, so no label falls between two bars.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);
        xAxis.setTextColor(textColor);
        xAxis.setValueFormatter(new ReportDailyFragment.DayAxisValueFormatter(labels));
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(3, false);
        leftAxis.setTextColor(textColor);
        // Starting the y axis at 0 keeps bar heights proportional to their amounts.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new DecimalValueFormatter());
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setData(data);
        barChart.invalidate();
    }

    private void more(View view) {
        // A goal deleted elsewhere leaves the menu unopened.
        Goal goal = goalManager.findById(goalId);
        if (goal == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, view);
        // Item ids 1, 2 and 3 choose the action in the click listener below; any id other than 1
        // or 2 takes the delete path.
        popup.getMenu().add(0, 1, 1, "Edit");
        // The label follows the archived state read when the menu opens.
        popup.getMenu().add(0, 2, 2, goal.isArchived() ? "Unarchive" : "Archive");
        popup.getMenu().add(0, 3, 3, R.string.action_delete);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                startActivity(new Intent(this, EditGoalActivity.class).putExtra("goal_id", goalId));
            } else if (item.getItemId() == 2) {
                // Uses the goal read when the menu opened, so the action matches the label that
                // was shown.
                if (goal.isArchived()) {
                    // Archive and unarchive run at once; only delete asks for confirmation.
                    viewModel.unarchiveApproved();
                } else {
                    viewModel.archiveApproved();
                }
            } else {
                // Deletion happens only through the positive button; cancel just closes the
                // dialog.
                new MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.action_delete)
                        .setMessage("Delete this goal?")
                        .setPositiveButton(R.string.action_delete, (dialog, which) -> viewModel.deleteApproved())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
            return true;
        });
        popup.show();
    }
}
