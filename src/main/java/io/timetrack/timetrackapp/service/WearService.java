package io.timetrack.timetrackapp.service;

import com.google.android.gms.wearable.WearableListenerService;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.watch.WatchManager;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Wakes the app for data-layer traffic from the watch. Injection builds the WatchManager, whose
 * own listeners then handle watch traffic and which sends the current data to a connected watch;
 * the service passes nothing on itself, so no event is handled twice.
 */
public class WearService extends WearableListenerService {

    @Inject
    protected EventBus bus;
    @Inject
    protected WatchManager watchManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.inject(this);
    }
}
