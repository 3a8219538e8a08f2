package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class RemindNotificationReceiver_MembersInjector implements MembersInjector<RemindNotificationReceiver> {
    private final Provider<UserManager> userManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<RemindHandler> remindHandlerProvider;

    public RemindNotificationReceiver_MembersInjector(Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<RemindHandler> remindHandlerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.remindHandlerProvider = remindHandlerProvider;
    }

    @Override
    public void injectMembers(RemindNotificationReceiver instance) {
        injectUserManager(instance, userManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
        injectRemindHandler(instance, remindHandlerProvider.get());
    }

    public static void injectUserManager(RemindNotificationReceiver instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectActivityManager(RemindNotificationReceiver instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectRemindHandler(RemindNotificationReceiver instance, RemindHandler remindHandler) {
        instance.remindHandler = remindHandler;
    }
}
