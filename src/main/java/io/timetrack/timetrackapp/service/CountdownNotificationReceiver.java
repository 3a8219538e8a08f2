/*
 * Posts a notification when a countdown alarm fires for an activity that is still running.
 * onReceive first injects the three managers, then ignores any action but the countdown one. It
 * reloads the activity log by the activityId extra and drops the alarm if the log is gone, is not
 * RUNNING or has no notify date. It then builds the notification from the activity's type name and
 * the user's countdown alert sound, and tapping it opens MainActivity.
 */
package io.timetrack.timetrackapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.utils.ContextUtils;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the countdown-finished notification for the alarm that CountdownHandlerManager sets, while
 * that activity still runs, with the countdown alert sound.
 */
public class CountdownNotificationReceiver extends BroadcastReceiver {
    private static final Logger LOG = LoggerFactory.getLogger(CountdownNotificationReceiver.class);

    @Inject
    protected UserManager userManager;
    @Inject
    protected ActivityManager activityManager;
    @Inject
    protected TypeManager typeManager;


    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Filled here rather than at construction, as TaskerReceiver does: the fields are needed only
        // once a broadcast arrives, after the application has built its graph.
        MainApplication.inject(this);
        LOG.debug("Receive notification action: " + intent.getAction());
        if (!"io.timetrack.timetrackio.countdown".equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as id 0; the null check below covers a lookup that finds no log.
        ActivityLog log = activityManager.findById(intent.getLongExtra("activityId", 0));
        // A log that stopped running, or whose notify date was cleared, after the alarm was set
        // gets no notification.
        if (log == null || log.getState() != ActivityLog.ActivityLogState.RUNNING || log.getNotifyDate() == null) {
            return;
        }
        // The type may be gone, in which case the text is empty rather than the name.
        Type type = typeManager.findById(log.getTypeId());
        String alert = userManager.currentUser().getSettings().getCountdownSettings().getAlert();
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The sound is an android.resource URI built from the package name and the raw resource
        // that ContextUtils picks for the alert setting, and auto-cancel removes the notification
        // once tapped. The id posted below is the log id cast to int plus 200, so log 5 shows as
        // 205, and a later alarm for the same log replaces it.
        Notification notification = new NotificationCompat.Builder(ctx, "COUNTDOWN_CHANNEL_ID")
                .setContentTitle(ctx.getString(R.string.countdown))
                .setContentText(type != null ? type.getName() : "")
                .setSmallIcon(R.drawable.goal_notif_icon)
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + ctx.getPackageName() + "/" + ContextUtils.getRawForSound(alert)))
                .setContentIntent(contentIntent)
                .build();
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) log.getId() + 200, notification);
    }
}
