/*
 * Supplies a NotificationRepository by passing a DatabaseHelper from its provider to
 * ApplicationModule.provideNotificationRepository. get resolves the helper each time and delegates
 * to the static provideNotificationRepository, which refuses null. create builds the factory. The
 * result is what the GoalNotificationManager factory consumes.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.NotificationRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideNotificationRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public NotificationRepository get() {
    return provideNotificationRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideNotificationRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideNotificationRepositoryFactory(module, helperProvider);
  }

  public static NotificationRepository provideNotificationRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // Throws NullPointerException when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationRepository(helper));
  }
}
