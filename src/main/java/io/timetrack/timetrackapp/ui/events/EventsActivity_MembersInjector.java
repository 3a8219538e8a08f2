/*
 * Fills the injected fields of an EventsActivity from three providers. The event bus and user
 * manager go through BaseActivity's injector, and the calendar manager is set directly. Each
 * injection calls get() on the provider again, so whether activities share an instance depends on
 * the provider.
 */
package io.timetrack.timetrackapp.ui.events;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EventsActivity_MembersInjector implements MembersInjector<EventsActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<DefaultCalendarManager> calendarManagerProvider;

  public EventsActivity_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.calendarManagerProvider = calendarManagerProvider;
  }

  public static MembersInjector<EventsActivity> create(
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider) {
    return new EventsActivity_MembersInjector(
        busProvider, userManagerProvider, calendarManagerProvider);
  }

  /**
   * The BaseActivity fields are set before the calendar manager, but all three are in place when
   * this method returns.
   */
  @Override
  public void injectMembers(EventsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectCalendarManager(instance, calendarManagerProvider.get());
  }

  /**
   * Writes the protected field directly, so the field must stay reachable from this package.
   */
  public static void injectCalendarManager(
      EventsActivity instance, DefaultCalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }
}
