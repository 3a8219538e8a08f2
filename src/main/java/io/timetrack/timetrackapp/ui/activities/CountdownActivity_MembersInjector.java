/*
 * Gives a CountdownActivity its event bus, user manager and activity manager from three providers.
 * injectMembers takes one value from each. It sets the first two through the base activity's
 * injector, then the screen's own activityManager field. create builds the injector with the same
 * argument order as the constructor.
 */
package io.timetrack.timetrackapp.ui.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@QualifierMetadata
public final class CountdownActivity_MembersInjector implements MembersInjector<CountdownActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  public CountdownActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  public static MembersInjector<CountdownActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    return new CountdownActivity_MembersInjector(busProvider, userManagerProvider, activityManagerProvider);
  }

  @Override
  public void injectMembers(CountdownActivity instance) {
    // The base-class fields are written by the base activity's injector before this class writes
    // its own field, the same order the fragment injector uses.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
  }

  // Writes only the named field. It can be called alone to set or replace the activity manager on
  // an existing instance.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.CountdownActivity.activityManager")
  public static void injectActivityManager(CountdownActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }
}
