/*
 * Dagger-generated code that fills ArchivedGoalsActivity's injected fields from three providers.
 * injectMembers first sets the event bus and user manager declared on BaseActivity, then the
 * activity's own goalManager.
 */
package io.timetrack.timetrackapp.ui.goals;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArchivedGoalsActivity_MembersInjector implements MembersInjector<ArchivedGoalsActivity> {
  // One provider per injected field. Each call to get() during injection supplies the value
  // assigned.
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<GoalManager> goalManagerProvider;

  public ArchivedGoalsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<GoalManager> goalManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
  }

  public static MembersInjector<ArchivedGoalsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<GoalManager> goalManagerProvider) {
    return new ArchivedGoalsActivity_MembersInjector(busProvider, userManagerProvider, goalManagerProvider);
  }

  // Fields from the base class are set before the subclass's own field, and all of them are set in
  // a single call.
  @Override
  public void injectMembers(ArchivedGoalsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
  }

  // The annotation records which field this method writes. It is static so generated components
  // can call it without an injector instance.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.ArchivedGoalsActivity.goalManager")
  public static void injectGoalManager(ArchivedGoalsActivity instance, GoalManager goalManager) {
    // The field is assigned directly, so goalManager must not be private.
    instance.goalManager = goalManager;
  }
}
