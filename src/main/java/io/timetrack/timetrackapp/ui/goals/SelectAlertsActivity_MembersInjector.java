/*
 * Dagger members injector for SelectAlertsActivity. It holds providers for the event bus and the
 * user manager; injectMembers takes one value from each and passes it to
 * BaseActivity_MembersInjector. The only fields it sets are the base activity's bus and user
 * manager.
 */
package io.timetrack.timetrackapp.ui.goals;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SelectAlertsActivity_MembersInjector implements MembersInjector<SelectAlertsActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public SelectAlertsActivity_MembersInjector(
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<SelectAlertsActivity> create(
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new SelectAlertsActivity_MembersInjector(busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(SelectAlertsActivity instance) {
    // get() is called on every injection, so whether activities share one bus depends on the
    // provider's scope.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
  }
}
