/*
 * Dagger members injector for RemindMeHoursDialog: injectMembers takes a UserManager and an
 * EventBus from their providers and writes them into the dialog's protected fields, the user
 * manager first. The static setters let each field be set on its own, without a provider.
 */
package io.timetrack.timetrackapp.view;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class RemindMeHoursDialog_MembersInjector implements MembersInjector<RemindMeHoursDialog> {
    private final Provider<UserManager> userManagerProvider;
    private final Provider<EventBus> busProvider;

    public RemindMeHoursDialog_MembersInjector(Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
        this.userManagerProvider = userManagerProvider;
        this.busProvider = busProvider;
    }

    @Override
    public void injectMembers(RemindMeHoursDialog instance) {
        // Each injection asks both providers again.
        injectUserManager(instance, userManagerProvider.get());
        injectBus(instance, busProvider.get());
    }

    public static void injectUserManager(RemindMeHoursDialog instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectBus(RemindMeHoursDialog instance, EventBus bus) {
        instance.bus = bus;
    }
}
