/*
 * Fills the injected fields of an EditCommentActivity for Dagger. It holds one provider for the
 * event bus and one for the user manager, and each injectMembers call takes a value from both and
 * passes them to the base activity's injector helpers. Only those two fields, declared on the base
 * activity, are set here.
 */
package io.timetrack.timetrackapp.ui.activities;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EditCommentActivity_MembersInjector implements MembersInjector<EditCommentActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public EditCommentActivity_MembersInjector(
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<EditCommentActivity> create(
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new EditCommentActivity_MembersInjector(busProvider, userManagerProvider);
  }

  /**
   * Bus first, then user manager; each call asks the providers again, so whether the same objects
   * are reused depends on how the providers were bound.
   */
  @Override
  public void injectMembers(EditCommentActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
  }
}
