/*
 * Supplies the TypeManager by resolving a TypeRepository and an EventBus and passing them to
 * ApplicationModule.provideActivityTypeService(). Both providers are read on every get(),
 * TypeRepository first, and the module's result is checked for null before it is returned.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.repository.TypeRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideActivityTypeServiceFactory
    implements Factory<TypeManager> {
  private final ApplicationModule module;

  /**
   * Stays unresolved until get(), so the repository need not exist when the factory is built.
   */
  private final Provider<TypeRepository> typeRepositoryProvider;

  private final Provider<EventBus> busProvider;

  private ApplicationModule_ProvideActivityTypeServiceFactory(
      ApplicationModule module,
      Provider<TypeRepository> typeRepositoryProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.typeRepositoryProvider = typeRepositoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TypeManager get() {
    // No instance is kept, so each call builds through the module again; this class does not
    // enforce the singleton scope recorded above.
    return provideActivityTypeService(module, typeRepositoryProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideActivityTypeServiceFactory create(
      ApplicationModule module,
      Provider<TypeRepository> typeRepositoryProvider,
      Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideActivityTypeServiceFactory(
        module, typeRepositoryProvider, busProvider);
  }

  public static TypeManager provideActivityTypeService(
      ApplicationModule instance, TypeRepository typeRepository, EventBus bus) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideActivityTypeService(typeRepository, bus));
  }
}
