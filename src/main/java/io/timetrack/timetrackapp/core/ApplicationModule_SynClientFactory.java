/*
 * Creates the SyncClient from an AuthorizationClient, a UserManager, an EventBus and Android
 * SharedPreferences. Each is resolved through its provider and passed to the module's synClient
 * method. Construction goes through create, which only stores the providers. get does the
 * resolving and calls the static synClient, which throws if the module returns null.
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
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.sync.SyncClient;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_SynClientFactory implements Factory<SyncClient> {
  private final ApplicationModule module;

  private final Provider<AuthorizationClient> authorizationClientProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  // The preferences arrive as the platform SharedPreferences type and are resolved only when get
  // runs.
  private final Provider<SharedPreferences> preferencesProvider;

  private ApplicationModule_SynClientFactory(ApplicationModule module,
      Provider<AuthorizationClient> authorizationClientProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.authorizationClientProvider = authorizationClientProvider;
    this.userManagerProvider = userManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SyncClient get() {
    // Arguments resolve in order: authorization client, user manager, event bus, preferences. If
    // an earlier provider throws, the later ones are not asked.
    return synClient(module, authorizationClientProvider.get(), userManagerProvider.get(), eventBusProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_SynClientFactory create(ApplicationModule module,
      Provider<AuthorizationClient> authorizationClientProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_SynClientFactory(module, authorizationClientProvider, userManagerProvider, eventBusProvider, preferencesProvider);
  }

  // Its name and parameter list mirror the module method, so the two must change together.
  public static SyncClient synClient(ApplicationModule instance,
      AuthorizationClient authorizationClient, UserManager userManager, EventBus eventBus,
      SharedPreferences preferences) {
    // Rejects a null SyncClient, so get never hands one out.
    return Preconditions.checkNotNullFromProvides(instance.synClient(authorizationClient, userManager, eventBus, preferences));
  }
}
