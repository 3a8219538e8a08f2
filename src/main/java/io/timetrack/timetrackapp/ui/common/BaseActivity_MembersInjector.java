/*
 * Dagger members injector that fills BaseActivity's bus and userManager fields. injectMembers asks
 * each provider for a value on every call, bus first and then user manager, and assigns them
 * through the static setters. Other code can call those setters directly to set one field alone,
 * so both fields must be reachable from this package.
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
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public BaseActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new BaseActivity_MembersInjector(busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectBus(instance, busProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.common.BaseActivity.bus")
  public static void injectBus(BaseActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.common.BaseActivity.userManager")
  public static void injectUserManager(BaseActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
