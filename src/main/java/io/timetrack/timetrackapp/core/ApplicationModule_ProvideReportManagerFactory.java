/*
 * Builds a ReportManager by calling ApplicationModule.provideReportManager with a ReportRepository
 * and an EventBus, each taken from its own provider when get runs. The module and both providers
 * are fixed at construction through create. Every get repeats the whole call chain, so reuse of
 * one manager instance must happen outside this class.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.repository.ReportRepository;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideReportManagerFactory implements Factory<ReportManager> {
  private final ApplicationModule module;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private final Provider<EventBus> busProvider;

  private ApplicationModule_ProvideReportManagerFactory(
      ApplicationModule module,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ReportManager get() {
    // Java evaluates arguments left to right, so the repository provider is asked before the bus
    // provider. If either provider throws, the call stops before the module method runs.
    return provideReportManager(module, reportRepositoryProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideReportManagerFactory create(
      ApplicationModule module,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideReportManagerFactory(module, reportRepositoryProvider, busProvider);
  }

  public static ReportManager provideReportManager(ApplicationModule instance,
      ReportRepository reportRepository, EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideReportManager(reportRepository, bus));
  }
}
