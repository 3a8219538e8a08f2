/*
 * Fills a SelectReportParamsActivity's dependencies from five Dagger providers held since
 * construction. injectMembers first passes the event bus and user manager to
 * BaseActivity_MembersInjector. It then assigns the activity's own typeManager, fieldManager and
 * dateManager fields directly. The static inject methods each set one of those three fields from a
 * value the caller already has.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class SelectReportParamsActivity_MembersInjector implements MembersInjector<SelectReportParamsActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<FieldManager> fieldManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  /**
   * There is a single EventBus provider here, and the parameter order matches the field
   * declaration order, so create and the constructor line up with the fields.
   */
  public SelectReportParamsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<FieldManager> fieldManagerProvider, Provider<DateManager> dateManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
  }

  public static MembersInjector<SelectReportParamsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<FieldManager> fieldManagerProvider, Provider<DateManager> dateManagerProvider) {
    return new SelectReportParamsActivity_MembersInjector(busProvider, userManagerProvider, typeManagerProvider, fieldManagerProvider, dateManagerProvider);
  }

  @Override
  public void injectMembers(SelectReportParamsActivity instance) {
    // Members passed to the base-class injector go in before the subclass fields, with one get()
    // per provider per call. If a provider throws, injection stops and the fields after it stay
    // unset.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    instance.typeManager = typeManagerProvider.get();
    instance.fieldManager = fieldManagerProvider.get();
    instance.dateManager = dateManagerProvider.get();
  }

  /**
   * Each static setter writes exactly the field named in its InjectedFieldSignature and touches no
   * other member. Calling one alone leaves the bus and user manager as they were.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.SelectReportParamsActivity.typeManager")
  public static void injectTypeManager(SelectReportParamsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.SelectReportParamsActivity.fieldManager")
  public static void injectFieldManager(SelectReportParamsActivity instance, FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.SelectReportParamsActivity.dateManager")
  public static void injectDateManager(SelectReportParamsActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }
}
