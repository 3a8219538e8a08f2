package io.timetrack.timetrackapp.service;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Reminder alarms set by RemindHandler. NotificationReceiver's remind-me branch shows the reminder,
 * then the next one is scheduled.
 */
public class RemindNotificationReceiver extends NotificationReceiver {

    @Inject
    protected RemindHandler remindHandler;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        super.onReceive(ctx, intent);
        remindHandler.update();
    }
}
