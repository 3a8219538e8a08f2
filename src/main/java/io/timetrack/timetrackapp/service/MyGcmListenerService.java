package io.timetrack.timetrackapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.sync.GcmEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives a server push as a start intent whose "type" extra names it ("sync" asks for a sync)
 * and posts it on the bus as a GcmEvent for a signed-in user.
 */
public class MyGcmListenerService extends Service {
    private static final Logger LOG = LoggerFactory.getLogger(MyGcmListenerService.class);

    @Inject
    protected EventBus bus;
    @Inject
    protected UserManager userManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent != null ? intent.getStringExtra("type") : null;
        LOG.debug("Push message: " + type);
        if (type != null && userManager.isLoggedIn()) {
            bus.post(new GcmEvent(type));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
