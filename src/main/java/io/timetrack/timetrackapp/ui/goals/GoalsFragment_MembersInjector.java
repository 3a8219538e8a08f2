/*
 * Fills the injectable fields of a GoalsFragment from eleven providers. The providers are handed
 * in once, through create or the constructor, and kept; each injectMembers call then asks every
 * provider for a value and writes it into the fragment. Fields of the base fragment are written
 * first, through the base class's own injector, and the goals fields after them, one static helper
 * per field. The helpers assign fields directly, so each target field must be visible from this
 * package.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class GoalsFragment_MembersInjector implements MembersInjector<GoalsFragment> {
  /**
   * Supplies the bus handed to the base fragment's injector, while goalsBusProvider feeds this
   * class's injectBus, so the two bus fields may receive different EventBus instances.
   */
  private Provider<EventBus> busProvider;

  private Provider<EventBus> goalsBusProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<GoalManager> goalManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<Executor> executorServiceProvider;

  private Provider<Handler> handlerProvider;

  private Provider<RecyclerViewDecorator> decoratorProvider;

  private Provider<GoalStatsCacheRepository> goalStatsCacheRepositoryProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public GoalsFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<EventBus> goalsBusProvider, Provider<UserManager> userManagerProvider,
      Provider<GoalManager> goalManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateManager> dateManagerProvider, Provider<Executor> executorServiceProvider,
      Provider<Handler> handlerProvider, Provider<RecyclerViewDecorator> decoratorProvider,
      Provider<GoalStatsCacheRepository> goalStatsCacheRepositoryProvider) {
    this.busProvider = busProvider;
    this.goalsBusProvider = goalsBusProvider;
    this.userManagerProvider = userManagerProvider;
    this.goalManagerProvider = goalManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.handlerProvider = handlerProvider;
    this.decoratorProvider = decoratorProvider;
    this.goalStatsCacheRepositoryProvider = goalStatsCacheRepositoryProvider;
  }

  /**
   * Takes the same parameter order as the constructor; the two EventBus providers share a type, so
   * swapping them would still compile but wire each bus into the other field.
   */
  public static MembersInjector<GoalsFragment> create(Provider<EventBus> busProvider,
      Provider<EventBus> goalsBusProvider, Provider<UserManager> userManagerProvider,
      Provider<GoalManager> goalManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateManager> dateManagerProvider, Provider<Executor> executorServiceProvider,
      Provider<Handler> handlerProvider, Provider<RecyclerViewDecorator> decoratorProvider,
      Provider<GoalStatsCacheRepository> goalStatsCacheRepositoryProvider) {
    return new GoalsFragment_MembersInjector(busProvider, goalsBusProvider, userManagerProvider,
        goalManagerProvider, typeManagerProvider, statisticsManagerProvider, dateManagerProvider,
        executorServiceProvider, handlerProvider, decoratorProvider,
        goalStatsCacheRepositoryProvider);
  }

  @Override
  public void injectMembers(GoalsFragment instance) {
    // Each call asks its provider anew, so whether the fragment gets a shared or a fresh object
    // depends on how that provider is bound; base fields are set before the goals fields.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectGoalManager(instance, goalManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    // The goals bus goes through this class's helper, which targets the bus field as seen from
    // GoalsFragment, separate from the base-class bus set above.
    injectBus(instance, goalsBusProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectDecorator(instance, decoratorProvider.get());
    injectGoalStatsCacheRepository(instance, goalStatsCacheRepositoryProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.bus")
  public static void injectBus(GoalsFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.goalManager")
  public static void injectGoalManager(GoalsFragment instance, GoalManager goalManager) {
    instance.goalManager = goalManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.typeManager")
  public static void injectTypeManager(GoalsFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.statisticsManager")
  public static void injectStatisticsManager(GoalsFragment instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.dateManager")
  public static void injectDateManager(GoalsFragment instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.executorService")
  public static void injectExecutorService(GoalsFragment instance, Executor executorService) {
    instance.executorService = executorService;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.handler")
  public static void injectHandler(GoalsFragment instance, Handler handler) {
    instance.handler = handler;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.decorator")
  public static void injectDecorator(GoalsFragment instance, RecyclerViewDecorator decorator) {
    instance.decorator = decorator;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.goals.GoalsFragment.goalStatsCacheRepository")
  public static void injectGoalStatsCacheRepository(GoalsFragment instance,
      GoalStatsCacheRepository goalStatsCacheRepository) {
    instance.goalStatsCacheRepository = goalStatsCacheRepository;
  }
}
