/*
 * Fills a ReportsFragment in two steps: first the event bus and user manager it inherits from the
 * base fragment, then the bus and report manager fields declared in the fragment itself. All three
 * providers are stored once by create or the constructor, and no per-fragment state is kept, so
 * one injector can fill many fragments.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ReportsFragment_MembersInjector implements MembersInjector<ReportsFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ReportManager> reportManagerProvider;

  public ReportsFragment_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<ReportManager> reportManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.reportManagerProvider = reportManagerProvider;
  }

  public static MembersInjector<ReportsFragment> create(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<ReportManager> reportManagerProvider) {
    return new ReportsFragment_MembersInjector(busProvider, userManagerProvider, reportManagerProvider);
  }

  @Override
  public void injectMembers(ReportsFragment instance) {
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // The bus provider is called a second time for the subclass's own bus field. The two fields
    // hold the same object only if the provider returns a shared instance.
    injectBus(instance, busProvider.get());
    injectReportManager(instance, reportManagerProvider.get());
  }

  /**
   * The static setters write the fragment's fields directly, which works because those fields are
   * protected and this injector shares the fragment's package.
   */
  public static void injectBus(ReportsFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectReportManager(ReportsFragment instance, ReportManager reportManager) {
    instance.reportManager = reportManager;
  }
}
