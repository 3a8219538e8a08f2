/*
 * Fills the dependency fields of a WelcomeActivity for Dagger. The constructor keeps one Provider
 * per dependency. injectMembers asks each provider for a value at the time of the call and hands
 * it to a static setter, in the order user manager, backup manager, database helper, feature
 * manager.
 */
package io.timetrack.timetrackapp;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.BackupManager;
import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
    private final Provider<UserManager> userManagerProvider;
    private final Provider<BackupManager> backupManagerProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;
    private final Provider<FeatureManager> featureManagerProvider;

    public WelcomeActivity_MembersInjector(Provider<UserManager> userManagerProvider, Provider<BackupManager> backupManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<FeatureManager> featureManagerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.backupManagerProvider = backupManagerProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public void injectMembers(WelcomeActivity instance) {
        // get() runs on every injection, so the providers decide whether instances are shared or
        // new.
        injectUserManager(instance, userManagerProvider.get());
        injectBackupManager(instance, backupManagerProvider.get());
        injectDatabaseHelper(instance, databaseHelperProvider.get());
        injectFeatureManager(instance, featureManagerProvider.get());
    }

    /**
     * Assigns the field directly, so WelcomeActivity's field must be visible to this package.
     * These static setters can also be called on their own to inject a single dependency.
     */
    public static void injectUserManager(WelcomeActivity instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectBackupManager(WelcomeActivity instance, BackupManager backupManager) {
        instance.backupManager = backupManager;
    }

    public static void injectDatabaseHelper(WelcomeActivity instance, DatabaseHelper databaseHelper) {
        instance.databaseHelper = databaseHelper;
    }

    public static void injectFeatureManager(WelcomeActivity instance, FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }
}
