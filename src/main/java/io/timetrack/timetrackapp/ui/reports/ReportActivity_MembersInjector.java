/*
 * Fills the dependency fields of a ReportActivity from seven providers. The providers are handed
 * in once, through the constructor or the static create factory, and kept. Each injectMembers call
 * then asks every provider for a value and writes it into the activity. The event bus and user
 * manager go first, through the base activity's injector, followed by the five manager fields of
 * the report screen itself.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.ExportManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * The providers are its only state, so one instance can inject any number of activities. Each
 * activity receives whatever its providers return at that moment, a shared or a fresh object
 * depending on how the providers are scoped.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportActivity_MembersInjector implements MembersInjector<ReportActivity> {
  // This provider and the user-manager provider feed fields declared on the base activity rather
  // than on ReportActivity.
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ExportManager> exportManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<FieldManager> fieldManagerProvider;

  // Stores the providers without calling them, so no dependency is obtained until injectMembers
  // runs.
  public ReportActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ExportManager> exportManagerProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FieldManager> fieldManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.exportManagerProvider = exportManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
  }

  // Static factory taking the same arguments as the constructor, returning the injector as the
  // MembersInjector interface.
  public static MembersInjector<ReportActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ExportManager> exportManagerProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FieldManager> fieldManagerProvider) {
    return new ReportActivity_MembersInjector(busProvider, userManagerProvider,
        exportManagerProvider, activityManagerProvider, typeManagerProvider,
        statisticsManagerProvider, fieldManagerProvider);
  }

  // Base-class fields are set before the report-specific ones, so the bus and user manager are
  // already in place when the five managers are written. A provider that throws stops injection
  // with the later fields still unset.
  @Override
  public void injectMembers(ReportActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectExportManager(instance, exportManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectFieldManager(instance, fieldManagerProvider.get());
  }

  // Each static setter writes one field directly, so that field must stay non-private and visible
  // within this package. The annotation records which field it targets.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportActivity.exportManager")
  public static void injectExportManager(ReportActivity instance, ExportManager exportManager) {
    instance.exportManager = exportManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportActivity.activityManager")
  public static void injectActivityManager(ReportActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportActivity.typeManager")
  public static void injectTypeManager(ReportActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportActivity.statisticsManager")
  public static void injectStatisticsManager(ReportActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportActivity.fieldManager")
  public static void injectFieldManager(ReportActivity instance, FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }
}
