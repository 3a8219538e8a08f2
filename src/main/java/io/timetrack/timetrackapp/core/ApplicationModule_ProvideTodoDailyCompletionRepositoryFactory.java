package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository;

/**
 * The Singleton scope is only recorded here as metadata. This class keeps no instance, so each get
 * call runs the module method again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideTodoDailyCompletionRepositoryFactory implements Factory<TodoDailyCompletionRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideTodoDailyCompletionRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public TodoDailyCompletionRepository get() {
    return provideTodoDailyCompletionRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideTodoDailyCompletionRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideTodoDailyCompletionRepositoryFactory(module, helperProvider);
  }

  public static TodoDailyCompletionRepository provideTodoDailyCompletionRepository(
      ApplicationModule instance, DatabaseHelper helper) {
    return Preconditions.checkNotNullFromProvides(instance.provideTodoDailyCompletionRepository(helper));
  }
}
