/*
 * Fills the injected fields of TypeHistoryActivity from seven providers. The event bus and user
 * manager are declared in BaseActivity and set through BaseActivity_MembersInjector. The type,
 * date, statistics, activity and format managers are written into the activity's own fields. Each
 * provider's get() is called once per injectMembers call, in the order of the constructor
 * arguments.
 */
package io.timetrack.timetrackapp.ui.types;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class TypeHistoryActivity_MembersInjector
    implements MembersInjector<TypeHistoryActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<FormatManager> formatManagerProvider;

  /**
   * The constructor takes seven providers in a fixed order and stores each one unchanged. It is
   * the only place these fields are assigned.
   */
  public TypeHistoryActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<DateManager> dateManagerProvider, Provider<StatisticsManager> statisticsManagerProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<FormatManager> formatManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
  }

  /**
   * The two base-class fields come first, then the five fields this activity declares. A failure
   * from any provider's get() stops the remaining fields from being set.
   */
  @Override
  public void injectMembers(TypeHistoryActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectFormatManager(instance, formatManagerProvider.get());
  }

  /**
   * Each static setter writes one protected field directly, which is possible because this class
   * is in the activity's package. The annotation records the full name of that field.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeHistoryActivity.typeManager")
  public static void injectTypeManager(TypeHistoryActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeHistoryActivity.dateManager")
  public static void injectDateManager(TypeHistoryActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeHistoryActivity.statisticsManager")
  public static void injectStatisticsManager(TypeHistoryActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  /**
   * The activity manager is set after the statistics manager and before the format manager,
   * matching the constructor order.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeHistoryActivity.activityManager")
  public static void injectActivityManager(TypeHistoryActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  /**
   * The format manager is the last of the seven fields to be written.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypeHistoryActivity.formatManager")
  public static void injectFormatManager(TypeHistoryActivity instance,
      FormatManager formatManager) {
    instance.formatManager = formatManager;
  }
}
