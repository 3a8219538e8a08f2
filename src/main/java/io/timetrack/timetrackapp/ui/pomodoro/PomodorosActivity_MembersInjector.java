/*
 * Fills the dependency fields of a PomodorosActivity from six providers. The constructor stores
 * one provider per dependency, and injectMembers asks each provider for a value in turn and writes
 * it into the activity. The event bus and user manager go into fields declared on the base
 * activity, through BaseActivity_MembersInjector's static setters. The activity, type, statistics
 * and date managers go through this class's own static setters. Those four setters can also be
 * called alone to set a single field, for example to put a replacement value in place.
 */
package io.timetrack.timetrackapp.ui.pomodoro;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PomodorosActivity_MembersInjector implements MembersInjector<PomodorosActivity> {
  // One provider per injected field. Each injectMembers call asks every provider for a value, so
  // whether two activities share an instance depends on how each provider was bound.
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  public PomodorosActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateManager> dateManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
  }

  @Override
  public void injectMembers(PomodorosActivity instance) {
    // Base-class fields are written before the activity's own fields. Every field is set before
    // injectMembers returns, so code that runs after injection can use any of them.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
  }

  // Assigns the field directly, so the field must be visible to this package and not private. The
  // annotation records which field the setter writes.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity.activityManager")
  public static void injectActivityManager(PomodorosActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity.typeManager")
  public static void injectTypeManager(PomodorosActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity.statisticsManager")
  public static void injectStatisticsManager(PomodorosActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity.dateManager")
  public static void injectDateManager(PomodorosActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }
}
