/*
 * Fills NotificationSetter's two injected fields from providers. injectMembers asks each provider
 * for a value on every call, so a provider that makes new objects yields fresh ones for each
 * receiver. The static setters write one field directly, which works because the fields are
 * protected and both classes share this package.
 */
package io.timetrack.timetrackapp.receiver;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;

import javax.inject.Provider;

public final class NotificationSetter_MembersInjector implements MembersInjector<NotificationSetter> {
    private final Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider;
    private final Provider<RemindHandler> remindHandlerProvider;

    public NotificationSetter_MembersInjector(Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider, Provider<RemindHandler> remindHandlerProvider) {
        this.statusBarNotificationManagerProvider = statusBarNotificationManagerProvider;
        this.remindHandlerProvider = remindHandlerProvider;
    }

    @Override
    public void injectMembers(NotificationSetter instance) {
        // The notification manager is set before the reminder handler, and both must be set before
        // onReceive reads them.
        injectStatusBarNotificationManager(instance, statusBarNotificationManagerProvider.get());
        injectRemindHandler(instance, remindHandlerProvider.get());
    }

    public static void injectStatusBarNotificationManager(NotificationSetter instance, StatusBarNotificationManager statusBarNotificationManager) {
        instance.statusBarNotificationManager = statusBarNotificationManager;
    }

    public static void injectRemindHandler(NotificationSetter instance, RemindHandler remindHandler) {
        instance.remindHandler = remindHandler;
    }
}
