/*
 * Fills the dependency fields of a ReportsActivity from seven Dagger providers. The constructor
 * and the static create factory store the providers. injectMembers then pulls one value from each
 * provider and writes it into the activity. It first goes through BaseActivity_MembersInjector for
 * the event bus and user manager, then writes straight into the activity's own bus, typeManager,
 * reportManager, dateManager and decorator fields. The static inject methods each write a single
 * field, for callers that already hold the value.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class ReportsActivity_MembersInjector implements MembersInjector<ReportsActivity> {
  /**
   * Supplies the EventBus handed to BaseActivity_MembersInjector; reportsBusProvider below is a
   * separate provider of the same type that fills ReportsActivity.bus.
   */
  private Provider<EventBus> busProvider;

  private Provider<EventBus> reportsBusProvider;

  private Provider<ReportManager> reportManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<RecyclerViewDecorator> decoratorProvider;

  /**
   * Parameters come in a different order than the fields are declared. Because busProvider and
   * reportsBusProvider share a type, passing them swapped still compiles but gives each field the
   * other bus.
   */
  public ReportsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> reportsBusProvider,
      Provider<ReportManager> reportManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.reportsBusProvider = reportsBusProvider;
    this.reportManagerProvider = reportManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.decoratorProvider = decoratorProvider;
  }

  /**
   * Only wraps the constructor, with the parameters in the same order.
   */
  public static MembersInjector<ReportsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> reportsBusProvider,
      Provider<ReportManager> reportManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider) {
    return new ReportsActivity_MembersInjector(busProvider, userManagerProvider,
        reportsBusProvider, reportManagerProvider, dateManagerProvider, typeManagerProvider,
        decoratorProvider);
  }

  @Override
  public void injectMembers(ReportsActivity instance) {
    // Members set through the base-class injector go in before any ReportsActivity field. get()
    // runs once per provider on each call, so whether a fresh object or a shared one arrives
    // depends on how each provider is bound.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    instance.bus = reportsBusProvider.get();
    instance.typeManager = typeManagerProvider.get();
    instance.reportManager = reportManagerProvider.get();
    instance.dateManager = dateManagerProvider.get();
    instance.decorator = decoratorProvider.get();
  }

  /**
   * Writes the field named in the signature annotation, the same one injectMembers fills from
   * reportsBusProvider.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportsActivity.bus")
  public static void injectBus(ReportsActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportsActivity.reportManager")
  public static void injectReportManager(ReportsActivity instance, ReportManager reportManager) {
    instance.reportManager = reportManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportsActivity.dateManager")
  public static void injectDateManager(ReportsActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportsActivity.typeManager")
  public static void injectTypeManager(ReportsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportsActivity.decorator")
  public static void injectDecorator(ReportsActivity instance, RecyclerViewDecorator decorator) {
    instance.decorator = decorator;
  }
}
