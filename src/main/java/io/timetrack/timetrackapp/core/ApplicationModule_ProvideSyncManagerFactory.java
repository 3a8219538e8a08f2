package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.SyncRepository;
import io.timetrack.timetrackapp.core.sync.SyncClient;
import io.timetrack.timetrackapp.core.sync.SyncManager;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideSyncManagerFactory implements Factory<SyncManager> {
  private final ApplicationModule module;

  /**
   * Supplies the SyncRepository, which in this package is itself built from the database helper
   * and the per-entity repositories.
   */
  private final Provider<SyncRepository> repositoryProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<GoalManager> goalManagerProvider;

  private final Provider<TodoManager> todoManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Provider of the SyncClient, resolved seventh in get, after all the managers and before the
   * bus.
   */
  private final Provider<SyncClient> syncClientProvider;

  private final Provider<EventBus> busProvider;

  private ApplicationModule_ProvideSyncManagerFactory(ApplicationModule module,
      Provider<SyncRepository> repositoryProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider,
      Provider<TodoManager> todoManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<SyncClient> syncClientProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.todoManagerProvider = todoManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.syncClientProvider = syncClientProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SyncManager get() {
    return provideSyncManager(module, repositoryProvider.get(), activityManagerProvider.get(), typeManagerProvider.get(), goalManagerProvider.get(), todoManagerProvider.get(), userManagerProvider.get(), syncClientProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideSyncManagerFactory create(ApplicationModule module,
      Provider<SyncRepository> repositoryProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider,
      Provider<TodoManager> todoManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<SyncClient> syncClientProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideSyncManagerFactory(module, repositoryProvider, activityManagerProvider, typeManagerProvider, goalManagerProvider, todoManagerProvider, userManagerProvider, syncClientProvider, busProvider);
  }

  /**
   * Entry point for callers that already hold all eight values. It checks none of the inputs, only
   * the returned manager.
   */
  public static SyncManager provideSyncManager(ApplicationModule instance,
      SyncRepository repository, ActivityManager activityManager, TypeManager typeManager,
      GoalManager goalManager, TodoManager todoManager, UserManager userManager,
      SyncClient syncClient, EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncManager(repository, activityManager, typeManager, goalManager, todoManager, userManager, syncClient, bus));
  }
}
