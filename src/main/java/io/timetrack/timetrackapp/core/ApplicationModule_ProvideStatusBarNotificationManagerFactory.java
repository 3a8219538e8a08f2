/*
 * Produces the StatusBarNotificationManager by passing the platform NotificationManager and the
 * activity, type and user managers to ApplicationModule.provideStatusBarNotificationManager. All
 * four inputs come from providers captured by create and are resolved fresh, in that order, on
 * every get. The static helper makes the same module call with values the caller already holds and
 * throws if the module returns null.
 */
package io.timetrack.timetrackapp.core;

import android.app.NotificationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideStatusBarNotificationManagerFactory implements Factory<StatusBarNotificationManager> {
  private final ApplicationModule module;

  /**
   * Source of the Android NotificationManager; this factory does not look the system service up
   * from a Context itself.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private ApplicationModule_ProvideStatusBarNotificationManagerFactory(ApplicationModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public StatusBarNotificationManager get() {
    // Each call re-resolves the providers and calls the module again. Two get calls can therefore
    // yield different objects unless the module or some outer wrapper reuses one.
    return provideStatusBarNotificationManager(module, notificationManagerProvider.get(), activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideStatusBarNotificationManagerFactory create(
      ApplicationModule module, Provider<NotificationManager> notificationManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideStatusBarNotificationManagerFactory(module, notificationManagerProvider, activityManagerProvider, typeManagerProvider, userManagerProvider);
  }

  public static StatusBarNotificationManager provideStatusBarNotificationManager(
      ApplicationModule instance, NotificationManager notificationManager,
      ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
    // Relies on checkNotNullFromProvides to turn a null from the module into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideStatusBarNotificationManager(notificationManager, activityManager, typeManager, userManager));
  }
}
