/*
 * Supplies the SyncService by giving ApplicationModule.provideSyncService a SyncManager and an
 * EventBus, both resolved from providers when get is called. The module and the two providers are
 * captured by create. Each get calls the module anew and turns a null result into a
 * NullPointerException.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.core.sync.SyncManager;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideSyncServiceFactory implements Factory<SyncService> {
  private final ApplicationModule module;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<EventBus> busProvider;

  private ApplicationModule_ProvideSyncServiceFactory(ApplicationModule module,
      Provider<SyncManager> syncManagerProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.syncManagerProvider = syncManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SyncService get() {
    // The SyncManager provider runs before the bus provider, so building the service first
    // resolves everything the SyncManager binding needs, then the bus.
    return provideSyncService(module, syncManagerProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideSyncServiceFactory create(ApplicationModule module,
      Provider<SyncManager> syncManagerProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideSyncServiceFactory(module, syncManagerProvider, busProvider);
  }

  public static SyncService provideSyncService(ApplicationModule instance,
      SyncManager syncManager, EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncService(syncManager, bus));
  }
}
