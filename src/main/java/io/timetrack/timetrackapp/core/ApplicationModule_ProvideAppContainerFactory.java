/*
 * Supplies the AppContainer from ApplicationModule.provideAppContainer(), which takes no
 * dependencies, so only the module is held.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.ui.AppContainer;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideAppContainerFactory implements Factory<AppContainer> {
  private final ApplicationModule module;

  /**
   * The constructor is public, so this factory can be built with new as well as through create().
   */
  public ApplicationModule_ProvideAppContainerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppContainer get() {
    return provideAppContainer(module);
  }

  public static ApplicationModule_ProvideAppContainerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppContainerFactory(module);
  }

  public static AppContainer provideAppContainer(ApplicationModule instance) {
    // A null AppContainer from the module fails here with a NullPointerException; each call asks
    // the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideAppContainer());
  }
}
