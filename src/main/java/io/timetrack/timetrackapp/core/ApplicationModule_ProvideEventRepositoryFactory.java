/*
 * Supplies an EventRepository by calling ApplicationModule.provideEventRepository with a
 * DatabaseHelper taken from an injected provider. create stores the module and the provider. get
 * resolves the helper and hands both to the static provideEventRepository, which turns a null
 * result into an exception.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.EventRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideEventRepositoryFactory implements Factory<EventRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideEventRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public EventRepository get() {
    return provideEventRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideEventRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideEventRepositoryFactory(module, helperProvider);
  }

  public static EventRepository provideEventRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.provideEventRepository(helper));
  }
}
