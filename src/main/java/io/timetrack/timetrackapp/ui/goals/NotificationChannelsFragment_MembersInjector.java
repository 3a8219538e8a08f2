/*
 * Fills the two base-fragment fields of NotificationChannelsFragment, the event bus and the user
 * manager, through the static setters of the base fragment's injector. Only the two providers are
 * stored and no per-fragment state is kept, so one injector built by create or the constructor can
 * fill any number of fragments.
 */
package io.timetrack.timetrackapp.ui.goals;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NotificationChannelsFragment_MembersInjector implements MembersInjector<NotificationChannelsFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public NotificationChannelsFragment_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<NotificationChannelsFragment> create(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new NotificationChannelsFragment_MembersInjector(busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(NotificationChannelsFragment instance) {
    // Both values come from fresh provider calls at injection time, so their sharing between
    // fragments follows the providers' scope. The bus is set before the user manager.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
  }
}
