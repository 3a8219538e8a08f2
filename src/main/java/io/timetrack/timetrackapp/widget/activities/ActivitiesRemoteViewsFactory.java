/*
 * Supplies the rows of a home-screen widget list. load rebuilds a single list of RemoteViews from
 * two view models and the user's settings, and the RemoteViewsFactory callbacks serve that list by
 * position. The rows therefore change only when the host calls onCreate or onDataSetChanged. Rows
 * use one of two layouts: the notification layout for activities and types, and the pomodoro
 * layout for the running pomodoro and the start choice. Clicks are fill-in intents carrying an
 * action name and, where needed, an id.
 */
package io.timetrack.timetrackapp.widget.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Pomodoro;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.ui.activities.PomodoroViewModel;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the activities widget, top to bottom: the running pomodoro with its two buttons, the
 * pending "start as pomodoro?" choice, the current activities with pause/resume/stop, then the
 * types to start (the pomodoro's type choices while it asks for one). Every button sends its
 * action to ActivitiesWidgetProvider as "io.timetrack.timetrackapp.ACTIVITIES_WIDGET_BUTTON_KEY".
 */
public class ActivitiesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Every fill-in intent carries its action under this key, as PREFIX plus a name, for example
     * "io.timetrack.timetrackapp.ACTIVITIES_WIDGET_PAUSE".
     */
    private static final String KEY = "io.timetrack.timetrackapp.ACTIVITIES_WIDGET_BUTTON_KEY";
    private static final String PREFIX = "io.timetrack.timetrackapp.";

    private final Context context;
    private final WidgetActivitiesViewModel activitiesViewModel;
    private final WidgetPomodoroViewModel pomodoroViewModel;
    private final UserManager userManager;

    /**
     * Rebuilt by load and read by getCount and getViewAt, so a position maps straight to row
     * order.
     */
    private final List<RemoteViews> rows = new ArrayList<>();

    public ActivitiesRemoteViewsFactory(Context context, WidgetActivitiesViewModel activitiesViewModel, WidgetPomodoroViewModel pomodoroViewModel, UserManager userManager) {
        this.context = context;
        this.activitiesViewModel = activitiesViewModel;
        this.pomodoroViewModel = pomodoroViewModel;
        this.userManager = userManager;
    }

    private static Intent action(String action) {
        // A fill-in intent only adds extras; the collection's pending intent template supplies the
        // target, and Android merges the two on a click.
        return new Intent().putExtra(KEY, PREFIX + action);
    }

    private int textColor() {
        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("widget_theme", "dark");
        // An unset preference counts as "dark"; "dark" or any value containing "white" gives white
        // text, and any other value gives black.
        return theme.equals("dark") || theme.contains("white") ? Color.WHITE : Color.BLACK;
    }

    private RemoteViews typeRow(Type type, String action) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.notification);
        row.setImageViewBitmap(R.id.icon, ImageUtils.getTypeBitmap(context, type));
        row.setTextViewText(R.id.text, activitiesViewModel.getTypeName(type));
        row.setTextColor(R.id.text, textColor());
        // Type rows share the notification layout with activity rows, but hide the timer and all
        // three buttons, leaving only the icon and name.
        row.setViewVisibility(R.id.chronometer, View.GONE);
        row.setViewVisibility(R.id.notification_pause, View.GONE);
        row.setViewVisibility(R.id.notification_resume, View.GONE);
        row.setViewVisibility(R.id.notification_stop, View.GONE);
        // Tapping the name sends the given action with the type id; load passes either
        // ACTIVITIES_WIDGET_TYPE or POMODORO_WIDGET_TYPE here.
        row.setOnClickFillInIntent(R.id.text, action(action).putExtra("activityTypeId", type.getId()));
        return row;
    }

    /**
     * Like the status-bar notification, the timer shows the running interval, or the whole log for
     * the "total" primary timer.
     */
    private RemoteViews activityRow(ActivityLog log) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.notification);
        Type type = log.getType();
        if (type != null) {
            row.setImageViewBitmap(R.id.icon, ImageUtils.getTypeBitmap(context, type));
        }
        String name = type != null ? activitiesViewModel.getTypeName(type) : "";
        // A non-empty comment follows the type name in brackets; a log without a type shows only
        // the bracketed comment, or nothing at all.
        row.setTextViewText(R.id.text, log.getComment() == null || log.getComment().isEmpty() ? name : name + " [" + log.getComment() + "]");
        row.setTextColor(R.id.text, textColor());
        row.setTextColor(R.id.chronometer, textColor());
        boolean total = userManager.currentUser().getSettings().getPrimaryTimer() == UserSettings.PrimaryTimer.PrimaryTimerTotal;
        boolean running = log.getState() == ActivityLog.ActivityLogState.RUNNING;
        // Total length of the log's recorded intervals; it is added only for the total timer.
        long earlier = 0;
        for (ActivityLogInterval interval : log.getIntervals()) {
            earlier += interval.getTo().getTime() - interval.getFrom().getTime();
        }
        long elapsed = (total ? earlier : 0) + (running ? new Date().getTime() - log.getStart().getTime() : 0);
        // The base is set that far in the past so the chronometer shows elapsed time. For example,
        // with the total timer, intervals of 10 and 5 minutes and 2 minutes running, it shows 17
        // minutes and ticks; with the other timer it shows 2 minutes. A log that is not running
        // shows 15 or 0 and stands still.
        row.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime() - elapsed, null, running);
        // Pause shows while the log is running and resume otherwise; the stop button is left
        // visible in both cases.
        row.setViewVisibility(R.id.notification_pause, running ? View.VISIBLE : View.GONE);
        row.setViewVisibility(R.id.notification_resume, running ? View.GONE : View.VISIBLE);
        row.setOnClickFillInIntent(R.id.notification_pause, action("ACTIVITIES_WIDGET_PAUSE").putExtra("activityId", log.getId()));
        row.setOnClickFillInIntent(R.id.notification_resume, action("ACTIVITIES_WIDGET_RESUME").putExtra("activityId", log.getId()));
        row.setOnClickFillInIntent(R.id.notification_stop, action("ACTIVITIES_WIDGET_STOP").putExtra("activityId", log.getId()));
        row.setOnClickFillInIntent(R.id.text, action("ACTIVITIES_WIDGET_CLICK"));
        return row;
    }

    /**
     * left and right are string resource ids for the button labels, and each button and the text
     * sends its own action. A null type leaves the icon unset.
     */
    private RemoteViews buttonsRow(Type type, String text, int left, String leftAction, int right, String rightAction, String textAction) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.pomodoro_notification);
        if (type != null) {
            row.setImageViewBitmap(R.id.pomodoro_type_icon, ImageUtils.getTypeBitmap(context, type));
        }
        row.setTextViewText(R.id.pomodoro_type_text, text);
        row.setTextColor(R.id.pomodoro_type_text, textColor());
        row.setTextViewText(R.id.pomodoro_left_button_text, context.getString(left));
        row.setTextViewText(R.id.pomodoro_right_button_text, context.getString(right));
        row.setOnClickFillInIntent(R.id.pomodoro_left_button, action(leftAction));
        row.setOnClickFillInIntent(R.id.pomodoro_right_button, action(rightAction));
        row.setOnClickFillInIntent(R.id.pomodoro_type_text, action(textAction));
        return row;
    }

    private RemoteViews pomodoroRow(Pomodoro pomodoro) {
        ActivityLog activity = pomodoro.getActivity();
        Type type = activity.getType();
        String name = type != null ? type.getName() : "";
        // A work phase offers break and reset, and any other phase offers resume and start new;
        // tapping the name sends ACTIVITIES_WIDGET_CLICK in both cases.
        RemoteViews row = activity.getPomodoroType() == ActivityLogInterval.PomodoroType.Work
                ? buttonsRow(type, name, R.string.pomodoro_action_break, "POMODORO_WIDGET_BREAK", R.string.pomodoro_action_reset, "POMODORO_WIDGET_RESET", "ACTIVITIES_WIDGET_CLICK")
                : buttonsRow(type, name, R.string.pomodoro_action_resume, "POMODORO_WIDGET_RESUME", R.string.pomodoro_action_start_new, "POMODORO_WIDGET_START_NEW", "ACTIVITIES_WIDGET_CLICK");
        // Always ticking, and counted from the start of the pomodoro's activity.
        row.setChronometer(R.id.pomodoro_chronometer, SystemClock.elapsedRealtime() - (new Date().getTime() - activity.getStart().getTime()), null, true);
        row.setTextColor(R.id.pomodoro_chronometer, textColor());
        return row;
    }

    private void load() {
        // The list starts empty on each load, so rows never pile up across refreshes.
        rows.clear();
        activitiesViewModel.load();
        List<Type> types = activitiesViewModel.getTypes();
        String typeAction = "ACTIVITIES_WIDGET_TYPE";
        // While a pomodoro is active its row comes first; in WorkTypes or BreakTypes mode, the
        // pomodoro's type choices replace the ordinary list and taps send POMODORO_WIDGET_TYPE.
        if (activitiesViewModel.hasActivePomodoros()) {
            Pomodoro pomodoro = pomodoroViewModel.getCurrentPomodoro();
            if (pomodoro != null) {
                rows.add(pomodoroRow(pomodoro));
                PomodoroViewModel.PomodoroViewMode mode = pomodoroViewModel.getPomodoroViewMode();
                if (mode == PomodoroViewModel.PomodoroViewMode.WorkTypes || mode == PomodoroViewModel.PomodoroViewMode.BreakTypes) {
                    types = pomodoroViewModel.getTypes();
                    typeAction = "POMODORO_WIDGET_TYPE";
                }
            }
        }
        Long alertTypeId = activitiesViewModel.getPomodoroAlert();
        // Null or 0 means there is no pending choice. The type is looked up in whichever list is
        // in use, with the last match winning; if nothing matches, the row has no icon and an
        // empty name.
        if (alertTypeId != null && alertTypeId != 0) {
            Type type = null;
            for (Type candidate : types != null ? types : new ArrayList<Type>()) {
                if (candidate.getId() == alertTypeId) {
                    type = candidate;
                }
            }
            RemoteViews row = buttonsRow(type, type != null ? type.getName() : "", R.string.start, "START_USUAL", R.string.start_as_pomodoro, "START_POMODORO", "START_CANCEL");
            row.setViewVisibility(R.id.pomodoro_chronometer, View.GONE);
            // These replace the button fill-ins that buttonsRow set, adding the alert's type id
            // under "activityId"; tapping the name still sends START_CANCEL.
            row.setOnClickFillInIntent(R.id.pomodoro_left_button, action("START_USUAL").putExtra("activityId", alertTypeId));
            row.setOnClickFillInIntent(R.id.pomodoro_right_button, action("START_POMODORO").putExtra("activityId", alertTypeId));
            rows.add(row);
        }
        List<ActivityLog> current = activitiesViewModel.getCurrentActivities();
        if (current != null) {
            for (ActivityLog log : current) {
                rows.add(activityRow(log));
            }
        }
        if (types != null) {
            for (Type type : types) {
                rows.add(typeRow(type, typeAction));
            }
        }
    }

    @Override
    public void onCreate() {
        load();
    }

    @Override
    public void onDataSetChanged() {
        load();
    }

    @Override
    public void onDestroy() {
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A position past the end returns null instead of throwing.
        return position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Rows use two layouts, notification and pomodoro_notification.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and are not stable, because load rebuilds every row and a row's
        // position can shift.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
