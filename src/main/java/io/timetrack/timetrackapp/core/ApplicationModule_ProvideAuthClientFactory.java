/*
 * Supplies the AuthorizationClient by passing the SharedPreferences from its provider to
 * ApplicationModule.provideAuthClient(). The preferences are looked up each time get() runs, not
 * when the factory is created.
 */
package io.timetrack.timetrackapp.core;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.backend.AuthorizationClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideAuthClientFactory
    implements Factory<AuthorizationClient> {
  private final ApplicationModule module;

  /**
   * Held as a Provider; its value is read once per get() and passed straight to the module.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private ApplicationModule_ProvideAuthClientFactory(
      ApplicationModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AuthorizationClient get() {
    // Nothing is cached, so repeated calls mean repeated module calls; this class does not enforce
    // the singleton scope noted above.
    return provideAuthClient(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvideAuthClientFactory create(
      ApplicationModule module, Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvideAuthClientFactory(module, preferencesProvider);
  }

  public static AuthorizationClient provideAuthClient(
      ApplicationModule instance, SharedPreferences preferences) {
    // A null client from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthClient(preferences));
  }
}
