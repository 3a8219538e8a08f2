/*
 * Fills CountdownNotificationReceiver's user, activity and type manager fields. injectMembers
 * draws one value from each provider per call, in that order, and hands it to the matching static
 * setter. The setters can also be called alone with a ready value, and they reach the protected
 * fields because both classes share this package.
 */
package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class CountdownNotificationReceiver_MembersInjector implements MembersInjector<CountdownNotificationReceiver> {
    private final Provider<UserManager> userManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;

    public CountdownNotificationReceiver_MembersInjector(Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
    }

    @Override
    public void injectMembers(CountdownNotificationReceiver instance) {
        // Each get() may return a new or a shared instance, depending on how the provider is
        // bound.
        injectUserManager(instance, userManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
    }

    public static void injectUserManager(CountdownNotificationReceiver instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectActivityManager(CountdownNotificationReceiver instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectTypeManager(CountdownNotificationReceiver instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }
}
