/*
 * Dagger factory that builds a DefaultTypeManager from providers for the repository and the event
 * bus. create stores the two providers; get asks each for its current value and passes both to
 * newInstance, which calls the constructor directly.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.TypeRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * A {@link Factory} for {@link DefaultTypeManager} instances.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class DefaultTypeManager_Factory implements Factory<DefaultTypeManager> {
  private Provider<TypeRepository> typeRepositoryProvider;

  private Provider<EventBus> busProvider;

  private DefaultTypeManager_Factory(Provider<TypeRepository> typeRepositoryProvider,
      Provider<EventBus> busProvider) {
    this.typeRepositoryProvider = typeRepositoryProvider;
    this.busProvider = busProvider;
  }

  public static DefaultTypeManager_Factory create(Provider<TypeRepository> typeRepositoryProvider,
      Provider<EventBus> busProvider) {
    return new DefaultTypeManager_Factory(typeRepositoryProvider, busProvider);
  }

  @Override
  public DefaultTypeManager get() {
    // Each call constructs a new manager from whatever the providers return at that moment.
    return newInstance(typeRepositoryProvider.get(), busProvider.get());
  }

  /** Proxies {@link DefaultTypeManager#DefaultTypeManager} */
  public static DefaultTypeManager newInstance(TypeRepository typeRepository, EventBus bus) {
    return new DefaultTypeManager(typeRepository, bus);
  }
}
