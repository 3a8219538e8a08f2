/*
 * Injects a StartStopActivity in two layers. The event bus and user manager it inherits from
 * BaseActivity are set through BaseActivity_MembersInjector's static setters, then its own
 * activityTypeService field is set here. Each dependency is taken from its provider on every
 * injectMembers call.
 */
package io.timetrack.timetrackapp.plugin.tasker.action;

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
public final class StartStopActivity_MembersInjector implements MembersInjector<StartStopActivity> {
  private Provider<EventBus> busProvider;

  private Provider<TypeManager> activityTypeServiceProvider;

  private Provider<UserManager> userManagerProvider;

  /**
   * Callers must pass bus, type manager, then user manager; this is not the order in which the
   * fields are injected.
   */
  public StartStopActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<TypeManager> activityTypeServiceProvider,
      Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.activityTypeServiceProvider = activityTypeServiceProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(StartStopActivity instance) {
    // Inherited fields go first, so base-class state is in place before the subclass's own field
    // is set.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityTypeService(instance, activityTypeServiceProvider.get());
  }

  /**
   * Writes the field directly, so activityTypeService must be reachable from this package.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.action.StartStopActivity.activityTypeService")
  public static void injectActivityTypeService(StartStopActivity instance,
      TypeManager activityTypeService) {
    instance.activityTypeService = activityTypeService;
  }
}
