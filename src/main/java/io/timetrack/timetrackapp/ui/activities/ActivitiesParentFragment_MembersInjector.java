/*
 * Fills an ActivitiesParentFragment's dependency fields from five providers. injectMembers takes
 * one value from each provider. It sets the event bus and user manager through the base fragment's
 * injector first, then the fragment's own activity, type and goal manager fields. The static
 * inject methods each assign one field, so a single field can be set without building the whole
 * injector.
 */
package io.timetrack.timetrackapp.ui.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@QualifierMetadata
public final class ActivitiesParentFragment_MembersInjector implements MembersInjector<ActivitiesParentFragment> {
  // Providers are kept instead of values, so each injectMembers call asks for a new get(). Whether
  // that returns the same object each time depends on the provider.
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<GoalManager> goalManagerProvider;

  // Only stores the providers. create below builds the same object, with the arguments in the same
  // order.
  public ActivitiesParentFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
  }

  public static MembersInjector<ActivitiesParentFragment> create(
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<GoalManager> goalManagerProvider) {
    return new ActivitiesParentFragment_MembersInjector(busProvider, userManagerProvider, activityManagerProvider, typeManagerProvider, goalManagerProvider);
  }

  @Override
  public void injectMembers(ActivitiesParentFragment instance) {
    // The base-class fields (bus, user manager) are written by the base fragment's injector before
    // this class writes its own three fields.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
  }

  // The annotation records the fully qualified field this method writes. The assignment reaches
  // the field directly, so the field must stay visible to this package.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment.activityManager")
  public static void injectActivityManager(ActivitiesParentFragment instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment.typeManager")
  public static void injectTypeManager(ActivitiesParentFragment instance,
      TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  // Like the two methods above, this sets only the goal manager field and does nothing else to the
  // fragment.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment.goalManager")
  public static void injectGoalManager(ActivitiesParentFragment instance,
      GoalManager goalManager) {
    instance.goalManager = goalManager;
  }
}
