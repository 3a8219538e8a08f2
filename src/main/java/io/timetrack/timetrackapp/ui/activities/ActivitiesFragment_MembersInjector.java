/*
 * Dagger-generated injector that fills an ActivitiesFragment's fields from providers. The
 * constructor or create stores the providers, and each injectMembers call asks every provider for
 * a value and hands it to a static setter. The bus and user manager go through
 * BaseFragment_MembersInjector because that class holds their setters, while the other eight are
 * assigned here straight onto the fragment's fields.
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
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.PomodoroManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * Copies the ten bindings onto an ActivitiesFragment's fields, base-class fields included, each
 * time injectMembers runs.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivitiesFragment_MembersInjector implements MembersInjector<ActivitiesFragment> {
  // One provider per injected field; each is asked for a value on every injectMembers call, not
  // once at construction.
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<FieldManager> fieldManagerProvider;

  private final Provider<GoalManager> goalManagerProvider;

  private final Provider<DateManager> dateManagerProvider;

  private final Provider<TodoManager> todoManagerProvider;

  private final Provider<PomodoroManager> pomodoroManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  // Keeps the providers without calling them, so nothing is resolved until injectMembers runs.
  public ActivitiesFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider,
      Provider<GoalManager> goalManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<TodoManager> todoManagerProvider,
      Provider<PomodoroManager> pomodoroManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.todoManagerProvider = todoManagerProvider;
    this.pomodoroManagerProvider = pomodoroManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  // Static factory taking the same ten providers in the same order as the constructor.
  public static MembersInjector<ActivitiesFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider,
      Provider<GoalManager> goalManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<TodoManager> todoManagerProvider,
      Provider<PomodoroManager> pomodoroManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivitiesFragment_MembersInjector(busProvider, userManagerProvider, activityManagerProvider, typeManagerProvider, fieldManagerProvider, goalManagerProvider, dateManagerProvider, todoManagerProvider, pomodoroManagerProvider, sharedPreferencesProvider);
  }

  // Calls get() on each provider at this moment, so whether a fragment receives a fresh or a
  // shared object depends on how each binding is scoped, which this class does not decide. The two
  // base-class fields are filled first, then the fragment's own.
  @Override
  public void injectMembers(ActivitiesFragment instance) {
    // These two fields are set through the base fragment's injector, whose static setters write
    // them.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // The remaining fields are fragment-specific and use the static setters below.
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectFieldManager(instance, fieldManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectTodoManager(instance, todoManagerProvider.get());
    injectPomodoroManager(instance, pomodoroManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // Each static setter can also be called on its own to set one field. The annotation records the
  // fully qualified name of the field it writes.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.activityManager")
  public static void injectActivityManager(ActivitiesFragment instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.typeManager")
  public static void injectTypeManager(ActivitiesFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.fieldManager")
  public static void injectFieldManager(ActivitiesFragment instance, FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.goalManager")
  public static void injectGoalManager(ActivitiesFragment instance, GoalManager goalManager) {
    instance.goalManager = goalManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.dateManager")
  public static void injectDateManager(ActivitiesFragment instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.todoManager")
  public static void injectTodoManager(ActivitiesFragment instance, TodoManager todoManager) {
    instance.todoManager = todoManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.pomodoroManager")
  public static void injectPomodoroManager(ActivitiesFragment instance, PomodoroManager pomodoroManager) {
    instance.pomodoroManager = pomodoroManager;
  }

  // Plain assignment: whatever the provider returned, null included, is stored as given.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesFragment.sharedPreferences")
  public static void injectSharedPreferences(ActivitiesFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
