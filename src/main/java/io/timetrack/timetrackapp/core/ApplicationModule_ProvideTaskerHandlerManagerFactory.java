/*
 * Yields the TaskerEventHandlerService by calling ApplicationModule.provideTaskerHandlerManager
 * with a Context and the TypeManager. Both inputs are resolved on every get from providers stored
 * by create, Context first. The module's result is checked for null before it is returned.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.plugin.tasker.event.TaskerEventHandlerService;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideTaskerHandlerManagerFactory implements Factory<TaskerEventHandlerService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private ApplicationModule_ProvideTaskerHandlerManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<TypeManager> typeManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  @Override
  public TaskerEventHandlerService get() {
    // Nothing is kept between calls, so each get asks both providers and the module again. This
    // method does not enforce the singleton scope noted on the class.
    return provideTaskerHandlerManager(module, contextProvider.get(), typeManagerProvider.get());
  }

  public static ApplicationModule_ProvideTaskerHandlerManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<TypeManager> typeManagerProvider) {
    return new ApplicationModule_ProvideTaskerHandlerManagerFactory(module, contextProvider, typeManagerProvider);
  }

  /**
   * Static form for callers that already hold a Context and TypeManager. It skips the providers
   * but keeps the null check.
   */
  public static TaskerEventHandlerService provideTaskerHandlerManager(ApplicationModule instance,
      Context context, TypeManager typeManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideTaskerHandlerManager(context, typeManager));
  }
}
