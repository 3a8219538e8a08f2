/*
 * Fills TaskerEditActivity's injected fields from three providers, one each for the event bus, the
 * user manager and the type manager. injectMembers takes one instance from each provider. The bus
 * and user manager are set through BaseActivity_MembersInjector because those fields belong to
 * BaseActivity, while the type manager is assigned directly to activityTypeService. The create
 * factory only wraps the constructor.
 */
package io.timetrack.timetrackapp.plugin.tasker;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskerEditActivity_MembersInjector implements MembersInjector<TaskerEditActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<TypeManager> activityTypeServiceProvider;

  public TaskerEditActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> activityTypeServiceProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityTypeServiceProvider = activityTypeServiceProvider;
  }

  public static MembersInjector<TaskerEditActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> activityTypeServiceProvider) {
    return new TaskerEditActivity_MembersInjector(busProvider, userManagerProvider, activityTypeServiceProvider);
  }

  // Until this runs, activityTypeService and userManager are unset, and onCreate and updateType
  // both depend on them.
  @Override
  public void injectMembers(TaskerEditActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityTypeService(instance, activityTypeServiceProvider.get());
  }

  // Writes the protected field directly, which works because this class is in the same package as
  // the activity.
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.TaskerEditActivity.activityTypeService")
  public static void injectActivityTypeService(TaskerEditActivity instance,
      TypeManager activityTypeService) {
    instance.activityTypeService = activityTypeService;
  }
}
