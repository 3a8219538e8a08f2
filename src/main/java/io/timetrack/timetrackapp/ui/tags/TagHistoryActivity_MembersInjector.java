/*
 * Fills the seven injected fields of a TagHistoryActivity. Unlike the other tag injectors, it
 * declares no constructor. Instead, create builds an empty instance and sets each provider field
 * one at a time. injectMembers then sets the bus and user manager through
 * BaseActivity_MembersInjector, followed by the type, date, statistics, activity and format
 * managers. The write order differs from create's parameter order, but each field comes from its
 * own provider.
 */
package io.timetrack.timetrackapp.ui.tags;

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

@QualifierMetadata
@DaggerGenerated
public final class TagHistoryActivity_MembersInjector implements MembersInjector<TagHistoryActivity> {
  /**
   * The fields are not final, which lets create assign them after construction. For the same
   * reason, nothing in this class stops a field from being left null.
   */
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  private Provider<FormatManager> formatManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  /**
   * The parameters are positional but all of distinct generic types, so a swapped argument does
   * not compile.
   */
  public static MembersInjector<TagHistoryActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FormatManager> formatManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    // This uses the implicit no-argument constructor, and every provider is assigned below. A
    // field skipped here would stay null, and injectMembers would then throw a
    // NullPointerException at that provider's get call.
    TagHistoryActivity_MembersInjector injector = new TagHistoryActivity_MembersInjector();
    injector.busProvider = busProvider;
    injector.userManagerProvider = userManagerProvider;
    injector.dateManagerProvider = dateManagerProvider;
    injector.statisticsManagerProvider = statisticsManagerProvider;
    injector.formatManagerProvider = formatManagerProvider;
    injector.activityManagerProvider = activityManagerProvider;
    injector.typeManagerProvider = typeManagerProvider;
    return injector;
  }

  @Override
  public void injectMembers(TagHistoryActivity instance) {
    // Each get call happens at injection time, not when create runs, so providers can depend on
    // state that exists only by then.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // The type manager is written right after the base-class fields, ahead of the remaining
    // managers. This is not the order of create's parameters.
    injectTypeManager(instance, typeManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectFormatManager(instance, formatManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagHistoryActivity.activityManager")
  public static void injectActivityManager(TagHistoryActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagHistoryActivity.dateManager")
  public static void injectDateManager(TagHistoryActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagHistoryActivity.formatManager")
  public static void injectFormatManager(TagHistoryActivity instance, FormatManager formatManager) {
    instance.formatManager = formatManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagHistoryActivity.statisticsManager")
  public static void injectStatisticsManager(TagHistoryActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }

  /**
   * Direct assignment, so typeManager must be reachable from this package and must match the field
   * named in the annotation.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagHistoryActivity.typeManager")
  public static void injectTypeManager(TagHistoryActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
