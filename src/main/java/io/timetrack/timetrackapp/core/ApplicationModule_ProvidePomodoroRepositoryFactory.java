/*
 * Supplies a PomodoroRepository by handing a DatabaseHelper from its provider to
 * ApplicationModule.providePomodoroRepository. create stores both. get, declared after the static
 * helpers, resolves the helper and delegates to providePomodoroRepository, which rejects a null
 * result.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.PomodoroRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("unchecked")
public final class ApplicationModule_ProvidePomodoroRepositoryFactory implements Factory<PomodoroRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvidePomodoroRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  public static ApplicationModule_ProvidePomodoroRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvidePomodoroRepositoryFactory(module, helperProvider);
  }

  public static PomodoroRepository providePomodoroRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePomodoroRepository(helper));
  }

  @Override
  public PomodoroRepository get() {
    return providePomodoroRepository(module, helperProvider.get());
  }
}
