/*
 * Fills the three @Inject fields of ActivitiesWidgetService from Dagger providers, one Provider
 * per field, stored by the constructor or by create. injectMembers calls get() on each and hands
 * the result to a static setter that assigns the package-private field directly. This only
 * compiles because the injector sits in the service's package.
 */
package io.timetrack.timetrackapp.widget.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;

@QualifierMetadata
@DaggerGenerated
public final class ActivitiesWidgetService_MembersInjector implements MembersInjector<ActivitiesWidgetService> {
  /**
   * Kept for the injector's lifetime and queried on every injectMembers call.
   */
  private Provider<WidgetActivitiesViewModel> widgetActivitiesViewModelProvider;

  private Provider<WidgetPomodoroViewModel> widgetPomodoroViewModelProvider;

  private Provider<UserManager> userManagerProvider;

  public ActivitiesWidgetService_MembersInjector(
      Provider<WidgetActivitiesViewModel> widgetActivitiesViewModelProvider,
      Provider<WidgetPomodoroViewModel> widgetPomodoroViewModelProvider,
      Provider<UserManager> userManagerProvider) {
    this.widgetActivitiesViewModelProvider = widgetActivitiesViewModelProvider;
    this.widgetPomodoroViewModelProvider = widgetPomodoroViewModelProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<ActivitiesWidgetService> create(
      Provider<WidgetActivitiesViewModel> widgetActivitiesViewModelProvider,
      Provider<WidgetPomodoroViewModel> widgetPomodoroViewModelProvider,
      Provider<UserManager> userManagerProvider) {
    return new ActivitiesWidgetService_MembersInjector(widgetActivitiesViewModelProvider, widgetPomodoroViewModelProvider, userManagerProvider);
  }

  /**
   * Order is activities view model, pomodoro view model, user manager. get() runs anew on each
   * injection, so the instances a service receives depend on each provider's scope.
   */
  @Override
  public void injectMembers(ActivitiesWidgetService instance) {
    injectWidgetActivitiesViewModel(instance, widgetActivitiesViewModelProvider.get());
    injectWidgetPomodoroViewModel(instance, widgetPomodoroViewModelProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetService.widgetActivitiesViewModel")
  public static void injectWidgetActivitiesViewModel(ActivitiesWidgetService instance,
      WidgetActivitiesViewModel widgetActivitiesViewModel) {
    instance.widgetActivitiesViewModel = widgetActivitiesViewModel;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetService.widgetPomodoroViewModel")
  public static void injectWidgetPomodoroViewModel(ActivitiesWidgetService instance,
      WidgetPomodoroViewModel widgetPomodoroViewModel) {
    instance.widgetPomodoroViewModel = widgetPomodoroViewModel;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetService.userManager")
  public static void injectUserManager(ActivitiesWidgetService instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
