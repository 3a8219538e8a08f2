/*
 * Supplies BackupManager objects to the dependency graph. It holds one Provider for each argument
 * of ApplicationModule.backupManager and, on each get, resolves them and calls that module method.
 * create is the only way to obtain a factory, and the static backupManager method lets callers
 * that already have the arguments skip the providers.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Only records the Singleton scope; this class keeps nothing between calls, so a single shared
 * BackupManager depends on the component caching the result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_BackupManagerFactory implements Factory<BackupManager> {
  private final ApplicationModule module;

  /**
   * Providers are stored rather than values, so each dependency is resolved when get runs, not
   * when the factory is made.
   */
  private final Provider<DatabaseHelper> dbHandlerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<GoalManager> goalManagerProvider;

  private final Provider<EventBus> busProvider;

  private ApplicationModule_BackupManagerFactory(ApplicationModule module, Provider<DatabaseHelper> dbHandlerProvider, Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<GoalManager> goalManagerProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.dbHandlerProvider = dbHandlerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public BackupManager get() {
    // Each call resolves all five providers in this order and asks the module for a new
    // BackupManager.
    return backupManager(module, dbHandlerProvider.get(), typeManagerProvider.get(), activityManagerProvider.get(), goalManagerProvider.get(), busProvider.get());
  }

  public static ApplicationModule_BackupManagerFactory create(ApplicationModule module, Provider<DatabaseHelper> dbHandlerProvider, Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<GoalManager> goalManagerProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_BackupManagerFactory(module, dbHandlerProvider, typeManagerProvider, activityManagerProvider, goalManagerProvider, busProvider);
  }

  public static BackupManager backupManager(ApplicationModule instance, DatabaseHelper dbHandler, TypeManager typeManager, ActivityManager activityManager, GoalManager goalManager, EventBus bus) {
    // The module method is not marked nullable, so a null return fails here with a
    // NullPointerException before it can reach an injection point.
    return Preconditions.checkNotNullFromProvides(instance.backupManager(dbHandler, typeManager, activityManager, goalManager, bus));
  }
}
