/*
 * Produces a TypeRepository from a DatabaseHelper. create records the module and a helper
 * provider, and get passes the resolved helper to the module's provideTypeRepository.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.TypeRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideTypeRepositoryFactory implements Factory<TypeRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideTypeRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public TypeRepository get() {
    // Nothing is cached in this class, so two get calls make two calls into the module. Whether
    // only one repository exists depends on the module method, not on this factory.
    return provideTypeRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideTypeRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideTypeRepositoryFactory(module, helperProvider);
  }

  public static TypeRepository provideTypeRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // A null from the module raises an exception at this point, so get either returns a repository
    // or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideTypeRepository(helper));
  }
}
