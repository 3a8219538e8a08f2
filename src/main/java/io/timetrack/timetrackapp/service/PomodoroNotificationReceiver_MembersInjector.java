/*
 * Fills the user and activity manager fields that PomodoroNotificationReceiver inherits from
 * NotificationReceiver. injectMembers takes one value from each provider per call, user manager
 * first, and passes it to the matching static setter. The setters write the fields directly and
 * can also be called alone with a ready value.
 */
package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class PomodoroNotificationReceiver_MembersInjector implements MembersInjector<PomodoroNotificationReceiver> {
    private final Provider<UserManager> userManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;

    public PomodoroNotificationReceiver_MembersInjector(Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
    }

    @Override
    public void injectMembers(PomodoroNotificationReceiver instance) {
        injectUserManager(instance, userManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
    }

    public static void injectUserManager(PomodoroNotificationReceiver instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectActivityManager(PomodoroNotificationReceiver instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }
}
