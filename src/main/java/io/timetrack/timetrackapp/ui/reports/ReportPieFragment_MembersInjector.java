/*
 * Supplies a ReportPieFragment's dependencies from six providers. The event bus and user manager
 * go through BaseFragment_MembersInjector for the inherited fields. The statistics manager, type
 * manager, executor and handler are written straight into the fragment's protected fields. The
 * constructor and create only store the providers; each injectMembers call asks every provider for
 * a value at that moment, so the providers' own scoping decides whether fragments share instances.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.os.Handler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportPieFragment_MembersInjector implements MembersInjector<ReportPieFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<StatisticsManager> reportManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<Handler> handlerProvider;

  public ReportPieFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<StatisticsManager> reportManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<Executor> executorProvider,
      Provider<Handler> handlerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.reportManagerProvider = reportManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.executorProvider = executorProvider;
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<ReportPieFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<StatisticsManager> reportManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<Executor> executorProvider,
      Provider<Handler> handlerProvider) {
    return new ReportPieFragment_MembersInjector(busProvider, userManagerProvider, reportManagerProvider, typeManagerProvider, executorProvider, handlerProvider);
  }

  @Override
  public void injectMembers(ReportPieFragment instance) {
    // Inherited fields are set first, through the base class's injector, then the fields declared
    // on ReportPieFragment.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectReportManager(instance, reportManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectExecutor(instance, executorProvider.get());
    injectHandler(instance, handlerProvider.get());
  }

  // The string names the field this method writes. A direct assignment works because this class
  // shares the fragment's package, where protected fields are visible.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportPieFragment.reportManager")
  public static void injectReportManager(ReportPieFragment instance,
      StatisticsManager reportManager) {
    instance.reportManager = reportManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportPieFragment.typeManager")
  public static void injectTypeManager(ReportPieFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportPieFragment.executor")
  public static void injectExecutor(ReportPieFragment instance, Executor executor) {
    instance.executor = executor;
  }

  // The fragment later posts chart updates through this handler, so it must be the one for the
  // thread that may touch views.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportPieFragment.handler")
  public static void injectHandler(ReportPieFragment instance, Handler handler) {
    instance.handler = handler;
  }
}
