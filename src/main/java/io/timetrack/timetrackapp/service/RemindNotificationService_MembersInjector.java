package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class RemindNotificationService_MembersInjector implements MembersInjector<RemindNotificationService> {
    private final Provider<UserManager> userManagerProvider;

    public RemindNotificationService_MembersInjector(Provider<UserManager> userManagerProvider) {
        this.userManagerProvider = userManagerProvider;
    }

    @Override
    public void injectMembers(RemindNotificationService instance) {
        injectUserManager(instance, userManagerProvider.get());
    }

    public static void injectUserManager(RemindNotificationService instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
