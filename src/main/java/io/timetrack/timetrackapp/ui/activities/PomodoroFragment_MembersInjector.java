/*
 * Fills a PomodoroFragment's injected fields from Dagger providers. The constructor, or the create
 * factory, stores one Provider per dependency; injectMembers then calls get on each and assigns
 * the result. It sets the bus and user manager declared by BaseFragment through that class's
 * injector first, then the five fields PomodoroFragment declares through the static inject
 * methods. Injection has to finish before PomodoroFragment.onCreate, which hands activityManager,
 * typeManager, userManager and dateManager to the view model and registers it on the bus.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PomodoroFragment_MembersInjector implements MembersInjector<PomodoroFragment> {
  // Each provider is read once per injectMembers call; whether get returns a shared or a new
  // instance depends on how the dependency is bound.
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<GoalManager> goalManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DateManager> dateManagerProvider;

  public PomodoroFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DateManager> dateManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dateManagerProvider = dateManagerProvider;
  }

  // Static factory equal to calling the constructor, with the same argument order.
  public static MembersInjector<PomodoroFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DateManager> dateManagerProvider) {
    return new PomodoroFragment_MembersInjector(busProvider, userManagerProvider, activityManagerProvider, typeManagerProvider, goalManagerProvider, sharedPreferencesProvider, dateManagerProvider);
  }

  @Override
  public void injectMembers(PomodoroFragment instance) {
    // Superclass fields go first, through BaseFragment's injector, because bus and userManager are
    // declared there rather than in PomodoroFragment.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
  }

  // Each static setter writes one protected field directly, which the shared package allows, and
  // can be called alone to set a single dependency; the annotation names the field it writes.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.PomodoroFragment.activityManager")
  public static void injectActivityManager(PomodoroFragment instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.PomodoroFragment.typeManager")
  public static void injectTypeManager(PomodoroFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.PomodoroFragment.goalManager")
  public static void injectGoalManager(PomodoroFragment instance, GoalManager goalManager) {
    instance.goalManager = goalManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.PomodoroFragment.sharedPreferences")
  public static void injectSharedPreferences(PomodoroFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.PomodoroFragment.dateManager")
  public static void injectDateManager(PomodoroFragment instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }
}
