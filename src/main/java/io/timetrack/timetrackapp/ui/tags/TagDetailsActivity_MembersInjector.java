/*
 * Fills the five injected fields of a TagDetailsActivity. Construction only stores the providers,
 * and injectMembers calls get on each one once per call. The bus and user manager go into
 * base-activity fields through BaseActivity_MembersInjector. The activity, date and statistics
 * managers are then written by the three static helpers. Each helper can also be called on its own
 * to set one field, for example with a test double.
 */
package io.timetrack.timetrackapp.ui.tags;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class TagDetailsActivity_MembersInjector implements MembersInjector<TagDetailsActivity> {
  /**
   * The five providers are held for the life of the injector. A second injectMembers call asks
   * each provider again, so whether the activity gets the same instances depends on how each
   * binding is scoped.
   */
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<StatisticsManager> statisticsManagerProvider;

  /**
   * Every parameter has a distinct generic type, so passing two providers in the wrong order fails
   * to compile instead of crossing fields.
   */
  public TagDetailsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<DateManager> dateManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  public static MembersInjector<TagDetailsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<DateManager> dateManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new TagDetailsActivity_MembersInjector(busProvider, userManagerProvider,
        activityManagerProvider, dateManagerProvider, statisticsManagerProvider);
  }

  @Override
  public void injectMembers(TagDetailsActivity instance) {
    // Base-activity fields come first, then the subclass's activity, date and statistics managers,
    // each from its own provider.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectStatisticsManager(instance, statisticsManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagDetailsActivity.activityManager")
  public static void injectActivityManager(TagDetailsActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  /**
   * Plain field assignment with no null check, so a null DateManager is stored as it is.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagDetailsActivity.dateManager")
  public static void injectDateManager(TagDetailsActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  /**
   * The annotation names the exact field written below. It has to match that field if the field is
   * renamed or moved.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagDetailsActivity.statisticsManager")
  public static void injectStatisticsManager(TagDetailsActivity instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
