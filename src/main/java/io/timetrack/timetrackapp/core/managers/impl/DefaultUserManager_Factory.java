/*
 * Dagger factory for DefaultUserManager that holds four providers: context, database helper,
 * authorization client and preference store. create builds an empty factory and then assigns each
 * provider field, so get must only be called on an instance made by create. get resolves all four
 * providers in constructor order and passes them to newInstance, which calls the constructor
 * directly.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;

import com.github.pwittchen.prefser.library.Prefser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.backend.AuthorizationClient;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

/**
 * A {@link Factory} for {@link DefaultUserManager} instances.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class DefaultUserManager_Factory implements Factory<DefaultUserManager> {
  private Provider<Context> contextProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<AuthorizationClient> authorizationClientProvider;

  private Provider<Prefser> prefserProvider;

  // The providers are queried in the same order as the constructor's parameters, once per call.
  @Override
  public DefaultUserManager get() {
    return newInstance(
        contextProvider.get(),
        databaseHelperProvider.get(),
        authorizationClientProvider.get(),
        prefserProvider.get());
  }

  // The private fields are set after the no-argument construction; until then they are null.
  public static DefaultUserManager_Factory create(
      Provider<Context> contextProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AuthorizationClient> authorizationClientProvider,
      Provider<Prefser> prefserProvider) {
    DefaultUserManager_Factory factory = new DefaultUserManager_Factory();
    factory.contextProvider = contextProvider;
    factory.databaseHelperProvider = databaseHelperProvider;
    factory.authorizationClientProvider = authorizationClientProvider;
    factory.prefserProvider = prefserProvider;
    return factory;
  }

  /** Proxies {@link DefaultUserManager#DefaultUserManager} */
  public static DefaultUserManager newInstance(
      Context context,
      DatabaseHelper databaseHelper,
      AuthorizationClient authorizationClient,
      Prefser prefser) {
    // Builds the manager without going through providers, with arguments in the constructor's
    // order.
    return new DefaultUserManager(context, databaseHelper, authorizationClient, prefser);
  }
}
