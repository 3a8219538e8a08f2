/*
 * A service that, on each start, sends the activities widget provider its update broadcast and
 * then stops itself. The context it sends with is injected in onCreate, which Android runs before
 * onStartCommand.
 */
package io.timetrack.timetrackapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider;

import javax.inject.Inject;

/**
 * One-shot service: each start asks the activities widget to redraw, then the service stops.
 */
public class ActivitiesWidgetEventHandlerService extends Service {

    @Inject
    protected Context ctx;

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An explicit intent to the provider class with its own action, so only that provider
        // receives it.
        ctx.sendBroadcast(new Intent(ctx, ActivitiesWidgetProvider.class).setAction("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_UPDATE"));
        // Stopping by startId leaves the service running if a later start has already arrived;
        // START_NOT_STICKY keeps it from being recreated after its process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
