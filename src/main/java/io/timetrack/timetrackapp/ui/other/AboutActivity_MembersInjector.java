/*
 * Fills the event bus and user manager that AboutActivity inherits from the base activity, using
 * one provider for each. The activity class comes from the about subpackage while this injector
 * sits in the parent package, which is why it is imported explicitly. Only the providers are kept,
 * so one injector can fill many activities.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.other.about.AboutActivity;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public AboutActivity_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<AboutActivity> create(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new AboutActivity_MembersInjector(busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // The values are fetched from the providers at the moment of injection, bus first and user
    // manager second.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
  }
}
