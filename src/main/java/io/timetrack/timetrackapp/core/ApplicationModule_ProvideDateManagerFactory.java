/*
 * Supplies the DateManager by resolving the UserManager from its provider and passing it to
 * ApplicationModule.provideDateManager(). get() and the static provideDateManager share one path;
 * the static method serves callers that already hold a UserManager.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideDateManagerFactory implements Factory<DateManager> {
  private final ApplicationModule module;

  /**
   * Resolved on each get(), so the UserManager is obtained only when a DateManager is requested.
   */
  private final Provider<UserManager> userManagerProvider;

  private ApplicationModule_ProvideDateManagerFactory(
      ApplicationModule module, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public DateManager get() {
    // Nothing is stored, so each call reaches the module again.
    return provideDateManager(module, userManagerProvider.get());
  }

  public static ApplicationModule_ProvideDateManagerFactory create(
      ApplicationModule module, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideDateManagerFactory(module, userManagerProvider);
  }

  public static DateManager provideDateManager(
      ApplicationModule instance, UserManager userManager) {
    // A null DateManager from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDateManager(userManager));
  }
}
