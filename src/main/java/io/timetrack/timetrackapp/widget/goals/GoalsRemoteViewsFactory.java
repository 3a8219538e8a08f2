/*
 * Supplies the goals widget's list with one row per non-archived goal. Each row shows the goal's
 * name and description, a chronometer and a progress bar image. The constructor injects the
 * managers before it builds a WidgetGoalsViewModel from them. getCount and getViewAt each fetch
 * goal times from GoalManager again and drop archived goals, so a position indexes a list fetched
 * within that same call. Text colors follow the widget_theme preference, which is read from shared
 * preferences on every call.
 */
package io.timetrack.timetrackapp.widget.goals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoalsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final Logger LOG = LoggerFactory.getLogger(GoalsRemoteViewsFactory.class);

    @Inject
    protected GoalManager goalManager;
    @Inject
    protected EventBus bus;
    @Inject
    protected Executor executorService;
    protected Context context;
    protected WidgetGoalsViewModel goalsViewModel;

    public GoalsRemoteViewsFactory(Context context, Intent intent) {
        // Fills goalManager, bus and executorService; the next lines pass two of them to the view
        // model, which would receive null if this ran later.
        MainApplication.inject(this);
        this.context = context;
        goalsViewModel = new WidgetGoalsViewModel(context, goalManager, executorService);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        LOG.debug("onDataSetChanged");
    }

    /**
     * Keeps the goal times whose goal is not archived, in the order GoalManager returns them; an
     * empty source gives an empty list and a count of zero.
     */
    private List<GoalTime> getGoalTimes() {
        List<GoalTime> goalTimes = goalManager.goalTimes();
        List<GoalTime> enabledGoalTimes = new ArrayList<>();
        for (GoalTime goalTime : goalTimes) {
            if (!goalTime.getGoal().isArchived()){
                enabledGoalTimes.add(goalTime);
            }
        }
        return enabledGoalTimes;
    }


    private boolean isTextWhiteColor() {
        // An unset preference counts as "dark", so white text is the default; any theme other than
        // the two listed gives black text.
        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("widget_theme", "dark");
        if (theme.equals("dark") || theme.equals("transparent_white")) {
            return true;
        } else {
            return false;
        }
    }

    public int getColor() {
        if (isTextWhiteColor()) {
            return Color.WHITE;
        } else {
            return Color.BLACK;
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // Uses the same query and filter as getViewAt, so the count matches the positions
        // getViewAt can index.
        return getGoalTimes().size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        LOG.debug("getViewAt: " + position);
        RemoteViews row = new RemoteViews(context.getPackageName(),
                R.layout.row_goal_widget);
        List<GoalTime> goalTimes = getGoalTimes();
        GoalTime goalTime = goalTimes.get(position);
        Goal goal = goalTime.getGoal();
        row.setTextViewText(R.id.goalName, goal.getName());
        row.setTextColor(R.id.goalName, getColor());
        row.setTextViewText(R.id.goalDetails, goal.getDescription(context));
        row.setTextColor(R.id.goalDetails, getColor());

        long timerValue;
        long runningTimerValue = 0;
        int spentTimeRunning = 0;

        // A start date marks a running goal, and the chronometer base is set to show stored spent
        // time plus the time since start while it keeps counting. For example, spentTime 120 s
        // started 30 s ago gives alreadySpent 150000 ms and a display of 2:30 that keeps ticking.
        if (goalTime.getStartDate() != null) {
            // Whole seconds since the start date, added to the stored spent time for the progress
            // ratio below.
            spentTimeRunning = (int)((System.currentTimeMillis() - goalTime.getStartDate().getTime()) / 1000);
            long alreadySpent = goalTime.getSpentTime() * 1000L + System.currentTimeMillis() - goalTime.getStartDate().getTime();
            runningTimerValue = SystemClock.elapsedRealtime() - alreadySpent;
            row.setChronometer(R.id.chronometer, runningTimerValue, null, true);
            LOG.warn("Set chronometer runningTimerValue = " + runningTimerValue + ", goal = " + goal.getId());
        } else {
            // For a stopped goal, the base is placed spentTime seconds in the past and the
            // chronometer is not started, so it shows a fixed total; for example, 300 s shows
            // 5:00.
            timerValue = SystemClock.elapsedRealtime() - goalTime.getSpentTime() * 1000L;
            row.setChronometer(R.id.chronometer, timerValue, null, false);
            LOG.warn("Set chronometer timerValue = " + timerValue + ", goal = " + goal.getId());
        }
        row.setTextColor(R.id.chronometer, getColor());

        // Ratio of spent seconds, including the running part, to the goal's duration; for example,
        // 1800 stored plus 600 running over 3600 gives about 0.667.
        double progress = 1.0 * (goalTime.getSpentTime() + spentTimeRunning) / goalTime.getGoal().getDuration();
        int grayColor = Color.parseColor("#cccccc");
        int finalColor;
        // Limit goals take the first color below 0.3 and the third at 0.7 or more; all other goal
        // types use the same bands with the colors reversed, so 0.667 picks the middle color
        // either way.
        if (goalTime.getGoal().getGoalType() == Goal.GoalType.LIMIT_DURATION) {
            if (progress < 0.3) {
                finalColor = Color.parseColor("#6dac35");
            } else if (progress < 0.7) {
                finalColor = Color.parseColor("#ef9d1c");
            } else {
                finalColor = Color.parseColor("#e55a53");
            }
        } else {
            if (progress < 0.3) {
                finalColor = Color.parseColor("#e55a53");
            } else if (progress < 0.7) {
                finalColor = Color.parseColor("#ef9d1c");
            } else {
                finalColor = Color.parseColor("#6dac35");
            }
        }

        int graphWidth = 100;
        int graphHeight = 5;
        int progressWidth;

        // Width in pixels of the filled part, capped at the 100 pixel bar width; 0.667 truncates
        // to 66.
        if (progress > 1.0) {
            progressWidth = 100;
        } else {
            progressWidth = (int)(progress * 100);
        }

        try {
            // Builds an offscreen 100 by 5 pixel layout with a gray background and a child of
            // progressWidth pixels in finalColor. Both are measured and laid out by hand because
            // they are not attached to a window, and the drawing cache bitmap becomes the row's
            // image.
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(graphWidth, graphHeight));
            layout.setOrientation(LinearLayout.HORIZONTAL);

            View progressView = new View(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            progressView.setLayoutParams(layoutParams);
            layout.addView(progressView);

            layout.measure(graphWidth, graphHeight);
            layout.layout(0, 0, graphWidth, graphHeight);
            layout.setBackgroundColor(grayColor);

            progressView.measure(progressWidth, graphHeight);
            progressView.layout(0, 0, progressWidth, graphHeight);
            progressView.setBackgroundColor(finalColor);

            layout.setDrawingCacheEnabled(true);

            row.setImageViewBitmap(R.id.progressImage, layout.getDrawingCache());
        } catch (Exception e) {
            LOG.error("Error while setting progress view: " + e);
        }

        LOG.debug("Goal progress = " + progressWidth);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item ID.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
