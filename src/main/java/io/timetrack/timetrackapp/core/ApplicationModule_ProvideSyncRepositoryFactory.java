package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.FieldRepository;
import io.timetrack.timetrackapp.core.repository.GoalRepository;
import io.timetrack.timetrackapp.core.repository.ReportRepository;
import io.timetrack.timetrackapp.core.repository.SyncRepository;
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository;
import io.timetrack.timetrackapp.core.repository.TodoRepository;
import io.timetrack.timetrackapp.core.repository.TypeRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideSyncRepositoryFactory implements Factory<SyncRepository> {
  private final ApplicationModule module;

  /**
   * The database helper itself, passed alongside the repositories rather than reached through
   * them.
   */
  private final Provider<DatabaseHelper> helperProvider;

  private final Provider<TypeRepository> typeRepositoryProvider;

  private final Provider<ActivityLogRepository> logRepositoryProvider;

  private final Provider<GoalRepository> goalRepositoryProvider;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private final Provider<FieldRepository> fieldRepositoryProvider;

  private final Provider<TodoRepository> todoRepositoryProvider;

  private final Provider<TodoDailyCompletionRepository> completionRepositoryProvider;

  private ApplicationModule_ProvideSyncRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider, Provider<TypeRepository> typeRepositoryProvider,
      Provider<ActivityLogRepository> logRepositoryProvider,
      Provider<GoalRepository> goalRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<TodoRepository> todoRepositoryProvider,
      Provider<TodoDailyCompletionRepository> completionRepositoryProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
    this.typeRepositoryProvider = typeRepositoryProvider;
    this.logRepositoryProvider = logRepositoryProvider;
    this.goalRepositoryProvider = goalRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.fieldRepositoryProvider = fieldRepositoryProvider;
    this.todoRepositoryProvider = todoRepositoryProvider;
    this.completionRepositoryProvider = completionRepositoryProvider;
  }

  @Override
  public SyncRepository get() {
    // Eight provider calls run left to right before the module method. A provider that blocks or
    // throws early in the list delays or prevents every later one.
    return provideSyncRepository(module, helperProvider.get(), typeRepositoryProvider.get(), logRepositoryProvider.get(), goalRepositoryProvider.get(), reportRepositoryProvider.get(), fieldRepositoryProvider.get(), todoRepositoryProvider.get(), completionRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideSyncRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider, Provider<TypeRepository> typeRepositoryProvider,
      Provider<ActivityLogRepository> logRepositoryProvider,
      Provider<GoalRepository> goalRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<TodoRepository> todoRepositoryProvider,
      Provider<TodoDailyCompletionRepository> completionRepositoryProvider) {
    return new ApplicationModule_ProvideSyncRepositoryFactory(module, helperProvider, typeRepositoryProvider, logRepositoryProvider, goalRepositoryProvider, reportRepositoryProvider, fieldRepositoryProvider, todoRepositoryProvider, completionRepositoryProvider);
  }

  /**
   * Takes values instead of providers, so a caller can build a SyncRepository without constructing
   * the factory. The null check still applies to the result.
   */
  public static SyncRepository provideSyncRepository(ApplicationModule instance,
      DatabaseHelper helper, TypeRepository typeRepository,
      ActivityLogRepository logRepository, GoalRepository goalRepository,
      ReportRepository reportRepository, FieldRepository fieldRepository,
      TodoRepository todoRepository,
      TodoDailyCompletionRepository completionRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncRepository(helper, typeRepository, logRepository, goalRepository, reportRepository, fieldRepository, todoRepository, completionRepository));
  }
}
