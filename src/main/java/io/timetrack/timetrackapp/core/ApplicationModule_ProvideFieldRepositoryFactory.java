/*
 * Supplies a FieldRepository by handing a DatabaseHelper from its provider to
 * ApplicationModule.provideFieldRepository. get resolves the helper on each call and routes it
 * through the static provideFieldRepository, which throws rather than return null. Callers obtain
 * the factory through create.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.FieldRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideFieldRepositoryFactory implements Factory<FieldRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideFieldRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public FieldRepository get() {
    return provideFieldRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideFieldRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideFieldRepositoryFactory(module, helperProvider);
  }

  public static FieldRepository provideFieldRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // A null from provideFieldRepository raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFieldRepository(helper));
  }
}
