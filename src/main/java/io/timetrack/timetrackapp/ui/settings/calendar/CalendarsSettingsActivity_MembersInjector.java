/*
 * Dagger-generated injector for CalendarsSettingsActivity. injectMembers sets the BaseActivity bus
 * and user manager through BaseActivity_MembersInjector, then the activity's calendar manager
 * through injectCalendarManager. Each call pulls a fresh value from every provider.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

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
public final class CalendarsSettingsActivity_MembersInjector implements MembersInjector<CalendarsSettingsActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<DefaultCalendarManager> calendarManagerProvider;

  public CalendarsSettingsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.calendarManagerProvider = calendarManagerProvider;
  }

  public static MembersInjector<CalendarsSettingsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider) {
    return new CalendarsSettingsActivity_MembersInjector(busProvider, userManagerProvider, calendarManagerProvider);
  }

  // onCreate passes calendarManager to the view model, so this must have run before it. The
  // base-class fields are filled first, then the subclass field.
  @Override
  public void injectMembers(CalendarsSettingsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectCalendarManager(instance, calendarManagerProvider.get());
  }

  // Writes the protected field directly from the same package; the annotation names the field this
  // method fills.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.calendar.CalendarsSettingsActivity.calendarManager")
  public static void injectCalendarManager(CalendarsSettingsActivity instance,
      DefaultCalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }
}
