/*
 * Dagger factory for DefaultEventManager. create stores the repository, user manager and bus
 * providers. get pulls one value from each and passes them to newInstance, which runs the injected
 * constructor. Each get call constructs a fresh manager, since nothing is cached in this class.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.EventRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class DefaultEventManager_Factory implements Factory<DefaultEventManager> {
  private Provider<EventRepository> eventRepositoryProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<EventBus> busProvider;

  /**
   * Public, so the factory can be built directly or through create, which only forwards the three
   * providers.
   */
  public DefaultEventManager_Factory(Provider<EventRepository> eventRepositoryProvider, Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
  }

  public static DefaultEventManager_Factory create(Provider<EventRepository> eventRepositoryProvider, Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    return new DefaultEventManager_Factory(eventRepositoryProvider, userManagerProvider, busProvider);
  }

  @Override
  public DefaultEventManager get() {
    return newInstance(eventRepositoryProvider.get(), userManagerProvider.get(), busProvider.get());
  }

  /**
   * Parameter order mirrors DefaultEventManager's constructor, so any reordering there must be
   * reflected here.
   */
  public static DefaultEventManager newInstance(EventRepository eventRepository, UserManager userManager, EventBus bus) {
    return new DefaultEventManager(eventRepository, userManager, bus);
  }
}
