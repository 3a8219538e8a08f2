package io.timetrack.timetrackapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;

import javax.inject.Inject;

/**
 * Restores what a reboot or an app update clears: the ongoing activity notifications and the
 * reminder alarm.
 */
public class NotificationSetter extends BroadcastReceiver {

    @Inject
    protected StatusBarNotificationManager statusBarNotificationManager;
    @Inject
    protected RemindHandler remindHandler;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Filled here rather than at construction, as TaskerReceiver does: the fields are needed only
        // once a broadcast arrives, after the application has built its graph.
        MainApplication.inject(this);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            statusBarNotificationManager.updateNotifications(context);
            remindHandler.update();
        }
    }
}
