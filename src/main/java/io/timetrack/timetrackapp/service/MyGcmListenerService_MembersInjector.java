/*
 * Fills MyGcmListenerService's event bus and user manager fields. injectMembers takes one value
 * from each provider per call, bus first, and passes it to the matching static setter. The setters
 * write the protected fields directly, which works because both classes share this package, and
 * both fields must be set before onStartCommand reads them.
 */
package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class MyGcmListenerService_MembersInjector implements MembersInjector<MyGcmListenerService> {
    private final Provider<EventBus> busProvider;
    private final Provider<UserManager> userManagerProvider;

    public MyGcmListenerService_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
        this.busProvider = busProvider;
        this.userManagerProvider = userManagerProvider;
    }

    @Override
    public void injectMembers(MyGcmListenerService instance) {
        injectBus(instance, busProvider.get());
        injectUserManager(instance, userManagerProvider.get());
    }

    public static void injectBus(MyGcmListenerService instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectUserManager(MyGcmListenerService instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
