/*
 * A service that, on each start, sends the goals widget provider its update broadcast and then
 * stops. The context comes from injection in onCreate, which runs before any onStartCommand.
 */
package io.timetrack.timetrackapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.widget.goals.GoalsWidgetProvider;

import javax.inject.Inject;

/**
 * One-shot service: each start asks the goals widget to redraw, then the service stops.
 */
public class GoalWidgetEventHandlerService extends Service {

    @Inject
    protected Context ctx;

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The explicit component plus the action mean only GoalsWidgetProvider gets the update.
        // stopSelf(startId) does not stop the service if a newer start is pending, and
        // START_NOT_STICKY means no restart after the process dies.
        ctx.sendBroadcast(new Intent(ctx, GoalsWidgetProvider.class).setAction("io.timetrack.timetrackapp.GOALS_VIEW_MODEL_UPDATE"));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
