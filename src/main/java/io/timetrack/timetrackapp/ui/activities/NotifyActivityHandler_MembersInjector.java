/*
 * Fills the six dependency fields of a NotifyActivityHandler: the four core managers, the date
 * manager and the event bus. The constructor stores one provider per dependency, and injectMembers
 * asks each provider for a value and passes it to the matching static setter, which writes it
 * straight into the handler's field. The setters are public and static, so a single field can be
 * set without an injector instance.
 */
package io.timetrack.timetrackapp.ui.activities;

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

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotifyActivityHandler_MembersInjector implements MembersInjector<NotifyActivityHandler> {
  // Each provider is stored as given and is queried only inside injectMembers, never in the
  // constructor.
  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<GoalManager> goalManagerProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<EventBus> busProvider;

  // The parameter order matches the field order, so callers must pass the providers in exactly
  // this sequence.
  public NotifyActivityHandler_MembersInjector(Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<EventBus> busProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(NotifyActivityHandler instance) {
    // Each get() runs once per injectMembers call, in this order. Whether the handler receives a
    // fresh object or a shared one depends entirely on the provider.
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectBus(instance, busProvider.get());
  }

  // The annotation names the fully qualified field that this setter writes, which links the static
  // method to NotifyActivityHandler.activityManager.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler.activityManager")
  public static void injectActivityManager(NotifyActivityHandler instance,
      ActivityManager activityManager) {
    // This is a direct field write, so the handler's field must be visible from this package and
    // cannot be private.
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler.typeManager")
  public static void injectTypeManager(NotifyActivityHandler instance,
      TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler.goalManager")
  public static void injectGoalManager(NotifyActivityHandler instance,
      GoalManager goalManager) {
    instance.goalManager = goalManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler.userManager")
  public static void injectUserManager(NotifyActivityHandler instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler.dateManager")
  public static void injectDateManager(NotifyActivityHandler instance,
      DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  // This follows the same pattern as the other setters; only the field name, bus, and its EventBus
  // type differ.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler.bus")
  public static void injectBus(NotifyActivityHandler instance, EventBus bus) {
    instance.bus = bus;
  }
}
