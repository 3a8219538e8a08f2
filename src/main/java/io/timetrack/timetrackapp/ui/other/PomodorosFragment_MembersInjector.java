/*
 * Fills the two base-fragment fields of PomodorosFragment, the event bus and the user manager,
 * through the base fragment injector's static setters. Since the fragment adds no injected fields,
 * nothing beyond those two is set. Only the providers are stored, so a single injector made by
 * create can fill many fragments.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PomodorosFragment_MembersInjector implements MembersInjector<PomodorosFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public PomodorosFragment_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<PomodorosFragment> create(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new PomodorosFragment_MembersInjector(busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(PomodorosFragment instance) {
    // Values are fetched from the providers on each call, bus first and user manager second.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
  }
}
