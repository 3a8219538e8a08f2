/*
 * Fills the injectable fields of a MoreFragment from three providers given at construction.
 * injectMembers asks each provider for a value at call time. It hands the event bus and user
 * manager to BaseFragment_MembersInjector, which sets the fields of the base fragment. It then
 * sets the fragment's own decorator field through injectDecorator. The static injectDecorator
 * writes the field directly, so MoreFragment.decorator must be accessible from this package.
 */
package io.timetrack.timetrackapp.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<RecyclerViewDecorator> decoratorProvider;

  public MoreFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.decoratorProvider = decoratorProvider;
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    // The base-class fields are set before the subclass's decorator field.
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectDecorator(instance, decoratorProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MoreFragment.decorator")
  public static void injectDecorator(MoreFragment instance, RecyclerViewDecorator decorator) {
    instance.decorator = decorator;
  }
}
