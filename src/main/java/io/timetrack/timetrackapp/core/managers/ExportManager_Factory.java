/*
 * Builds ExportManager instances for Dagger from four providers. The constructor stores the
 * providers. get() asks each provider for a value and passes the four values to newInstance, which
 * calls the ExportManager constructor directly. The static create method wraps the providers in a
 * new factory.
 */
package io.timetrack.timetrackapp.core.managers;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ExportManager_Factory implements Factory<ExportManager> {
  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<FormatManager> formatManagerProvider;

  // Supplies the StatisticsManager that is passed as the fourth constructor argument.
  private Provider<StatisticsManager> reportManagerProvider;

  public ExportManager_Factory(Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<FormatManager> formatManagerProvider,
      Provider<StatisticsManager> reportManagerProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
    this.reportManagerProvider = reportManagerProvider;
  }

  @Override
  public ExportManager get() {
    // Each call builds a new ExportManager; this factory keeps no instance between calls.
    return newInstance(activityManagerProvider.get(), typeManagerProvider.get(), formatManagerProvider.get(), reportManagerProvider.get());
  }

  public static ExportManager_Factory create(Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<FormatManager> formatManagerProvider,
      Provider<StatisticsManager> reportManagerProvider) {
    return new ExportManager_Factory(activityManagerProvider, typeManagerProvider, formatManagerProvider, reportManagerProvider);
  }

  public static ExportManager newInstance(ActivityManager activityManager, TypeManager typeManager, FormatManager formatManager, StatisticsManager statisticsManager) {
    return new ExportManager(activityManager, typeManager, formatManager, statisticsManager);
  }
}
