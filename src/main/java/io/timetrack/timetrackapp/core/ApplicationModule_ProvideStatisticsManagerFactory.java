/*
 * Assembles a StatisticsManager from seven collaborators: the activity, type, field, user and date
 * managers, the report repository and the event bus. Each collaborator sits behind its own
 * provider, stored once when create runs. On get, all seven are resolved in parameter order and
 * handed to ApplicationModule.provideStatisticsManager, whose result must be non-null. No result
 * is kept between calls, so each get builds through the module again.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.ReportRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * The singleton scope recorded here is metadata only; nothing in this class limits the manager to
 * one instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideStatisticsManagerFactory implements Factory<StatisticsManager> {
  private final ApplicationModule module;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<FieldManager> fieldManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<DateManager> dateManagerProvider;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Providers are stored as given with no null checks, so a null provider only shows up later, as
   * a NullPointerException when get dereferences it.
   */
  private ApplicationModule_ProvideStatisticsManagerFactory(ApplicationModule module,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<FieldManager> fieldManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<DateManager> dateManagerProvider,
      Provider<ReportRepository> reportRepositoryProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public StatisticsManager get() {
    // Providers are queried left to right, activity manager first and bus last. If one throws, the
    // later ones are never asked and the module method does not run.
    return provideStatisticsManager(module, activityManagerProvider.get(), typeManagerProvider.get(), fieldManagerProvider.get(), userManagerProvider.get(), dateManagerProvider.get(), reportRepositoryProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideStatisticsManagerFactory create(ApplicationModule module,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<FieldManager> fieldManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<DateManager> dateManagerProvider,
      Provider<ReportRepository> reportRepositoryProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideStatisticsManagerFactory(module, activityManagerProvider, typeManagerProvider, fieldManagerProvider, userManagerProvider, dateManagerProvider, reportRepositoryProvider, busProvider);
  }

  /**
   * Callers pass values by position, so this parameter order must match
   * ApplicationModule.provideStatisticsManager. The order also decides which dependency get
   * resolves first.
   */
  public static StatisticsManager provideStatisticsManager(ApplicationModule instance,
      ActivityManager activityManager, TypeManager typeManager, FieldManager fieldManager,
      UserManager userManager, DateManager dateManager, ReportRepository reportRepository,
      EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideStatisticsManager(activityManager, typeManager, fieldManager, userManager, dateManager, reportRepository, bus));
  }
}
