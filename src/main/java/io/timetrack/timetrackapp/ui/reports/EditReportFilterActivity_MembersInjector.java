/*
 * Fills the dependency fields of an EditReportFilterActivity from five providers. The create
 * factory or the constructor stores the providers. injectMembers asks each provider for a value
 * and writes the base activity's bus and user manager first, through BaseActivity_MembersInjector.
 * It then writes the report, field and type managers through this class's static setters. Those
 * setters assign package-visible fields directly and can also be called alone to set one
 * dependency.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EditReportFilterActivity_MembersInjector implements MembersInjector<EditReportFilterActivity> {
  // One provider per injected field. Each injectMembers call asks every provider for a value, so
  // whether values are shared depends on each provider's binding.
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ReportManager> reportManagerProvider;

  private Provider<FieldManager> fieldManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  public EditReportFilterActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ReportManager> reportManagerProvider,
      Provider<FieldManager> fieldManagerProvider, Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.reportManagerProvider = reportManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  // Static factory that builds the same object as the constructor, with the providers in the same
  // order.
  public static MembersInjector<EditReportFilterActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ReportManager> reportManagerProvider,
      Provider<FieldManager> fieldManagerProvider, Provider<TypeManager> typeManagerProvider) {
    return new EditReportFilterActivity_MembersInjector(busProvider, userManagerProvider, reportManagerProvider, fieldManagerProvider, typeManagerProvider);
  }

  @Override
  public void injectMembers(EditReportFilterActivity instance) {
    // Base-class fields are set first, then the activity's own fields. All five are set before the
    // activity's onCreate code uses reportManager, fieldManager or typeManager.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectReportManager(instance, reportManagerProvider.get());
    injectFieldManager(instance, fieldManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  // Writes the field directly. The annotation names the field this setter fills.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity.reportManager")
  public static void injectReportManager(EditReportFilterActivity instance,
      ReportManager reportManager) {
    instance.reportManager = reportManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity.fieldManager")
  public static void injectFieldManager(EditReportFilterActivity instance,
      FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity.typeManager")
  public static void injectTypeManager(EditReportFilterActivity instance,
      TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
