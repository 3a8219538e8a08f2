/*
 * Injects a PomodoroActivity from three providers. The bus and the user manager are written
 * through BaseActivity_MembersInjector's static setters, which accept this activity, and only
 * activityManager uses this class's own setter.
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
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PomodoroActivity_MembersInjector implements MembersInjector<PomodoroActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  public PomodoroActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  @Override
  public void injectMembers(PomodoroActivity instance) {
    // The two base-injector fields are set first, then the activity's own field. Each provider's
    // get() is called once per injection.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.PomodoroActivity.activityManager")
  public static void injectActivityManager(PomodoroActivity instance,
      ActivityManager activityManager) {
    // This is a direct field write, so PomodoroActivity.activityManager must be visible from this
    // package.
    instance.activityManager = activityManager;
  }
}
