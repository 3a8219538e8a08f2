/*
 * Fills FieldDetailsActivity's five injected fields. The constructor stores a Provider for each
 * dependency. injectMembers asks each provider for an instance in the order field, statistics,
 * user, date and type manager, and passes it to a matching static setter. Each setter assigns the
 * protected field directly, which works because this class shares the activity's package.
 */
package io.timetrack.timetrackapp.ui.fields;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class FieldDetailsActivity_MembersInjector implements MembersInjector<FieldDetailsActivity> {
    private final Provider<FieldManager> fieldManagerProvider;
    private final Provider<StatisticsManager> statisticsManagerProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<DateManager> dateManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;

    public FieldDetailsActivity_MembersInjector(Provider<FieldManager> fieldManagerProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<UserManager> userManagerProvider, Provider<DateManager> dateManagerProvider, Provider<TypeManager> typeManagerProvider) {
        this.fieldManagerProvider = fieldManagerProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.dateManagerProvider = dateManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
    }

    /**
     * Each call takes a value from every provider in turn. Whether a manager is shared or new
     * depends on how its provider is bound.
     */
    @Override
    public void injectMembers(FieldDetailsActivity instance) {
        injectFieldManager(instance, fieldManagerProvider.get());
        injectStatisticsManager(instance, statisticsManagerProvider.get());
        injectUserManager(instance, userManagerProvider.get());
        injectDateManager(instance, dateManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
    }

    /**
     * The static setters can also be called on their own with instances that are already built,
     * for example to set a single dependency.
     */
    public static void injectFieldManager(FieldDetailsActivity instance, FieldManager fieldManager) {
        instance.fieldManager = fieldManager;
    }

    public static void injectStatisticsManager(FieldDetailsActivity instance, StatisticsManager statisticsManager) {
        instance.statisticsManager = statisticsManager;
    }

    public static void injectUserManager(FieldDetailsActivity instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectDateManager(FieldDetailsActivity instance, DateManager dateManager) {
        instance.dateManager = dateManager;
    }

    public static void injectTypeManager(FieldDetailsActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }
}
