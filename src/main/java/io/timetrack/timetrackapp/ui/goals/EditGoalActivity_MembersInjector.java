/*
 * Dagger-generated member injector for EditGoalActivity. It takes event bus, user manager and goal
 * manager providers. injectMembers sets the two BaseActivity fields through that class's injector,
 * then sets this activity's own goalManager.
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
public final class EditGoalActivity_MembersInjector implements MembersInjector<EditGoalActivity> {
  // These hold providers rather than values; a value is fetched only when injectMembers runs.
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<GoalManager> goalManagerProvider;

  public EditGoalActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<GoalManager> goalManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
  }

  // Factory used by generated components; it simply builds a new injector from the three
  // providers.
  public static MembersInjector<EditGoalActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<GoalManager> goalManagerProvider) {
    return new EditGoalActivity_MembersInjector(busProvider, userManagerProvider, goalManagerProvider);
  }

  // Base-class fields are set before goalManager. All three must be in place before onCreate looks
  // up the goal.
  @Override
  public void injectMembers(EditGoalActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
  }

  // Static helper naming its target field in the annotation, so other generated code can inject
  // the goal manager alone.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.EditGoalActivity.goalManager")
  public static void injectGoalManager(EditGoalActivity instance, GoalManager goalManager) {
    // Direct field assignment, which requires goalManager to be at least package-visible.
    instance.goalManager = goalManager;
  }
}
