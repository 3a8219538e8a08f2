/*
 * Supplies DefaultActivityManager objects to the Dagger object graph. The factory keeps one
 * Provider for each of the seven constructor dependencies, and get() pulls a value from every
 * provider and hands them to newInstance, which calls the constructor. create builds a factory
 * from those providers, while newInstance builds a manager directly from values already in hand.
 * Nothing is cached here, so each get() call yields a new manager.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.FieldRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * The empty metadata annotations record no scope and no qualifiers for this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultActivityManager_Factory implements Factory<DefaultActivityManager> {
  /**
   * Providers are stored rather than resolved, so no dependency is fetched until get() runs.
   */
  private final Provider<ActivityLogRepository> logRepositoryProvider;

  private final Provider<FieldRepository> fieldRepositoryProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<TodoManager> todoManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Parameters follow the order of DefaultActivityManager's constructor, since get() forwards the
   * resolved values positionally.
   */
  public DefaultActivityManager_Factory(
      Provider<ActivityLogRepository> logRepositoryProvider,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<TodoManager> todoManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    this.logRepositoryProvider = logRepositoryProvider;
    this.fieldRepositoryProvider = fieldRepositoryProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.todoManagerProvider = todoManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DefaultActivityManager get() {
    // Every provider is queried again on each call, in constructor order; if any provider throws,
    // the exception propagates and no manager is built.
    return newInstance(
      logRepositoryProvider.get(), 
      fieldRepositoryProvider.get(), 
      typeManagerProvider.get(), 
      todoManagerProvider.get(), 
      userManagerProvider.get(), 
      contextProvider.get(), 
      busProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven providers in the same order.
   */
  public static DefaultActivityManager_Factory create(
      Provider<ActivityLogRepository> logRepositoryProvider,
      Provider<FieldRepository> fieldRepositoryProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<TodoManager> todoManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    return new DefaultActivityManager_Factory(
      logRepositoryProvider, 
      fieldRepositoryProvider, 
      typeManagerProvider, 
      todoManagerProvider, 
      userManagerProvider, 
      contextProvider, 
      busProvider);
  }

  /**
   * Builds a manager from ready instances without going through any provider.
   */
  public static DefaultActivityManager newInstance(
      ActivityLogRepository logRepository,
      FieldRepository fieldRepository,
      TypeManager typeManager,
      TodoManager todoManager,
      UserManager userManager,
      Context context,
      EventBus bus) {
    return new DefaultActivityManager(
      logRepository,
      fieldRepository,
      typeManager,
      todoManager,
      userManager,
      context,
      bus);
  }
}
