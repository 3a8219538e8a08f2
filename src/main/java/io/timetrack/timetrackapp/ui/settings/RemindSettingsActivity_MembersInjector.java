/*
 * Fills the injected fields of a RemindSettingsActivity from three providers given to the
 * constructor. Each call to injectMembers asks every provider for a fresh value, sets the event
 * bus and user manager declared for the base activity, and then sets the activity's own
 * userManager field.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class RemindSettingsActivity_MembersInjector
    implements MembersInjector<RemindSettingsActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  /**
   * Supplies the activity's own userManager field, separate from the user manager handed to the
   * base-activity step.
   */
  private Provider<UserManager> remindSettingsUserManagerProvider;

  public RemindSettingsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<UserManager> remindSettingsUserManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.remindSettingsUserManagerProvider = remindSettingsUserManagerProvider;
  }

  /**
   * Runs the base-activity injections first and the activity's own field last, so every inherited
   * field is set before the subclass field.
   */
  @Override
  public void injectMembers(RemindSettingsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectUserManager(instance, remindSettingsUserManagerProvider.get());
  }

  /**
   * Writes the field named in the annotation directly, so that field must be visible from this
   * package; callers can also use it to set the field by hand.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.RemindSettingsActivity.userManager")
  public static void injectUserManager(RemindSettingsActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
