/*
 * Supplies the WidgetHandlerManager by resolving a Context from its provider and passing it to the
 * module's provideWidgetHandlerManager. It throws if the module returns null.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.service.WidgetHandlerManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideWidgetHandlerManagerFactory implements Factory<WidgetHandlerManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  // Private; use create, which takes the module and the Context provider and resolves nothing yet.
  private ApplicationModule_ProvideWidgetHandlerManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WidgetHandlerManager get() {
    // The context is requested from its provider on every call, and nothing is kept between calls,
    // so each get builds a new result through the module.
    return provideWidgetHandlerManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideWidgetHandlerManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideWidgetHandlerManagerFactory(module, contextProvider);
  }

  public static WidgetHandlerManager provideWidgetHandlerManager(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideWidgetHandlerManager(context));
  }
}
