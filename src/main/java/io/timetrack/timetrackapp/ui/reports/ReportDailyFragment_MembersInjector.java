/*
 * Fills the dependency fields of a ReportDailyFragment from six providers kept since construction.
 * On every call, injectMembers asks each provider for a value. It sets the bus and user manager
 * through the base fragment's injector first, then the statistics, type, field and date managers
 * declared on the fragment itself.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * The providers are its only state, so one instance can inject any number of fragments.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportDailyFragment_MembersInjector implements MembersInjector<ReportDailyFragment> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<FieldManager> fieldManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  // The providers are stored without being called; dependencies are first obtained in
  // injectMembers.
  public ReportDailyFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider,
      Provider<DateManager> dateManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
  }

  // Static factory with the same arguments as the constructor.
  public static MembersInjector<ReportDailyFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider,
      Provider<DateManager> dateManagerProvider) {
    return new ReportDailyFragment_MembersInjector(busProvider, userManagerProvider,
        statisticsManagerProvider, typeManagerProvider, fieldManagerProvider, dateManagerProvider);
  }

  // Injection has to happen before the fragment's onCreate, which reads statisticsManager,
  // fieldManager and userManager to build its view model. A provider that throws leaves the later
  // fields unset.
  @Override
  public void injectMembers(ReportDailyFragment instance) {
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectFieldManager(instance, fieldManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
  }

  // Each static setter assigns one package-visible field directly, and the annotation names the
  // field it targets.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportDailyFragment.statisticsManager")
  public static void injectStatisticsManager(ReportDailyFragment instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportDailyFragment.typeManager")
  public static void injectTypeManager(ReportDailyFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportDailyFragment.fieldManager")
  public static void injectFieldManager(ReportDailyFragment instance, FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportDailyFragment.dateManager")
  public static void injectDateManager(ReportDailyFragment instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }
}
