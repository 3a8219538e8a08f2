/*
 * Supplies a PomodoroManager to Dagger from four dependencies: a PomodoroRepository, an
 * ActivityManager, a TypeManager and a UserManager. Each get() resolves every provider once and
 * hands the four results to ApplicationModule.providePomodoroManager. The static
 * providePomodoroManager takes instances already resolved and makes the same module call. On both
 * paths a null from the module throws instead of being returned.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.PomodoroManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.PomodoroRepository;

/**
 * The Singleton scope is only metadata here. This class keeps no PomodoroManager between calls,
 * and each get() builds its arguments afresh.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvidePomodoroManagerFactory implements Factory<PomodoroManager> {
  private final ApplicationModule module;

  // Providers, not instances, are stored, so no dependency is resolved when the factory is
  // created, only when get() runs.
  private final Provider<PomodoroRepository> pomodoroRepositoryProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private ApplicationModule_ProvidePomodoroManagerFactory(ApplicationModule module,
      Provider<PomodoroRepository> pomodoroRepositoryProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.pomodoroRepositoryProvider = pomodoroRepositoryProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public PomodoroManager get() {
    // Java evaluates arguments left to right, so the repository provider is asked first and the
    // user manager provider last.
    return providePomodoroManager(module, pomodoroRepositoryProvider.get(), activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvidePomodoroManagerFactory create(ApplicationModule module,
      Provider<PomodoroRepository> pomodoroRepositoryProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvidePomodoroManagerFactory(module, pomodoroRepositoryProvider, activityManagerProvider, typeManagerProvider, userManagerProvider);
  }

  // Used by get() and open to direct callers. checkNotNullFromProvides throws NullPointerException
  // when the module method returns null.
  public static PomodoroManager providePomodoroManager(ApplicationModule instance,
      PomodoroRepository pomodoroRepository, ActivityManager activityManager,
      TypeManager typeManager, UserManager userManager) {
    return Preconditions.checkNotNullFromProvides(instance.providePomodoroManager(pomodoroRepository, activityManager, typeManager, userManager));
  }
}
