package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.FieldRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideActivityServiceFactory
    implements Factory<ActivityManager> {
  private final ApplicationModule module;

  /**
   * First argument to the module, and the first provider resolved in get().
   */
  private final Provider<ActivityLogRepository> activityLogRepositoryProvider;

  private final Provider<FieldRepository> fieldRepositoryProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the greenrobot EventBus that is passed to the module along with the other
   * dependencies.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<TodoManager> todoManagerProvider;

  private ApplicationModule_ProvideActivityServiceFactory(
      ApplicationModule module,
      Provider<ActivityLogRepository> activityLogRepositoryProvider,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<TodoManager> todoManagerProvider) {
    this.module = module;
    this.activityLogRepositoryProvider = activityLogRepositoryProvider;
    this.fieldRepositoryProvider = fieldRepositoryProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.todoManagerProvider = todoManagerProvider;
  }

  @Override
  public ActivityManager get() {
    return provideActivityService(
        module,
        activityLogRepositoryProvider.get(),
        fieldRepositoryProvider.get(),
        typeManagerProvider.get(),
        userManagerProvider.get(),
        contextProvider.get(),
        busProvider.get(),
        todoManagerProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor; since the constructor is private,
   * this is the only way to create an instance from outside.
   */
  public static ApplicationModule_ProvideActivityServiceFactory create(
      ApplicationModule module,
      Provider<ActivityLogRepository> activityLogRepositoryProvider,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<TodoManager> todoManagerProvider) {
    return new ApplicationModule_ProvideActivityServiceFactory(
        module,
        activityLogRepositoryProvider,
        fieldRepositoryProvider,
        typeManagerProvider,
        userManagerProvider,
        contextProvider,
        busProvider,
        todoManagerProvider);
  }

  public static ActivityManager provideActivityService(
      ApplicationModule instance,
      ActivityLogRepository activityLogRepository,
      FieldRepository fieldRepository,
      TypeManager typeManager,
      UserManager userManager,
      Context context,
      EventBus bus,
      TodoManager todoManager) {
    // If the module returns null, a NullPointerException is thrown here before the ActivityManager
    // reaches any consumer.
    return Preconditions.checkNotNullFromProvides(
        instance.provideActivityService(
            activityLogRepository,
            fieldRepository,
            typeManager,
            userManager,
            context,
            bus,
            todoManager));
  }
}
