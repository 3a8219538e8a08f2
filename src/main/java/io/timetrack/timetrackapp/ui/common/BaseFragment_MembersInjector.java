/*
 * Dagger members injector that fills BaseFragment's bus and userManager fields. Each injectMembers
 * call fetches a fresh value from both providers, bus first and then user manager, and assigns
 * them through the static setters. Those setters can also be called directly to set one field
 * alone, so both fields must be reachable from this package.
 */
package io.timetrack.timetrackapp.ui.common;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public BaseFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new BaseFragment_MembersInjector(busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectBus(instance, busProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.common.BaseFragment.bus")
  public static void injectBus(BaseFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.common.BaseFragment.userManager")
  public static void injectUserManager(BaseFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
