/*
 * Sets the injected fields of a HistoryFragment from eleven providers. injectMembers first fills
 * the event bus and user manager that HistoryFragment inherits from BaseFragment, through
 * BaseFragment_MembersInjector. It then sets the fragment's own nine fields: the activity, type,
 * statistics, report, export, format and date managers, an Executor and a Handler. It calls get on
 * each provider once per injectMembers call, so whether instances are shared between fragments
 * depends on how each provider is bound.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.ExportManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  /**
   * Providers are held instead of values, so the values are looked up when injectMembers runs, not
   * when this object is built.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<ReportManager> reportManagerProvider;

  private final Provider<ExportManager> exportManagerProvider;

  private final Provider<FormatManager> formatManagerProvider;

  private final Provider<DateManager> dateManagerProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<Handler> handlerProvider;

  /**
   * Parameters come in a fixed order, the two base-class providers first and then the fragment's
   * own in the order injectMembers sets them; create uses the same order.
   */
  public HistoryFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<ReportManager> reportManagerProvider, Provider<ExportManager> exportManagerProvider,
      Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<Executor> executorProvider, Provider<Handler> handlerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.reportManagerProvider = reportManagerProvider;
    this.exportManagerProvider = exportManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.executorProvider = executorProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor.
   */
  public static MembersInjector<HistoryFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<ReportManager> reportManagerProvider, Provider<ExportManager> exportManagerProvider,
      Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<Executor> executorProvider, Provider<Handler> handlerProvider) {
    return new HistoryFragment_MembersInjector(busProvider, userManagerProvider, activityManagerProvider, typeManagerProvider, statisticsManagerProvider, reportManagerProvider, exportManagerProvider, formatManagerProvider, dateManagerProvider, executorProvider, handlerProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // The base-class fields are set first and through BaseFragment_MembersInjector, which decides
    // how those fields are written.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // The fragment's own fields follow, one static inject call per field, each given the value
    // from its provider.
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectReportManager(instance, reportManagerProvider.get());
    injectExportManager(instance, exportManagerProvider.get());
    injectFormatManager(instance, formatManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectExecutor(instance, executorProvider.get());
    injectHandler(instance, handlerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.activityManager")
  public static void injectActivityManager(HistoryFragment instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.typeManager")
  public static void injectTypeManager(HistoryFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.statisticsManager")
  public static void injectStatisticsManager(HistoryFragment instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.reportManager")
  public static void injectReportManager(HistoryFragment instance, ReportManager reportManager) {
    instance.reportManager = reportManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.exportManager")
  public static void injectExportManager(HistoryFragment instance, ExportManager exportManager) {
    instance.exportManager = exportManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.formatManager")
  public static void injectFormatManager(HistoryFragment instance, FormatManager formatManager) {
    instance.formatManager = formatManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.dateManager")
  public static void injectDateManager(HistoryFragment instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  /**
   * The executor is whatever the dependency graph binds for Executor; nothing here chooses which
   * threads it uses.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.executor")
  public static void injectExecutor(HistoryFragment instance, Executor executor) {
    instance.executor = executor;
  }

  /**
   * The Handler also comes from the graph, so the looper it posts to depends on that binding.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.HistoryFragment.handler")
  public static void injectHandler(HistoryFragment instance, Handler handler) {
    instance.handler = handler;
  }
}
