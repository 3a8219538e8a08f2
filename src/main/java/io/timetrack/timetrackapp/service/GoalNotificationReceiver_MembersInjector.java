/*
 * Fills the four injected fields that GoalNotificationReceiver inherits from NotificationReceiver:
 * the goal manager, kept in a field named goalService, plus the user, activity and goal
 * notification managers. injectMembers draws one value from each provider per call, in that order,
 * and passes it to the static setter for that field. The setters can be called alone with a ready
 * value, and they write the fields directly, which needs the fields to be visible from this
 * package.
 */
package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class GoalNotificationReceiver_MembersInjector implements MembersInjector<GoalNotificationReceiver> {
    private final Provider<GoalManager> goalServiceProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<GoalNotificationManager> goalNotificationManagerProvider;

    public GoalNotificationReceiver_MembersInjector(Provider<GoalManager> goalServiceProvider, Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<GoalNotificationManager> goalNotificationManagerProvider) {
        this.goalServiceProvider = goalServiceProvider;
        this.userManagerProvider = userManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.goalNotificationManagerProvider = goalNotificationManagerProvider;
    }

    @Override
    public void injectMembers(GoalNotificationReceiver instance) {
        // The GoalManager provider feeds the goalService field; the names differ but the types
        // match.
        injectGoalService(instance, goalServiceProvider.get());
        injectUserManager(instance, userManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
        injectGoalNotificationManager(instance, goalNotificationManagerProvider.get());
    }

    public static void injectGoalService(GoalNotificationReceiver instance, GoalManager goalService) {
        instance.goalService = goalService;
    }

    public static void injectUserManager(GoalNotificationReceiver instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectActivityManager(GoalNotificationReceiver instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectGoalNotificationManager(GoalNotificationReceiver instance, GoalNotificationManager goalNotificationManager) {
        instance.goalNotificationManager = goalNotificationManager;
    }
}
