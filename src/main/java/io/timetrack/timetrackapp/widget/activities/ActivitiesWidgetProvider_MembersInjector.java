/*
 * Fills the four @Inject fields of ActivitiesWidgetProvider from Dagger providers. The
 * constructor, or create, stores one Provider per field. injectMembers calls get() on each and
 * passes the result to a static setter that writes the field directly, which compiles because the
 * fields are protected and this class shares their package. Each static setter can also be called
 * alone to set a single field.
 */
package io.timetrack.timetrackapp.widget.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class ActivitiesWidgetProvider_MembersInjector implements MembersInjector<ActivitiesWidgetProvider> {
  /**
   * Kept for the injector's lifetime and queried again on every injectMembers call.
   */
  private Provider<WidgetActivitiesViewModel> activitiesViewModelProvider;

  private Provider<WidgetPomodoroViewModel> pomodoroViewModelProvider;

  private Provider<EventBus> busProvider;

  private Provider<TypeManager> typeManagerProvider;

  public ActivitiesWidgetProvider_MembersInjector(
      Provider<WidgetActivitiesViewModel> activitiesViewModelProvider,
      Provider<WidgetPomodoroViewModel> pomodoroViewModelProvider, Provider<EventBus> busProvider,
      Provider<TypeManager> typeManagerProvider) {
    this.activitiesViewModelProvider = activitiesViewModelProvider;
    this.pomodoroViewModelProvider = pomodoroViewModelProvider;
    this.busProvider = busProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<ActivitiesWidgetProvider> create(
      Provider<WidgetActivitiesViewModel> activitiesViewModelProvider,
      Provider<WidgetPomodoroViewModel> pomodoroViewModelProvider, Provider<EventBus> busProvider,
      Provider<TypeManager> typeManagerProvider) {
    return new ActivitiesWidgetProvider_MembersInjector(activitiesViewModelProvider, pomodoroViewModelProvider, busProvider, typeManagerProvider);
  }

  /**
   * Fields are set in declaration order: activities view model, pomodoro view model, bus, type
   * manager. get() is called anew for each injected instance, so whether instances are shared
   * depends on each provider's scope.
   */
  @Override
  public void injectMembers(ActivitiesWidgetProvider instance) {
    injectActivitiesViewModel(instance, activitiesViewModelProvider.get());
    injectPomodoroViewModel(instance, pomodoroViewModelProvider.get());
    injectBus(instance, busProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider.activitiesViewModel")
  public static void injectActivitiesViewModel(ActivitiesWidgetProvider instance,
      WidgetActivitiesViewModel activitiesViewModel) {
    instance.activitiesViewModel = activitiesViewModel;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider.pomodoroViewModel")
  public static void injectPomodoroViewModel(ActivitiesWidgetProvider instance,
      WidgetPomodoroViewModel pomodoroViewModel) {
    instance.pomodoroViewModel = pomodoroViewModel;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider.bus")
  public static void injectBus(ActivitiesWidgetProvider instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider.typeManager")
  public static void injectTypeManager(ActivitiesWidgetProvider instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
