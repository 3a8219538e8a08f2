/*
 * Supplies a GoalStatsCacheRepository by handing a DatabaseHelper from its provider to
 * ApplicationModule.provideGoalStatsCacheRepository. get resolves the helper on each call and
 * routes it through the static provideGoalStatsCacheRepository, which throws instead of returning
 * null. create is the factory's only public way in. The GoalManager factory takes this repository
 * as its last input.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGoalStatsCacheRepositoryFactory implements Factory<GoalStatsCacheRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideGoalStatsCacheRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public GoalStatsCacheRepository get() {
    return provideGoalStatsCacheRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideGoalStatsCacheRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideGoalStatsCacheRepositoryFactory(module, helperProvider);
  }

  public static GoalStatsCacheRepository provideGoalStatsCacheRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // checkNotNullFromProvides raises NullPointerException for a null module result.
    return Preconditions.checkNotNullFromProvides(instance.provideGoalStatsCacheRepository(helper));
  }
}
