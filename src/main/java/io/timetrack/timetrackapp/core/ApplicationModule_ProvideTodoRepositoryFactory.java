package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.TodoRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideTodoRepositoryFactory implements Factory<TodoRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideTodoRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public TodoRepository get() {
    // The helper is fetched again on every call. The new repository is built on whatever instance
    // the helper provider returns at that moment.
    return provideTodoRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideTodoRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideTodoRepositoryFactory(module, helperProvider);
  }

  public static TodoRepository provideTodoRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // Throws when the module method yields null, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTodoRepository(helper));
  }
}
