/*
 * Fills the injected fields of TypeDetailsActivity from five providers. The event bus and user
 * manager are declared in BaseActivity and set through BaseActivity_MembersInjector. The type,
 * date and statistics managers are written into the activity's own fields. Each provider's get()
 * is called once per injectMembers call, in the order of the constructor arguments.
 */
package io.timetrack.timetrackapp.ui.types;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class TypeDetailsActivity_MembersInjector
    implements MembersInjector<TypeDetailsActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  /**
   * The providers are stored once here and read again on every injection. They are assigned only
   * in this constructor.
   */
  public TypeDetailsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<DateManager> dateManagerProvider, Provider<StatisticsManager> statisticsManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  /**
   * Base-class fields are written before the subclass fields.
   */
  @Override
  public void injectMembers(TypeDetailsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
  }

  /**
   * Each of these static setters can be called on its own. The annotation names the field it
   * writes, and the direct write works because this class shares the activity's package.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeDetailsActivity.typeManager")
  public static void injectTypeManager(TypeDetailsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeDetailsActivity.dateManager")
  public static void injectDateManager(TypeDetailsActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  /**
   * The statistics manager is set last, after the type and date managers.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeDetailsActivity.statisticsManager")
  public static void injectStatisticsManager(TypeDetailsActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
