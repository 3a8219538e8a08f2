/*
 * Supplies the android.os.Handler from ApplicationModule.mainThreadHandler(); that method takes no
 * dependencies, so the factory holds only the module.
 */
package io.timetrack.timetrackapp.core;

import android.os.Handler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_MainThreadHandlerFactory implements Factory<Handler> {
  private final ApplicationModule module;

  private ApplicationModule_MainThreadHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    // This class keeps no Handler, so each request calls the module again rather than reusing an
    // earlier result.
    return mainThreadHandler(module);
  }

  public static ApplicationModule_MainThreadHandlerFactory create(ApplicationModule module) {
    return new ApplicationModule_MainThreadHandlerFactory(module);
  }

  public static Handler mainThreadHandler(ApplicationModule instance) {
    // A null Handler from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.mainThreadHandler());
  }
}
