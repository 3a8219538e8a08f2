/*
 * Sets the four injected fields of a RemindSettingsFragment: user manager, event bus, recycler
 * decorator and remind handler. Each is taken from a provider held since construction.
 * injectMembers fetches a value from each provider and assigns it through a public static setter.
 * The static setters write the fragment's fields directly and can also be called alone.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class RemindSettingsFragment_MembersInjector
    implements MembersInjector<RemindSettingsFragment> {
  private Provider<UserManager> userManagerProvider;

  private Provider<EventBus> busProvider;

  private Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider;

  private Provider<RemindHandler> remindHandlerProvider;

  public RemindSettingsFragment_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider,
      Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider,
      Provider<RemindHandler> remindHandlerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
    this.recyclerViewDecoratorProvider = recyclerViewDecoratorProvider;
    this.remindHandlerProvider = remindHandlerProvider;
  }

  /**
   * Fetches a new value from each provider on every call, in the order user manager, bus,
   * decorator, handler. The fragment uses these only after injection, so the order among them does
   * not matter.
   */
  @Override
  public void injectMembers(RemindSettingsFragment instance) {
    injectUserManager(instance, userManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectRecyclerViewDecorator(instance, recyclerViewDecoratorProvider.get());
    injectRemindHandler(instance, remindHandlerProvider.get());
  }

  /**
   * Assigns the protected field directly; works because the injector and the fragment share a
   * package.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment.userManager")
  public static void injectUserManager(RemindSettingsFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment.bus")
  public static void injectBus(RemindSettingsFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment.recyclerViewDecorator")
  public static void injectRecyclerViewDecorator(RemindSettingsFragment instance,
      RecyclerViewDecorator recyclerViewDecorator) {
    instance.recyclerViewDecorator = recyclerViewDecorator;
  }

  /**
   * remindHandler has package access in the fragment, so only code in this package can set it this
   * way.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment.remindHandler")
  public static void injectRemindHandler(RemindSettingsFragment instance,
      RemindHandler remindHandler) {
    instance.remindHandler = remindHandler;
  }
}
