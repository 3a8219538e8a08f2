package io.timetrack.timetrackapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Inject;

/**
 * One-shot service: each start schedules the next reminder from the current user's settings, then
 * the service stops.
 */
public class RemindNotificationService extends Service {

    @Inject
    protected UserManager userManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new RemindHandler(getApplicationContext(), userManager).update();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
