/*
 * Supplies a FloatingTimerManager built by ApplicationModule.provideFloatingTimerManager from an
 * Android Context, an ActivityManager, a TypeManager and a UserManager. Each dependency comes from
 * its own provider, which create stores at construction. get resolves all four and forwards them,
 * with the module, to the static provideFloatingTimerManager, which rejects a null result.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideFloatingTimerManagerFactory implements Factory<FloatingTimerManager> {
  private final ApplicationModule module;

  // ActivityManager here is the app's own io.timetrack type imported above, not
  // android.app.ActivityManager.
  private final Provider<Context> contextProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private ApplicationModule_ProvideFloatingTimerManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FloatingTimerManager get() {
    // Providers are resolved left to right in parameter order: context, activity manager, type
    // manager, then user manager. This order must match the module method's signature.
    return provideFloatingTimerManager(module, contextProvider.get(), activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideFloatingTimerManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideFloatingTimerManagerFactory(module, contextProvider, activityManagerProvider, typeManagerProvider, userManagerProvider);
  }

  public static FloatingTimerManager provideFloatingTimerManager(ApplicationModule instance,
      Context context, ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFloatingTimerManager(context, activityManager, typeManager, userManager));
  }
}
