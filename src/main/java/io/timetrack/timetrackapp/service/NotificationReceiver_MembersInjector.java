/*
 * Copies four dependencies from Dagger providers into NotificationReceiver's protected fields, one
 * provider per field. injectMembers asks each provider once per call and hands the value to the
 * matching static setter, so a receiver must pass through it before any manager is read. The
 * static setters can write the protected fields directly because this class shares the receiver's
 * package.
 */
package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class NotificationReceiver_MembersInjector implements MembersInjector<NotificationReceiver> {

    private final Provider<GoalManager> goalServiceProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<GoalNotificationManager> goalNotificationManagerProvider;


    /**
     * Providers are only stored here; nothing is fetched until injectMembers runs.
     */
    public NotificationReceiver_MembersInjector(Provider<GoalManager> goalServiceProvider, Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<GoalNotificationManager> goalNotificationManagerProvider) {
        this.goalServiceProvider = goalServiceProvider;
        this.userManagerProvider = userManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.goalNotificationManagerProvider = goalNotificationManagerProvider;
    }

    @Override
    public void injectMembers(NotificationReceiver instance) {
        // Fields are set in declaration order, and each call overwrites all four, so injecting the
        // same receiver again replaces earlier values.
        injectGoalService(instance, goalServiceProvider.get());
        injectUserManager(instance, userManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
        injectGoalNotificationManager(instance, goalNotificationManagerProvider.get());

    }

    public static void injectGoalService(NotificationReceiver instance, GoalManager goalService) {
        instance.goalService = goalService;
    }

    public static void injectUserManager(NotificationReceiver instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectActivityManager(NotificationReceiver instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectGoalNotificationManager(NotificationReceiver instance, GoalNotificationManager goalNotificationManager) {
        instance.goalNotificationManager = goalNotificationManager;
    }
}
