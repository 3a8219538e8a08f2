/*
 * Supplies a greenrobot EventBus through ApplicationModule.provideOttoBus, which takes no inputs,
 * so the factory holds only the module. get forwards to the static provideOttoBus, which throws on
 * a null result.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideOttoBusFactory implements Factory<EventBus> {
  private final ApplicationModule module;

  private ApplicationModule_ProvideOttoBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideOttoBus(module);
  }

  public static ApplicationModule_ProvideOttoBusFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideOttoBusFactory(module);
  }

  public static EventBus provideOttoBus(ApplicationModule instance) {
    // A null bus from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideOttoBus());
  }
}
