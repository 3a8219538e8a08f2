/*
 * Supplies a RecyclerViewDecorator by passing a Context to
 * ApplicationModule.provideRecyclerViewDecorator, taking that Context from its provider only when
 * a decorator is requested. The create method fixes the module and the provider once. After that,
 * get and the static helper run the module method on every call and reject a null result.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideRecyclerViewDecoratorFactory implements Factory<RecyclerViewDecorator> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideRecyclerViewDecoratorFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RecyclerViewDecorator get() {
    // The Context is fetched again on every get, and no decorator is kept here, whatever the
    // singleton scope metadata on the class says.
    return provideRecyclerViewDecorator(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideRecyclerViewDecoratorFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideRecyclerViewDecoratorFactory(module, contextProvider);
  }

  public static RecyclerViewDecorator provideRecyclerViewDecorator(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRecyclerViewDecorator(context));
  }
}
