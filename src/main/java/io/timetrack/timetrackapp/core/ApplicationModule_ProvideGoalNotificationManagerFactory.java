/*
 * Supplies a GoalNotificationManager by handing a NotificationRepository from its provider to
 * ApplicationModule.provideGoalNotificationManager. create stores the module and the provider. get
 * resolves the repository on each call and passes it through the static
 * provideGoalNotificationManager, which rejects a null result. This manager is in turn one of the
 * inputs the GoalManager factory resolves.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.repository.NotificationRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGoalNotificationManagerFactory implements Factory<GoalNotificationManager> {
  private final ApplicationModule module;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private ApplicationModule_ProvideGoalNotificationManagerFactory(ApplicationModule module,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.module = module;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GoalNotificationManager get() {
    return provideGoalNotificationManager(module, notificationRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideGoalNotificationManagerFactory create(
      ApplicationModule module, Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ApplicationModule_ProvideGoalNotificationManagerFactory(module, notificationRepositoryProvider);
  }

  public static GoalNotificationManager provideGoalNotificationManager(ApplicationModule instance,
      NotificationRepository notificationRepository) {
    // Throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGoalNotificationManager(notificationRepository));
  }
}
