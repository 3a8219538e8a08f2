/*
 * Dagger-generated injector that fills CalendarSettingsActivity's injected fields from providers.
 * injectMembers first sets the bus and user manager declared on BaseActivity through
 * BaseActivity_MembersInjector. It then sets the activity's own calendar and type managers through
 * the static helpers below. Each injection asks every provider for a value afresh, so the scoping
 * of those bindings decides whether instances are shared.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CalendarSettingsActivity_MembersInjector implements MembersInjector<CalendarSettingsActivity> {
  // Providers are kept in constructor order and read only inside injectMembers.
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<DefaultCalendarManager> calendarManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  public CalendarSettingsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<DefaultCalendarManager> calendarManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.calendarManagerProvider = calendarManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<CalendarSettingsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<DefaultCalendarManager> calendarManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    return new CalendarSettingsActivity_MembersInjector(busProvider, userManagerProvider, calendarManagerProvider, typeManagerProvider);
  }

  // The activity reads calendarManager and typeManager in onCreate to build its view model, so
  // this must have run before that point.
  @Override
  public void injectMembers(CalendarSettingsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectCalendarManager(instance, calendarManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  // Assigns the protected field directly, which works because the injector lives in the same
  // package; the annotation records which field this method fills.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.calendar.CalendarSettingsActivity.calendarManager")
  public static void injectCalendarManager(CalendarSettingsActivity instance,
      DefaultCalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.calendar.CalendarSettingsActivity.typeManager")
  public static void injectTypeManager(CalendarSettingsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
