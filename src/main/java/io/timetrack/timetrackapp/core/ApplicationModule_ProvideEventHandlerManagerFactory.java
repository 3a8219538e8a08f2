/*
 * Supplies the EventHandlerManager by resolving a Context, a TypeManager and a FormatManager and
 * passing them to ApplicationModule.provideEventHandlerManager(). The three providers are stored
 * at construction and read only when get() runs, so their targets need not exist until a manager
 * is requested. Because the constructor is private, create() is the entry point. The static
 * provideEventHandlerManager method holds the construction for both get() and direct callers.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.plugin.tasker.event.EventHandlerManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideEventHandlerManagerFactory
    implements Factory<EventHandlerManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TypeManager> typeManagerProvider;

  /**
   * Third dependency, and the last one resolved in get().
   */
  private final Provider<FormatManager> formatManagerProvider;

  private ApplicationModule_ProvideEventHandlerManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<FormatManager> formatManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
  }

  @Override
  public EventHandlerManager get() {
    // Providers are read in parameter order: Context, then TypeManager, then FormatManager.
    // Nothing is cached, so every call repeats all three lookups and the module call.
    return provideEventHandlerManager(
        module, contextProvider.get(), typeManagerProvider.get(), formatManagerProvider.get());
  }

  public static ApplicationModule_ProvideEventHandlerManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<FormatManager> formatManagerProvider) {
    return new ApplicationModule_ProvideEventHandlerManagerFactory(
        module, contextProvider, typeManagerProvider, formatManagerProvider);
  }

  public static EventHandlerManager provideEventHandlerManager(
      ApplicationModule instance,
      Context context,
      TypeManager typeManager,
      FormatManager formatManager) {
    // A null result from the module becomes a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        instance.provideEventHandlerManager(context, typeManager, formatManager));
  }
}
