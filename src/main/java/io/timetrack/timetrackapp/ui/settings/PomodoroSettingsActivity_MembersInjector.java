/*
 * Injects a PomodoroSettingsActivity from three Dagger providers. injectMembers gives the event
 * bus and user manager to BaseActivity_MembersInjector, then writes the activity's own typeManager
 * field. The injector is built directly through its constructor, with no factory method.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class PomodoroSettingsActivity_MembersInjector implements MembersInjector<PomodoroSettingsActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  public PomodoroSettingsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  @Override
  public void injectMembers(PomodoroSettingsActivity instance) {
    // The members passed to the base-class injector are set before typeManager, with one get() per
    // provider on each call.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    instance.typeManager = typeManagerProvider.get();
  }

  /**
   * Writes typeManager alone, for code that already holds a TypeManager and needs no other member
   * set.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.PomodoroSettingsActivity.typeManager")
  public static void injectTypeManager(PomodoroSettingsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
