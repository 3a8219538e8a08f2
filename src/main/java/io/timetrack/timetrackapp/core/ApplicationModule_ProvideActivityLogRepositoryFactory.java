/*
 * Supplies the ActivityLogRepository by passing the DatabaseHelper from its provider to
 * ApplicationModule.provideActivityLogRepository(). The helper is resolved inside get(), so
 * building this factory does not need a DatabaseHelper yet; the repository is created only when
 * one is requested.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideActivityLogRepositoryFactory
    implements Factory<ActivityLogRepository> {
  private final ApplicationModule module;

  /**
   * Held unresolved; each get() calls it once, just before invoking the module.
   */
  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideActivityLogRepositoryFactory(
      ApplicationModule module, Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public ActivityLogRepository get() {
    return provideActivityLogRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideActivityLogRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideActivityLogRepositoryFactory(module, helperProvider);
  }

  public static ActivityLogRepository provideActivityLogRepository(
      ApplicationModule instance, DatabaseHelper helper) {
    // checkNotNullFromProvides turns a null repository from the module into a NullPointerException
    // here, before any consumer receives it.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityLogRepository(helper));
  }
}
