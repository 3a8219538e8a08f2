/*
 * Turns scheduled broadcasts into status-bar notifications, choosing one of three branches by the
 * prefix of the intent action: a remind-me prompt, a goal alert, or an end-of-pomodoro alert.
 * onReceive first fills the injected managers, then dispatches. The remind-me branch lives in
 * handleRemindMeNotification, and the goal and pomodoro branches build their notifications inline.
 * Each branch reads current state from the managers (user settings, running activities, goals and
 * goal notifications) and posts through NotificationManager under a fixed or goal-derived id, so a
 * later alert of the same kind replaces the earlier one.
 */
package io.timetrack.timetrackapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DayHour;
import io.timetrack.timetrackapp.core.Foreground;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.PomodoroSettings;
import io.timetrack.timetrackapp.core.model.RemindSettings;
import io.timetrack.timetrackapp.core.notification.GoalNotification;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.utils.ContextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger(NotificationReceiver.class);

    /**
     * These four fields stay null until onReceive runs MainApplication.inject, so no method may
     * touch them before that call.
     */
    @Inject
    protected GoalManager goalService;

    @Inject
    protected UserManager userManager;

    @Inject
    protected ActivityManager activityManager;

    @Inject
    protected GoalNotificationManager goalNotificationManager;


    private Uri getSound(Context ctx, String soundName) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + ctx.getPackageName() + "/" + ContextUtils.getRawForSound(soundName));
    }

    /**
     * Posts the reminder only when three checks pass in order: the app is in the background, the
     * running state of current activities fits the user's RemindWhen setting, and the current
     * weekday and hour are among the user's DayHours. Any failed check returns without posting.
     */
    private void handleRemindMeNotification(Context ctx) {
        LOG.debug("Show remind me notification if needed");
        final Foreground foreground = Foreground.get();
        // When the app is in the foreground the method returns here, so no prompt is posted while
        // the app is on screen.
        if (foreground.isBackground()) {
            LOG.info("in background");
        } else {
            LOG.debug("not in background");
            return;
        }

        final RemindSettings.RemindWhen remindMeType = userManager.currentUser().getRemindSettings().getWhen();
        LOG.debug("remindMeType=" + remindMeType);
        final List<ActivityLog> runningActivities = new ArrayList<>();
        final List<ActivityLog> currentActivities = activityManager.findCurrentActivities();
        for (ActivityLog currentActivity : currentActivities) {
            if (currentActivity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                runningActivities.add(currentActivity);
            }
        }
        // WHEN_RUNNING needs at least one RUNNING activity and WHEN_NOT_RUNNING needs none; any
        // other RemindWhen value skips both checks and goes on to the hour test.
        if ((remindMeType == RemindSettings.RemindWhen.WHEN_RUNNING) && (runningActivities.size() == 0)) {
            return;
        } else if ((remindMeType == RemindSettings.RemindWhen.WHEN_NOT_RUNNING) && (runningActivities.size() > 0)) {
            return;
        }
        final Set<DayHour> hours = userManager.currentUser().getRemindSettings().getDayHours();
        final Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and HOUR_OF_DAY from 0 to 23, so a
        // Monday at 14:30 gives DayHour(2, 14); the stored set must use the same numbering, and
        // contains relies on DayHour's equals and hashCode.
        final DayHour dayHour = new DayHour(calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY));
        if (hours.contains(dayHour)) {
            // The builder's later setContentIntent call replaces this intent with contentIntent2,
            // so tapping opens MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            String text = ctx.getString(R.string.remind_me_title_what_are_you_doing);
            String title = ctx.getString(R.string.settings_remind_me_title);
            Intent intent = new Intent(ctx, MainActivity.class);
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and
            // refreshes its extras instead of making another.
            PendingIntent contentIntent2 = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(ctx)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.goal_notif_icon)
                    .setChannelId("REMIND_CHANNEL_ID")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setTicker(text)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[]{0, 200, 300, 400, 0, 200, 300, 400, 0, 200, 300, 400, 0, 200, 300, 400})
                    .setContentIntent(contentIntent2)
                    .build();
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id makes each new reminder replace one still showing instead of stacking.
            notificationManager.notify(100500, notification);
            LOG.debug("Display remindme notification");
        } else {
            LOG.debug("Hours do not contain current dayHour: ");
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Filled here rather than at construction, as TaskerReceiver does: the fields are needed only
        // once a broadcast arrives, after the application has built its graph.
        MainApplication.inject(this);
        LOG.debug("Receive notification action: " + intent.getAction());
        String action = intent.getAction();

        // Prefixes are tested with startsWith, so any action beginning with one takes that branch,
        // and an action matching none posts nothing.
        if (action.startsWith("io.timetrack.timetrackapp.remindme")) {
            handleRemindMeNotification(ctx);
        } else if (action.startsWith("io.timetrack.timetrackio.goal_")) {
            // Missing extras read as 0 for both the goal id and the goal-notification id.
            long goalId = intent.getLongExtra("goal_id", 0);
            long notificationId = intent.getLongExtra("id", 0);
            Goal goal = goalService.findById(goalId);
            // A goal that is not found or is marked deleted only logs a warning and posts nothing.
            if (goal != null && !goal.isDeleted()) {
                LOG.debug("Show notification to user");
                GoalNotification gn = goalNotificationManager.findGoalNotification(notificationId);
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
                // LIMIT_DURATION goals get the limit wording and every other goal type the reach
                // wording, with the goal name put into the text by String.format.
                String text = String.format(ctx.getString(goal.getGoalType() == Goal.GoalType.LIMIT_DURATION ? R.string.goal_limit_text : R.string.goal_reach_text), goal.getName());
                String title = ctx.getString(goal.getGoalType() == Goal.GoalType.LIMIT_DURATION ? R.string.goal_limit_title : R.string.goal_reach_title);
                // A matching GoalNotification overrides both texts: its own text, under a generic
                // warning title.
                if (gn != null) {
                    title = ctx.getString(R.string.common_title_warning);
                    text = gn.getText();
                }
                Intent intent2 = new Intent(ctx, MainActivity.class);
                PendingIntent contentIntent2 = PendingIntent.getActivity(ctx, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
                // The goal's own channel is used when its id is non-null and non-empty; otherwise
                // the shared GOAL_CHANNEL_ID.
                String channelId = goal.getChannelId() != null && goal.getChannelId().length() > 0 ? goal.getChannelId() : "GOAL_CHANNEL_ID";
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.goal_notif_icon)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setTicker(text)
                        .setChannelId(channelId)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setVibrate(new long[]{0, 200, 300, 400, 0, 200, 300, 400, 0, 200, 300, 400, 0, 200, 300, 400})
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(contentIntent2);
                // Only a non-empty sound name overrides the default notification ringtone set
                // above; null or empty keeps the default.
                if (StringUtils.isNotEmpty(goal.getAlertSound())) {
                    LOG.info("Custom alert sound: " + goal.getAlertSound());
                    notificationBuilder.setSound(getSound(ctx, goal.getAlertSound()));
                }
                Notification notification = notificationBuilder.build();
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is the goal id plus 50, so goal 7 posts as 57, and a later alert for the
                // same goal replaces it.
                notificationManager.notify((int) goalId + 50, notification);
            } else {
                LOG.warn("Goal not found");
            }
        } else if (action.startsWith("io.timetrack.timetrackio.pomodoro")) {
            Intent intent2 = new Intent(ctx, MainActivity.class);
            PendingIntent contentIntent2 = PendingIntent.getActivity(ctx, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
            PomodoroSettings pomodoroSettings = userManager.currentUser().getPomodoroSettings();
            String text = null;
            // valueOf needs the pomodoroType extra to be exactly the name of a PomodoroType
            // constant.
            ActivityLogInterval.PomodoroType pomodoroType = ActivityLogInterval.PomodoroType.valueOf(intent.getStringExtra("pomodoroType"));
            String alertSound = null;
            String channelId = "POMODORO_CHANNEL_ID";
            // Work uses POMODORO_CHANNEL_ID with the pomodoro alert; short and long breaks both
            // use POMODORO_BREAK_CHANNEL_ID with the break alert and differ only in text.
            if (pomodoroType == ActivityLogInterval.PomodoroType.Work) {
                text = ctx.getString(R.string.pomodoro_notification_work_complete);
                alertSound = pomodoroSettings.getPomodoroAlert();
            } else if (pomodoroType == ActivityLogInterval.PomodoroType.ShortBreak) {
                channelId = "POMODORO_BREAK_CHANNEL_ID";
                text = ctx.getString(R.string.pomodoro_notification_short_break_complete);
                alertSound = pomodoroSettings.getBreakAlert();
            } else if (pomodoroType == ActivityLogInterval.PomodoroType.LongBreak) {
                channelId = "POMODORO_BREAK_CHANNEL_ID";
                text = ctx.getString(R.string.pomodoro_notification_long_break_complete);
                alertSound = pomodoroSettings.getBreakAlert();
            }
            Notification notification;
            notification = new NotificationCompat.Builder(ctx)
                    .setContentTitle(ctx.getString(R.string.common_title_warning))
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setSmallIcon(R.drawable.goal_notif_icon)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSound(getSound(ctx, alertSound))
                    .setContentIntent(contentIntent2)
                    .build();
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is shared by all pomodoro alerts, so each one replaces the last.
            notificationManager.notify(1, notification);

        }


    }
}
