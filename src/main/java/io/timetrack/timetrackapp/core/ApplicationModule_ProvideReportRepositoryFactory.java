/*
 * Turns a DatabaseHelper into a ReportRepository by passing it to
 * ApplicationModule.provideReportRepository, pulling the helper from its provider on each get. The
 * private constructor leaves create as the only way to build the factory. The static
 * provideReportRepository lets a caller that already holds a helper skip the provider.
 */
package io.timetrack.timetrackapp.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.ReportRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideReportRepositoryFactory implements Factory<ReportRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseHelper> helperProvider;

  private ApplicationModule_ProvideReportRepositoryFactory(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public ReportRepository get() {
    return provideReportRepository(module, helperProvider.get());
  }

  public static ApplicationModule_ProvideReportRepositoryFactory create(ApplicationModule module,
      Provider<DatabaseHelper> helperProvider) {
    return new ApplicationModule_ProvideReportRepositoryFactory(module, helperProvider);
  }

  public static ReportRepository provideReportRepository(ApplicationModule instance,
      DatabaseHelper helper) {
    // A null from the module method is rejected here with a NullPointerException instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideReportRepository(helper));
  }
}
