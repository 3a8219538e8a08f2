/*
 * Creates the UserManager from an Android Context, a DatabaseHelper, an EventBus, an
 * AuthorizationClient and a Prefser preferences wrapper. The factory is made through create, with
 * one provider per dependency. get resolves them and passes them, in that order, to the static
 * method of the same name, which calls the module's provideUserManager. That static method rejects
 * a null result. Callers that already hold the dependencies can call it directly.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import com.github.pwittchen.prefser.library.Prefser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.backend.AuthorizationClient;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DatabaseHelper> helperProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<AuthorizationClient> authorizationClientProvider;

  private final Provider<Prefser> prefserProvider;

  // Only stores the module and the providers. Resolving is left to get, so the factory can exist
  // before any of its dependencies has been built.
  private ApplicationModule_ProvideUserManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<DatabaseHelper> helperProvider,
      Provider<EventBus> busProvider, Provider<AuthorizationClient> authorizationClientProvider,
      Provider<Prefser> prefserProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
    this.busProvider = busProvider;
    this.authorizationClientProvider = authorizationClientProvider;
    this.prefserProvider = prefserProvider;
  }

  @Override
  public UserManager get() {
    // Arguments resolve left to right, the context first and the Prefser last. If, say, the
    // authorization client provider throws, the Prefser provider is never called and no
    // UserManager is made.
    return provideUserManager(module, contextProvider.get(), helperProvider.get(), busProvider.get(), authorizationClientProvider.get(), prefserProvider.get());
  }

  public static ApplicationModule_ProvideUserManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<DatabaseHelper> helperProvider,
      Provider<EventBus> busProvider, Provider<AuthorizationClient> authorizationClientProvider,
      Provider<Prefser> prefserProvider) {
    return new ApplicationModule_ProvideUserManagerFactory(module, contextProvider, helperProvider, busProvider, authorizationClientProvider, prefserProvider);
  }

  public static UserManager provideUserManager(ApplicationModule instance, Context context,
      DatabaseHelper helper, EventBus bus, AuthorizationClient authorizationClient,
      Prefser prefser) {
    // The five values go to the module by position, and a null result from the module method
    // becomes an exception instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideUserManager(context, helper, bus, authorizationClient, prefser));
  }
}
