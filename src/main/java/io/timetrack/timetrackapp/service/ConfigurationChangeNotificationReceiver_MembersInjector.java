/*
 * Fills ConfigurationChangeNotificationReceiver's status bar notification manager field.
 * injectMembers takes the manager from its provider on each call and passes it to the static
 * setter. The setter can also be called on its own with a ready value, and it reaches the field
 * directly because both classes share this package.
 */
package io.timetrack.timetrackapp.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationChangeNotificationReceiver_MembersInjector implements MembersInjector<ConfigurationChangeNotificationReceiver> {
    private final Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider;

    public ConfigurationChangeNotificationReceiver_MembersInjector(Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider) {
        this.statusBarNotificationManagerProvider = statusBarNotificationManagerProvider;
    }

    @Override
    public void injectMembers(ConfigurationChangeNotificationReceiver instance) {
        injectStatusBarNotificationManager(instance, statusBarNotificationManagerProvider.get());
    }

    public static void injectStatusBarNotificationManager(ConfigurationChangeNotificationReceiver instance, StatusBarNotificationManager statusBarNotificationManager) {
        instance.statusBarNotificationManager = statusBarNotificationManager;
    }
}
