/*
 * Supplies the Executor returned by ApplicationModule.executorService() through Dagger's Factory
 * interface, and turns a null result into a NullPointerException.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.concurrent.Executor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ExecutorServiceFactory implements Factory<Executor> {
  /**
   * The module whose executorService() builds the Executor; the factory keeps it for its whole
   * life.
   */
  private final ApplicationModule module;

  private ApplicationModule_ExecutorServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // No Executor is stored here, so each call asks the module again; this class does not enforce
    // the singleton scope recorded above.
    return executorService(module);
  }

  public static ApplicationModule_ExecutorServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ExecutorServiceFactory(module);
  }

  public static Executor executorService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.executorService());
  }
}
