/*
 * Supplies a GoalManager by gathering ten dependencies, each from its own provider, and passing
 * them to ApplicationModule.provideGoalManager. create and the private constructor only store the
 * module and the providers. get resolves every provider in the module method's parameter order and
 * delegates to the static provideGoalManager, which turns a null result into an exception. The
 * inputs include a plain java.util.concurrent.Executor and an Android Handler received as
 * androidExecutor, alongside repositories, other managers, a Context and a greenrobot EventBus.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;
import android.os.Handler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.repository.GoalRepository;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGoalManagerFactory implements Factory<GoalManager> {
  private final ApplicationModule module;

  private final Provider<GoalRepository> goalRepositoryProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<GoalNotificationManager> goalNotificationManagerProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<DateManager> dateManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  // Two separate execution dependencies are kept: executorProvider yields a
  // java.util.concurrent.Executor, while androidExecutorProvider yields an android.os.Handler.
  private final Provider<Executor> executorProvider;

  private final Provider<Handler> androidExecutorProvider;

  private final Provider<GoalStatsCacheRepository> goalStatsCacheRepositoryProvider;

  // The constructor takes contextProvider before busProvider, matching provideGoalManager's
  // context-then-bus order. The field assignments below run in a different order, which has no
  // effect on final fields.
  private ApplicationModule_ProvideGoalManagerFactory(ApplicationModule module,
      Provider<GoalRepository> goalRepositoryProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<GoalNotificationManager> goalNotificationManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateManager> dateManagerProvider, Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<Executor> executorProvider,
      Provider<Handler> androidExecutorProvider,
      Provider<GoalStatsCacheRepository> goalStatsCacheRepositoryProvider) {
    this.module = module;
    this.goalRepositoryProvider = goalRepositoryProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.goalNotificationManagerProvider = goalNotificationManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.androidExecutorProvider = androidExecutorProvider;
    this.goalStatsCacheRepositoryProvider = goalStatsCacheRepositoryProvider;
  }

  @Override
  public GoalManager get() {
    // Arguments are evaluated left to right, so the providers are resolved in this order: goal
    // repository, activity manager, goal notification manager, statistics manager, date manager,
    // context, bus, executor, handler, stats cache repository. If any provider throws, the ones
    // after it are never asked.
    return provideGoalManager(module, goalRepositoryProvider.get(), activityManagerProvider.get(), goalNotificationManagerProvider.get(), statisticsManagerProvider.get(), dateManagerProvider.get(), contextProvider.get(), busProvider.get(), executorProvider.get(), androidExecutorProvider.get(), goalStatsCacheRepositoryProvider.get());
  }

  // Callers must pass the providers in this parameter order. Each one is stored unchanged and
  // resolved only later, on get.
  public static ApplicationModule_ProvideGoalManagerFactory create(ApplicationModule module,
      Provider<GoalRepository> goalRepositoryProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<GoalNotificationManager> goalNotificationManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateManager> dateManagerProvider, Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<Executor> executorProvider,
      Provider<Handler> androidExecutorProvider,
      Provider<GoalStatsCacheRepository> goalStatsCacheRepositoryProvider) {
    return new ApplicationModule_ProvideGoalManagerFactory(module, goalRepositoryProvider, activityManagerProvider, goalNotificationManagerProvider, statisticsManagerProvider, dateManagerProvider, contextProvider, busProvider, executorProvider, androidExecutorProvider, goalStatsCacheRepositoryProvider);
  }

  public static GoalManager provideGoalManager(ApplicationModule instance,
      GoalRepository goalRepository, ActivityManager activityManager,
      GoalNotificationManager goalNotificationManager, StatisticsManager statisticsManager,
      DateManager dateManager, Context context, EventBus bus, Executor executor,
      Handler androidExecutor, GoalStatsCacheRepository goalStatsCacheRepository) {
    // checkNotNullFromProvides throws NullPointerException if provideGoalManager returns null, so
    // callers never receive a null GoalManager.
    return Preconditions.checkNotNullFromProvides(instance.provideGoalManager(goalRepository, activityManager, goalNotificationManager, statisticsManager, dateManager, context, bus, executor, androidExecutor, goalStatsCacheRepository));
  }
}
