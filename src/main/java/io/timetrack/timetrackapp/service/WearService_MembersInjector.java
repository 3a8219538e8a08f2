package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.watch.WatchManager;

import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class WearService_MembersInjector implements MembersInjector<WearService> {
    private final Provider<EventBus> busProvider;
    private final Provider<WatchManager> watchManagerProvider;

    public WearService_MembersInjector(Provider<EventBus> busProvider, Provider<WatchManager> watchManagerProvider) {
        this.busProvider = busProvider;
        this.watchManagerProvider = watchManagerProvider;
    }

    @Override
    public void injectMembers(WearService instance) {
        injectBus(instance, busProvider.get());
        injectWatchManager(instance, watchManagerProvider.get());
    }

    public static void injectBus(WearService instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectWatchManager(WearService instance, WatchManager watchManager) {
        instance.watchManager = watchManager;
    }
}
