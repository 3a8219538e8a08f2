/*
 * Builds and posts status-bar notifications for the user's current time-tracking activities, or
 * one pomodoro notification while a pomodoro is active. updateNotifications is the central path:
 * it cancels every notification, reads a preference that picks none, running-only or all
 * activities, and sorts the current activities. It then either posts the pomodoro notification
 * under id 12345 and stops there, or posts up to ten activity notifications under ids 101 to 110
 * through getNotification. Each notification is a custom RemoteViews layout with a chronometer and
 * buttons whose PendingIntents start NotifyActivityHandler with an "action" extra and the activity
 * id. The service does one update per start command and then stops itself, while the static update
 * method runs the same logic on an unstarted instance whose managers are passed in rather than
 * injected.
 */
package io.timetrack.timetrackapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Pomodoro;
import io.timetrack.timetrackapp.core.model.PomodoroSettings;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationService extends Service {
    private static final Logger LOG = LoggerFactory.getLogger(NotificationService.class);
    @Inject
    protected ActivityManager activityManager;
    /**
     * One builder is reused for every activity notification, and getNotification sets its fields
     * again before each build. It stays null until onCreate or update assigns it, so
     * getNotification must not run before either of those.
     */
    private NotificationCompat.Builder notificationBuilder;
    @Inject
    protected NotificationManager notificationManager;
    /**
     * Only cancelled and cleared in this class, when updateNotifications finds no active pomodoro.
     */
    private Timer pomodoroTimer;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected UserManager userManager;
    /**
     * The expanded and collapsed pomodoro views both inflate the same layout; the collapsed one
     * then hides its third line and both buttons. Both are replaced on every
     * getPomodoroNotification call.
     */
    private RemoteViews mPomodoroContentView;
    private RemoteViews mPomodoroShortContentView;

    /**
     * The code below changes text color only for "light" and "dark"; any other value, including
     * the default "system", keeps the layout's own colors.
     */
    private String getNotificationFontColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("notification_bar_font_color", "system");
    }

    /**
     * Returns null when no Type exists for the activity's type id, and updateNotifications then
     * posts nothing for that slot.
     */
    private Notification getNotification(ActivityLog activity) {
        String title;
        Type type = this.typeManager.findById(activity.getTypeId());
        if (type == null) {
            LOG.error("activityType was not found for activity=" + activity.getTypeId());
            return null;
        }
        String title2 = type.getName();
        // The title is the type name, with a non-empty comment added in brackets, so type "Work"
        // with comment "report" gives "Work [report]"; a null or empty comment gives just "Work".
        if (activity.getComment() == null || activity.getComment().length() <= 0) {
            title = title2;
        } else {
            title = title2 + " [" + activity.getComment() + "]";
        }
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the body of the notification opens MainActivity.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        this.notificationBuilder.setSmallIcon(R.drawable.goal_notif_icon);
        this.notificationBuilder.setContentText(title);
        this.notificationBuilder.setAutoCancel(false);
        this.notificationBuilder.setOnlyAlertOnce(true);
        this.notificationBuilder.setOngoing(true);
        this.notificationBuilder.setContentIntent(intent);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
        Bitmap b = ImageUtils.getTypeBitmap(this, type);
        contentView.setImageViewBitmap(R.id.icon, b);
        Intent pauseIntent = new Intent(this, NotifyActivityHandler.class);
        // Every button intent gets an action made of the button name and activity id. All of them
        // use request code 0, and without distinct actions the PendingIntents of different buttons
        // and activities would be treated as equal and share one intent.
        pauseIntent.setAction("pause_" + activity.getId());
        pauseIntent.putExtra("action", "pause");
        pauseIntent.putExtra("activity", activity.getId());
        PendingIntent pendingPauseIntent = PendingIntent.getService(this, 0, pauseIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.notification_pause, pendingPauseIntent);
        Intent resumeIntent = new Intent(this, NotifyActivityHandler.class);
        resumeIntent.setAction("resume_" + activity.getId());
        resumeIntent.putExtra("action", "resume");
        resumeIntent.putExtra("activity", activity.getId());
        PendingIntent resumeStopIntent = PendingIntent.getService(this, 0, resumeIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.notification_resume, resumeStopIntent);
        Intent stopIntent = new Intent(this, NotifyActivityHandler.class);
        stopIntent.setAction("stop_" + activity.getId());
        stopIntent.putExtra("action", "stop");
        stopIntent.putExtra("activity", activity.getId());
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.notification_stop, pendingStopIntent);
        // The primary-timer setting decides whether the chronometer shows the activity's total
        // time or only the time since its start.
        UserSettings.PrimaryTimer primaryTimer = this.userManager.currentUser().getSettings().getPrimaryTimer();
        // A running activity shows pause and hides resume, using visibility 0 to show and 8 to
        // hide a view. Its chronometer counts up from a base set that many milliseconds before
        // elapsedRealtime.
        if (activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
            contentView.setViewVisibility(R.id.notification_resume, 8);
            contentView.setViewVisibility(R.id.notification_pause, 0);
            long totalLogDuration = 0L;
            for (ActivityLogInterval i : activity.getIntervals()) {
                // Sums the closed intervals in milliseconds.
                totalLogDuration += i.getTo().getTime() - i.getFrom().getTime();
            }
            // In total mode the elapsed time is the summed intervals plus the time since start, so
            // 15 minutes of intervals and a start 2 minutes ago show 17:00 and count on; otherwise
            // the same activity shows 2:00.
            if (primaryTimer == UserSettings.PrimaryTimer.PrimaryTimerTotal) {
                contentView.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime() - (totalLogDuration + new Date().getTime() - activity.getStart().getTime()), null, true);
            } else {
                contentView.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime() - (new Date().getTime() - activity.getStart().getTime()), null, true);
            }
        } else {
            // A stopped activity shows resume and hides pause, and its chronometer does not tick.
            contentView.setViewVisibility(R.id.notification_resume, 0);
            contentView.setViewVisibility(R.id.notification_pause, 8);
            if (primaryTimer == UserSettings.PrimaryTimer.PrimaryTimerTotal) {
                // getDuration is in seconds, so a duration of 900 shows a frozen 15:00 in total
                // mode, while the other mode shows 00:00.
                contentView.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime() - activity.getDuration() * 1000, null, false);
            } else {
                contentView.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime(), null, false);
            }
        }
        String chosenColor = getNotificationFontColor(getApplicationContext());
        boolean isNavigationInDarkMode = false;
        // On API 29 and up, the night-mode bits of the app's uiMode force white text, except when
        // the current user's email equals one fixed address. Forced white text takes priority over
        // the font-color preference.
        if (Build.VERSION.SDK_INT >= 29 && ((getApplicationContext().getResources().getConfiguration().uiMode & 48) == 32) && !"user@mail.example".equalsIgnoreCase(this.userManager.currentUser().getEmail())) {
            isNavigationInDarkMode = true;
        }
        if (isNavigationInDarkMode) {
            // -1 is opaque white as an ARGB color int.
            contentView.setTextColor(R.id.chronometer, -1);
            contentView.setTextColor(R.id.text, -1);
        } else {
            if (chosenColor.equals("light")) {
                contentView.setTextColor(R.id.chronometer, -1);
                contentView.setTextColor(R.id.text, -1);
            } else if (chosenColor.equals("dark")) {
                // -16777216 is opaque black as an ARGB color int.
                contentView.setTextColor(R.id.chronometer, -16777216);
                contentView.setTextColor(R.id.text, -16777216);
            }
        }
        contentView.setTextViewText(R.id.text, title);
        this.notificationBuilder.setCustomContentView(contentView);
        return this.notificationBuilder.build();
    }

    /**
     * Builds a collapsed and an expanded view, posts the result itself under id 12345 and also
     * returns it. updateNotifications posts the returned copy again under the same id, and a
     * second notify with the same id replaces the first rather than adding another. Returns null
     * when the activity's type is missing, but setupDuration has already changed the pomodoro by
     * then.
     */
    private Notification getPomodoroNotification(Pomodoro pomodoro) {
        this.mPomodoroContentView = new RemoteViews(getPackageName(), R.layout.pomodoro_notification);
        this.mPomodoroShortContentView = new RemoteViews(getPackageName(), R.layout.pomodoro_notification);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Context context = getApplicationContext();

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // This has to come before getDuration below, because it sets the pomodoro's length in
        // seconds for its current phase.
        setupDuration(pomodoro);
        ActivityLog activity = pomodoro.getActivity();
        Date startTime = activity.getStart();
        Type type = this.typeManager.findById(activity.getTypeId());
        if (type == null) {
            LOG.error("activityType was not found for pomodoro activity=" + activity.getTypeId());
            return null;
        }
        long now = new Date().getTime();
        long startTimestamp = startTime.getTime();
        long duration = pomodoro.getDuration();
        // This uses its own builder instead of the shared notificationBuilder, so the settings
        // made here never change the activity notifications.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "STATUS_BAR_CHANNEL_ID");

        builder.setSmallIcon(R.drawable.goal_notif_icon);
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setPriority(2);

        Bitmap b = ImageUtils.getTypeBitmap(this, type);
        mPomodoroContentView.setImageViewBitmap(R.id.pomodoro_type_icon, b);
        mPomodoroShortContentView.setImageViewBitmap(R.id.pomodoro_type_icon, b);
        mPomodoroContentView.setTextViewText(R.id.pomodoro_type_text, type.getName());
        mPomodoroShortContentView.setTextViewText(R.id.pomodoro_type_text, type.getName());
        // This base counts up from the start time, offset by the activity's duration, which is
        // converted from seconds to milliseconds.
        long base = SystemClock.elapsedRealtime() + (activity.getStart().getTime() - System.currentTimeMillis()) - activity.getDuration() * 1000L;
        // With a start 3 minutes ago and an activity duration of 60 seconds, the base sits 240000
        // ms before elapsedRealtime, so both views show 4:00 and count up.
        mPomodoroContentView.setChronometer(R.id.pomodoro_chronometer, base, null, true);
        mPomodoroShortContentView.setChronometer(R.id.pomodoro_chronometer, base, null, true);
        // Only the expanded view shows the third line; the collapsed view also loses both buttons
        // further below.
        mPomodoroShortContentView.setViewVisibility(R.id.line3, 8);
        builder.setCustomContentView(this.mPomodoroShortContentView);
        builder.setCustomBigContentView(this.mPomodoroContentView);
        // In the Work phase, the left button asks NotifyActivityHandler for a break and the right
        // one for a reset, each with its own per-activity action.
        if (pomodoro.getActivity().getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
            this.mPomodoroContentView.setTextViewText(R.id.pomodoro_left_button_text, getResources().getString(R.string.pomodoro_action_break));
            this.mPomodoroContentView.setImageViewBitmap(R.id.pomodoro_left_button_image, ImageUtils.getTypeBitmap(this, "ic_free_breakfast_black_24dp", -12303292));
            this.mPomodoroContentView.setTextViewText(R.id.pomodoro_right_button_text, getResources().getString(R.string.pomodoro_action_reset));
            this.mPomodoroContentView.setImageViewBitmap(R.id.pomodoro_right_button_image, ImageUtils.getTypeBitmap(this, "ic_replay_black_24dp", -12303292));
            Intent breakIntent = new Intent(this, NotifyActivityHandler.class);
            breakIntent.setAction("pomodoro_break_" + activity.getId());
            breakIntent.putExtra("action", "pomodoro_break");
            breakIntent.putExtra("activity", activity.getId());
            PendingIntent pendingPauseIntent = PendingIntent.getService(this, 0, breakIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
            this.mPomodoroContentView.setOnClickPendingIntent(R.id.pomodoro_left_button, pendingPauseIntent);
            Intent resetIntent = new Intent(this, NotifyActivityHandler.class);
            resetIntent.setAction("pomodoro_reset_" + activity.getId());
            resetIntent.putExtra("action", "pomodoro_reset");
            resetIntent.putExtra("activity", activity.getId());
            PendingIntent pendingResetIntent = PendingIntent.getService(this, 0, resetIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
            this.mPomodoroContentView.setOnClickPendingIntent(R.id.pomodoro_right_button, pendingResetIntent);
        } else if (pomodoro.getActivity().getPomodoroType() == ActivityLogInterval.PomodoroType.ShortBreak || pomodoro.getActivity().getPomodoroType() == ActivityLogInterval.PomodoroType.LongBreak) {
            this.mPomodoroContentView.setTextViewText(R.id.pomodoro_left_button_text, getResources().getString(R.string.pomodoro_action_resume));
            this.mPomodoroContentView.setImageViewBitmap(R.id.pomodoro_left_button_image, ImageUtils.getTypeBitmap(this, "ic_play_arrow_black_24dp", -12303292));
            this.mPomodoroContentView.setTextViewText(R.id.pomodoro_right_button_text, getResources().getString(R.string.pomodoro_action_start_new));
            this.mPomodoroContentView.setImageViewBitmap(R.id.pomodoro_right_button_image, ImageUtils.getTypeBitmap(this, "ic_add_white_24dp", -12303292));
            Intent resumeIntent = new Intent(this, NotifyActivityHandler.class);
            resumeIntent.setAction("pomodoro_resume_" + activity.getId());
            resumeIntent.putExtra("action", "pomodoro_resume");
            resumeIntent.putExtra("activity", activity.getId());
            PendingIntent pendingResumeIntent = PendingIntent.getService(this, 0, resumeIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
            this.mPomodoroContentView.setOnClickPendingIntent(R.id.pomodoro_left_button, pendingResumeIntent);
            this.mPomodoroContentView.setOnClickPendingIntent(R.id.pomodoro_right_button, contentIntent);
        }
        // Buttons appear only in the expanded view.
        this.mPomodoroShortContentView.setViewVisibility(R.id.pomodoro_left_button, 8);
        this.mPomodoroShortContentView.setViewVisibility(R.id.pomodoro_right_button, 8);
        this.notificationManager.notify(12345, builder.build());
        return builder.build();
    }

    /**
     * This reads the settings from the current user on every call, so changed settings apply at
     * the next update.
     */
    private PomodoroSettings getPomodoroSettings() {
        return this.userManager.currentUser().getPomodoroSettings();
    }

    /**
     * Sets the duration in seconds for the activity's phase: Work takes the pomodoro time,
     * ShortBreak the break time and LongBreak the long-break time. It leaves the duration as it is
     * when the pomodoro has no activity or the type is any other value.
     */
    private void setupDuration(Pomodoro pomodoro) {
        if (!(pomodoro.getActivity() == null)) {
            ActivityLog activity = pomodoro.getActivity();
            if (activity.getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
                pomodoro.setDuration(getPomodoroSettings().getPomodoroTimeInSeconds());
            } else if (activity.getPomodoroType() == ActivityLogInterval.PomodoroType.ShortBreak) {
                pomodoro.setDuration(getPomodoroSettings().getBreakTimeInSeconds());
            } else if (activity.getPomodoroType() == ActivityLogInterval.PomodoroType.LongBreak) {
                pomodoro.setDuration(getPomodoroSettings().getLongBreakTimeInSeconds());
            }
        }
    }

    /**
     * Every run rebuilds from scratch, and cancelAll first removes notifications of activities
     * that are no longer current. A SecurityException is logged and ends the rest of the run.
     */
    private void updateNotifications() {
        try {
            this.notificationManager.cancelAll();
            // "none" posts nothing at all, not even a pomodoro; "running" skips paused activities;
            // any other value shows every current activity.
            String pref = PreferenceManager.getDefaultSharedPreferences(this).getString("notification_bar_activities_pref", "running");
            if (!pref.equals("none")) {
                // Sorting this new list reorders only the list, not the collection the manager
                // returned.
                List<ActivityLog> activities = new ArrayList<>(this.activityManager.findCurrentActivities());
                // Running activities first (newest start first), then paused ones by most recent interval end
                Collections.sort(activities, (ActivityLog o1, ActivityLog o2) -> {
                    List<ActivityLogInterval> intervals1;
                    List<ActivityLogInterval> intervals2;
                    if (o1.getState() == ActivityLog.ActivityLogState.RUNNING || o2.getState() == ActivityLog.ActivityLogState.RUNNING) {
                        if (o1.getState() == o2.getState()) {
                            return o2.getStart().compareTo(o1.getStart());
                        }
                        if (o1.getState() == ActivityLog.ActivityLogState.RUNNING) {
                            return -1;
                        }
                        return 1;
                    }
                    intervals1 = o1.getIntervals();
                    intervals2 = o2.getIntervals();
                    // For two non-running activities, either having no intervals makes them
                    // compare equal, and since Collections.sort is stable they keep their order.
                    // Otherwise the later end of the last interval sorts first, so one that ended
                    // at 10:05 comes before one that ended at 10:00.
                    if (intervals1.size() <= 0 || intervals2.size() <= 0) {
                        return 0;
                    } else {
                        ActivityLogInterval last1 = intervals1.get(intervals1.size() - 1);
                        return intervals2.get(intervals2.size() - 1).getTo().compareTo(last1.getTo());
                    }
                });
                LOG.info("Updating notifications, number of activities: " + activities.size());
                // An active pomodoro takes over the status bar: only its notification is posted,
                // and activity notifications are skipped for this run.
                if (this.activityManager.hasActivePomodoros()) {
                    Notification pomodoroNotification = getPomodoroNotification(this.activityManager.currentPomodoro());
                    if (pomodoroNotification != null) {
                        this.notificationManager.notify(12345, pomodoroNotification);
                    }
                    return;
                }
                if (this.pomodoroTimer != null) {
                    this.pomodoroTimer.cancel();
                    this.pomodoroTimer = null;
                }
                // i counts each activity that the preference lets through, including those whose
                // notification fails to build, so at most ten are posted with ids 101 to 110, and
                // the eleventh and later ones are dropped.
                int i = 1;
                for (ActivityLog activity : activities) {
                    // Paused activities are skipped only when the preference is "running"; running
                    // ones always pass.
                    if (!pref.equals("running") || activity.getState() != ActivityLog.ActivityLogState.PAUSED) {
                        if (i <= 10) {
                            Notification notification = getNotification(activity);
                            if (notification != null) {
                                this.notificationManager.notify(i + 100, notification);
                            }
                        }
                        i++;
                    }
                }
            }
        } catch (SecurityException e) {
            LOG.error("Security Exception: " + e.getMessage());
        }
    }

    /**
     * Runs the update for StatusBarNotificationManager on an instance bound to the given context,
     * without starting the service.
     */
    static void update(Context context, NotificationManager notificationManager, ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
        NotificationService service = new NotificationService();
        // attachBaseContext gives the bare instance a context, so getPackageName, resources and
        // preferences work. The fields are set directly because onCreate and injection never run
        // on this instance.
        service.attachBaseContext(context);
        service.notificationManager = notificationManager;
        service.activityManager = activityManager;
        service.typeManager = typeManager;
        service.userManager = userManager;
        // The builder has to be set before updateNotifications, because getNotification uses it
        // without a null check.
        service.notificationBuilder = new NotificationCompat.Builder(context, "STATUS_BAR_CHANNEL_ID");
        service.updateNotifications();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.debug("create NotificationService");
        // Injection fills all four manager fields before any start command reads them.
        MainApplication.inject(this);
        this.notificationBuilder = new NotificationCompat.Builder(this, "STATUS_BAR_CHANNEL_ID");
    }

    /**
     * Binding is not supported; the service is only used by starting it.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        LOG.debug("destroy NotificationService");
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start does one full update and then stops the service, and START_NOT_STICKY keeps
        // the system from recreating it after it is killed.
        updateNotifications();
        stopSelf();
        return START_NOT_STICKY;
    }
}
