/*
 * Dagger-generated injector that fills the @Inject fields of ReportTotalFragment from one provider
 * per dependency. injectMembers sets the two fields declared on BaseFragment first, through that
 * class's own injector. It then sets the four fields the fragment declares itself. Each provider's
 * get() is called once per injectMembers call, so whether instances are shared depends on each
 * provider's scope.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the six providers from construction and needs no other state, so one injector can serve
 * many fragment instances.
 */
@DaggerGenerated
@QualifierMetadata
public final class ReportTotalFragment_MembersInjector implements MembersInjector<ReportTotalFragment> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<FieldManager> fieldManagerProvider;

  private Provider<RecyclerViewDecorator> decoratorProvider;

  /**
   * The parameter order must match create and the order in which the component passes providers;
   * swapping two of the same generic shape would not compile only if their types differ.
   */
  public ReportTotalFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FieldManager> fieldManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.decoratorProvider = decoratorProvider;
  }

  /**
   * Static factory that the generated component uses in place of the constructor.
   */
  public static MembersInjector<ReportTotalFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FieldManager> fieldManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider) {
    return new ReportTotalFragment_MembersInjector(busProvider, userManagerProvider,
        typeManagerProvider, statisticsManagerProvider, fieldManagerProvider, decoratorProvider);
  }

  @Override
  public void injectMembers(ReportTotalFragment instance) {
    // Base-class fields go first, through BaseFragment_MembersInjector, because that class owns
    // those fields.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // Fields declared on the fragment itself come next, each through the static setter below.
    injectTypeManager(instance, typeManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectFieldManager(instance, fieldManagerProvider.get());
    injectDecorator(instance, decoratorProvider.get());
  }

  /**
   * Each static setter writes the protected field directly, which works because this class is in
   * the fragment's package; the annotation names the field it fills.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportTotalFragment.decorator")
  public static void injectDecorator(ReportTotalFragment instance,
      RecyclerViewDecorator decorator) {
    instance.decorator = decorator;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportTotalFragment.typeManager")
  public static void injectTypeManager(ReportTotalFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportTotalFragment.fieldManager")
  public static void injectFieldManager(ReportTotalFragment instance, FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.reports.ReportTotalFragment.statisticsManager")
  public static void injectStatisticsManager(ReportTotalFragment instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
