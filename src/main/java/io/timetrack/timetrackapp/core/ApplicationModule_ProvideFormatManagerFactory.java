/*
 * Supplies a FormatManager by passing an Android Context from its provider to
 * ApplicationModule.provideFormatManager. get resolves the context on every call and delegates to
 * the static provideFormatManager, which throws on a null result. The factory itself is built
 * through create.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideFormatManagerFactory implements Factory<FormatManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideFormatManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FormatManager get() {
    return provideFormatManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFormatManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFormatManagerFactory(module, contextProvider);
  }

  public static FormatManager provideFormatManager(ApplicationModule instance, Context context) {
    // A null from the module method makes this throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFormatManager(context));
  }
}
