/*
 * Dagger members injector that fills the four injected manager fields of NotificationService from
 * providers. injectMembers calls each provider's get once, in the order notification, activity,
 * type and user manager, and hands each result to a static setter. Each static setter writes a
 * single field directly and can be called on its own. It reaches the service's protected fields
 * through same-package access.
 */
package io.timetrack.timetrackapp.service;

import android.app.NotificationManager;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<UserManager> userManagerProvider;

    /**
     * The constructor parameters are ordered differently from the field declarations, and create
     * uses the same order as the constructor, so arguments must be passed in the parameter order.
     */
    public NotificationService_MembersInjector(Provider<NotificationManager> notificationManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
        this.notificationManagerProvider = notificationManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.userManagerProvider = userManagerProvider;
    }

    public static MembersInjector<NotificationService> create(Provider<NotificationManager> notificationManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
        return new NotificationService_MembersInjector(notificationManagerProvider, activityManagerProvider, typeManagerProvider, userManagerProvider);
    }

    @Override
    public void injectMembers(NotificationService instance) {
        // Each get runs at injection time, so the service keeps whatever instance the provider
        // returned at that moment.
        injectNotificationManager(instance, this.notificationManagerProvider.get());
        injectActivityManager(instance, this.activityManagerProvider.get());
        injectTypeManager(instance, this.typeManagerProvider.get());
        injectUserManager(instance, this.userManagerProvider.get());
    }

    public static void injectNotificationManager(NotificationService instance, NotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void injectActivityManager(NotificationService instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectTypeManager(NotificationService instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectUserManager(NotificationService instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
