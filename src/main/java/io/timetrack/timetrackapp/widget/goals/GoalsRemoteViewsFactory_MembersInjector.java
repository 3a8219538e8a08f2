/*
 * Assigns GoalsRemoteViewsFactory's three injected fields from Dagger providers. injectMembers
 * asks each provider for one instance and stores it, in the order goal manager, event bus,
 * executor. The static helpers each set a single field and can be called on their own. The fields
 * are protected, so this class in the same package can write them directly.
 */
package io.timetrack.timetrackapp.widget.goals;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.GoalManager;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoalsRemoteViewsFactory_MembersInjector implements MembersInjector<GoalsRemoteViewsFactory> {
  private Provider<GoalManager> goalManagerProvider;

  private Provider<EventBus> busProvider;

  private Provider<Executor> executorServiceProvider;

  // Keeps the providers and asks them for values only when injectMembers runs.
  public GoalsRemoteViewsFactory_MembersInjector(Provider<GoalManager> goalManagerProvider,
      Provider<EventBus> busProvider, Provider<Executor> executorServiceProvider) {
    this.goalManagerProvider = goalManagerProvider;
    this.busProvider = busProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public void injectMembers(GoalsRemoteViewsFactory instance) {
    // There are no null checks, so whatever each provider returns is stored as is.
    injectGoalManager(instance, goalManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.goals.GoalsRemoteViewsFactory.goalManager")
  public static void injectGoalManager(GoalsRemoteViewsFactory instance, GoalManager goalManager) {
    instance.goalManager = goalManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.goals.GoalsRemoteViewsFactory.bus")
  public static void injectBus(GoalsRemoteViewsFactory instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.widget.goals.GoalsRemoteViewsFactory.executorService")
  public static void injectExecutorService(GoalsRemoteViewsFactory instance,
      Executor executorService) {
    instance.executorService = executorService;
  }
}
