/*
 * Dagger members injector for PremiumActivity: injectMembers takes one SyncService from its
 * provider and writes it straight into the activity's syncService field, which therefore cannot be
 * private.
 */
package io.timetrack.timetrackapp.ui.user;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.SyncService;

import javax.inject.Provider;

public final class PremiumActivity_MembersInjector implements MembersInjector<PremiumActivity> {
    private final Provider<SyncService> syncServiceProvider;

    public PremiumActivity_MembersInjector(Provider<SyncService> syncServiceProvider) {
        this.syncServiceProvider = syncServiceProvider;
    }

    @Override
    public void injectMembers(PremiumActivity instance) {
        injectSyncService(instance, syncServiceProvider.get());
    }

    /**
     * Static, so the field can also be set directly without going through a provider.
     */
    public static void injectSyncService(PremiumActivity instance, SyncService syncService) {
        instance.syncService = syncService;
    }
}
