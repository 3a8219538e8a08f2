/*
 * Supplies a GoalRepository by passing a DatabaseHelper from its provider to
 * ApplicationModule.provideGoalRepository. get resolves the helper each time and delegates to the
 * static provideGoalRepository, which throws on null. The factory is obtained through create
 * because its constructor is private.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.GoalRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGoalRepositoryFactory implements Factory<GoalRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideGoalRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public GoalRepository get() {
    return provideGoalRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideGoalRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideGoalRepositoryFactory(module, helperProvider);
  }

  public static GoalRepository provideGoalRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGoalRepository(helper));
  }
}
