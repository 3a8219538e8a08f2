/*
 * Supplies an EventManager built from an EventRepository, a UserManager and an EventBus. get
 * resolves the three providers and passes the values to the static providesEventManager. That
 * method calls the module's method of the same name and throws rather than return null.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.EventRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvidesEventManagerFactory implements Factory<EventManager> {
  private final ApplicationModule module;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> busProvider;

  // Only records the module and the three providers; create is the way to build one.
  private ApplicationModule_ProvidesEventManagerFactory(ApplicationModule module,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public EventManager get() {
    // Resolution order is repository, user manager, bus. Each get call resolves them again and
    // asks the module for a new result, since this class holds no instance.
    return providesEventManager(module, eventRepositoryProvider.get(), userManagerProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvidesEventManagerFactory create(ApplicationModule module,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvidesEventManagerFactory(module, eventRepositoryProvider, userManagerProvider, busProvider);
  }

  // Usable without a factory when the three dependencies are at hand. The module instance must be
  // non-null, or the method call on it fails.
  public static EventManager providesEventManager(ApplicationModule instance,
      EventRepository eventRepository, UserManager userManager, EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.providesEventManager(eventRepository, userManager, bus));
  }
}
