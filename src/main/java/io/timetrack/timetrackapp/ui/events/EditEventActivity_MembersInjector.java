/*
 * Fills the injected fields of an EditEventActivity for Dagger. The event bus and user manager
 * declared on the base activity are set through BaseActivity_MembersInjector. The calendar, event
 * and type managers used by the screen are written directly into its fields. Each provider is
 * asked once per injectMembers call.
 */
package io.timetrack.timetrackapp.ui.events;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EditEventActivity_MembersInjector implements MembersInjector<EditEventActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<DefaultCalendarManager> calendarManagerProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  public EditEventActivity_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.calendarManagerProvider = calendarManagerProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<EditEventActivity> create(
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    return new EditEventActivity_MembersInjector(busProvider, userManagerProvider, calendarManagerProvider, eventManagerProvider, typeManagerProvider);
  }

  /**
   * Base-class fields are set first, then the three screen fields. All three managers must be set
   * before EditEventActivity.onCreate reaches its first manager call, or that call fails on a null
   * field.
   */
  @Override
  public void injectMembers(EditEventActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectCalendarManager(instance, calendarManagerProvider.get());
    injectEventManager(instance, eventManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  /**
   * The static setters write straight into the activity's fields, so those fields cannot be
   * private; each setter can also be called on its own to set one dependency.
   */
  public static void injectCalendarManager(EditEventActivity instance,
      DefaultCalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }

  public static void injectEventManager(EditEventActivity instance, EventManager eventManager) {
    instance.eventManager = eventManager;
  }

  public static void injectTypeManager(EditEventActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
