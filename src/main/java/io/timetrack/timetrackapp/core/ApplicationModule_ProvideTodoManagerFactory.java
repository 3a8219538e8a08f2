package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository;
import io.timetrack.timetrackapp.core.repository.TodoRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideTodoManagerFactory implements Factory<TodoManager> {
  private final ApplicationModule module;

  private final Provider<TodoRepository> todoRepositoryProvider;

  private final Provider<TodoDailyCompletionRepository> completionRepositoryProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<DateManager> dateManagerProvider;

  private final Provider<EventBus> busProvider;

  // Private, so instances come only through create. It only stores references and resolves
  // nothing, so building the factory never constructs a repository or a manager.
  private ApplicationModule_ProvideTodoManagerFactory(ApplicationModule module,
      Provider<TodoRepository> todoRepositoryProvider,
      Provider<TodoDailyCompletionRepository> completionRepositoryProvider,
      Provider<TypeManager> typeManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.todoRepositoryProvider = todoRepositoryProvider;
    this.completionRepositoryProvider = completionRepositoryProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TodoManager get() {
    return provideTodoManager(module, todoRepositoryProvider.get(), completionRepositoryProvider.get(), typeManagerProvider.get(), dateManagerProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideTodoManagerFactory create(ApplicationModule module,
      Provider<TodoRepository> todoRepositoryProvider,
      Provider<TodoDailyCompletionRepository> completionRepositoryProvider,
      Provider<TypeManager> typeManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideTodoManagerFactory(module, todoRepositoryProvider, completionRepositoryProvider, typeManagerProvider, dateManagerProvider, busProvider);
  }

  public static TodoManager provideTodoManager(ApplicationModule instance,
      TodoRepository todoRepository, TodoDailyCompletionRepository completionRepository,
      TypeManager typeManager, DateManager dateManager, EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideTodoManager(todoRepository, completionRepository, typeManager, dateManager, bus));
  }
}
