/*
 * Supplies a FieldManager by passing a FieldRepository and a greenrobot EventBus, each from its
 * own provider, to ApplicationModule.provideFieldManager. get resolves both providers on every
 * call and delegates to the static provideFieldManager, which refuses a null result. The
 * constructor is private, so create is the only way to build the factory.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.repository.FieldRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideFieldManagerFactory implements Factory<FieldManager> {
  private final ApplicationModule module;

  private final Provider<FieldRepository> fieldRepositoryProvider;

  private final Provider<EventBus> busProvider;

  private ApplicationModule_ProvideFieldManagerFactory(ApplicationModule module,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.fieldRepositoryProvider = fieldRepositoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public FieldManager get() {
    // Java evaluates arguments left to right, so the repository provider is resolved before the
    // bus provider.
    return provideFieldManager(module, fieldRepositoryProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideFieldManagerFactory create(ApplicationModule module,
      Provider<FieldRepository> fieldRepositoryProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideFieldManagerFactory(module, fieldRepositoryProvider, busProvider);
  }

  public static FieldManager provideFieldManager(ApplicationModule instance,
      FieldRepository fieldRepository, EventBus bus) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFieldManager(fieldRepository, bus));
  }
}
