/*
 * Turns ApplicationModule.backupRestoreManager into a Factory the component can call. Seven
 * providers, one for each method argument, are fixed at creation and resolved again on each get
 * before the module method runs. The static backupRestoreManager method makes the same call with
 * arguments already in hand, and both paths share its null check.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.backup.BackupRestoreManager;
import io.timetrack.timetrackapp.core.repository.SyncRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * The Singleton scope is only recorded here; this class builds a new manager on every get, so
 * reuse depends on the component caching it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_BackupRestoreManagerFactory implements Factory<BackupRestoreManager> {
  private final ApplicationModule module;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<FieldManager> fieldManagerProvider;

  private final Provider<ReportManager> reportManagerProvider;

  private final Provider<GoalManager> goalManagerProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * Last of the seven providers; the fields follow the module method's parameter order, and get
   * uses that order too.
   */
  private final Provider<EventBus> busProvider;

  /**
   * Private, so instances come only from create, with every provider supplied in the module
   * method's parameter order.
   */
  private ApplicationModule_BackupRestoreManagerFactory(ApplicationModule module, Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<ReportManager> reportManagerProvider, Provider<GoalManager> goalManagerProvider, Provider<SyncRepository> syncRepositoryProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.typeManagerProvider = typeManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.reportManagerProvider = reportManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public BackupRestoreManager get() {
    // Resolves the providers in field order, then goes through the static method so that the null
    // check applies here too.
    return backupRestoreManager(module, typeManagerProvider.get(), activityManagerProvider.get(), fieldManagerProvider.get(), reportManagerProvider.get(), goalManagerProvider.get(), syncRepositoryProvider.get(), busProvider.get());
  }

  public static ApplicationModule_BackupRestoreManagerFactory create(ApplicationModule module, Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<ReportManager> reportManagerProvider, Provider<GoalManager> goalManagerProvider, Provider<SyncRepository> syncRepositoryProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_BackupRestoreManagerFactory(module, typeManagerProvider, activityManagerProvider, fieldManagerProvider, reportManagerProvider, goalManagerProvider, syncRepositoryProvider, busProvider);
  }

  public static BackupRestoreManager backupRestoreManager(ApplicationModule instance, TypeManager typeManager, ActivityManager activityManager, FieldManager fieldManager, ReportManager reportManager, GoalManager goalManager, SyncRepository syncRepository, EventBus bus) {
    // The module method receives fieldManager and reportManager before goalManager and reorders
    // them for the BackupRestoreManager constructor. A null result throws a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.backupRestoreManager(typeManager, activityManager, fieldManager, reportManager, goalManager, syncRepository, bus));
  }
}
