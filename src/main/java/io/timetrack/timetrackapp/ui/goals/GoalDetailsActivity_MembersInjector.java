/*
 * Fills GoalDetailsActivity's five injected manager fields. injectMembers asks each Provider for
 * an instance, in the order goal, type, statistics, activity, date, and passes it to a static
 * setter. The setters write the protected fields directly, which this class can do because it is
 * in the same package. Each injectMembers call fetches values from the providers again, so whether
 * instances are shared depends on how those providers are bound.
 */
package io.timetrack.timetrackapp.ui.goals;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;

import javax.inject.Provider;

public final class GoalDetailsActivity_MembersInjector implements MembersInjector<GoalDetailsActivity> {
    /**
     * Held rather than resolved in the constructor; values are obtained only when injectMembers
     * runs.
     */
    private final Provider<GoalManager> goalManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<StatisticsManager> statisticsManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<DateManager> dateManagerProvider;

    public GoalDetailsActivity_MembersInjector(Provider<GoalManager> goalManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<DateManager> dateManagerProvider) {
        this.goalManagerProvider = goalManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.dateManagerProvider = dateManagerProvider;
    }

    @Override
    public void injectMembers(GoalDetailsActivity instance) {
        injectGoalManager(instance, goalManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
        injectStatisticsManager(instance, statisticsManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
        injectDateManager(instance, dateManagerProvider.get());
    }

    /**
     * Each static setter writes one field and needs no provider, so a caller can set a single
     * manager directly.
     */
    public static void injectGoalManager(GoalDetailsActivity instance, GoalManager goalManager) {
        instance.goalManager = goalManager;
    }

    public static void injectTypeManager(GoalDetailsActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectStatisticsManager(GoalDetailsActivity instance, StatisticsManager statisticsManager) {
        instance.statisticsManager = statisticsManager;
    }

    public static void injectActivityManager(GoalDetailsActivity instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectDateManager(GoalDetailsActivity instance, DateManager dateManager) {
        instance.dateManager = dateManager;
    }
}
