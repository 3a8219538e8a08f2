/*
 * Fills TaskerReceiver's injected fields from two providers, one for TypeManager and one for
 * ActivityManager. injectMembers takes the instance each provider returns and assigns it to
 * typeService and logService. The create factory only wraps the constructor. The receiver triggers
 * injection at the start of onReceive, so both fields are set before any lookup or log change.
 */
package io.timetrack.timetrackapp.plugin.tasker;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskerReceiver_MembersInjector implements MembersInjector<TaskerReceiver> {
  private final Provider<TypeManager> typeServiceProvider;

  private final Provider<ActivityManager> logServiceProvider;

  public TaskerReceiver_MembersInjector(Provider<TypeManager> typeServiceProvider,
      Provider<ActivityManager> logServiceProvider) {
    this.typeServiceProvider = typeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  public static MembersInjector<TaskerReceiver> create(
      Provider<TypeManager> typeServiceProvider, Provider<ActivityManager> logServiceProvider) {
    return new TaskerReceiver_MembersInjector(typeServiceProvider, logServiceProvider);
  }

  // The type manager is set before the activity manager; neither assignment depends on the other.
  @Override
  public void injectMembers(TaskerReceiver instance) {
    injectTypeService(instance, typeServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  // Writes the protected field directly, which works because this class is in the receiver's
  // package.
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.TaskerReceiver.typeService")
  public static void injectTypeService(TaskerReceiver instance, TypeManager typeService) {
    instance.typeService = typeService;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.TaskerReceiver.logService")
  public static void injectLogService(TaskerReceiver instance, ActivityManager logService) {
    instance.logService = logService;
  }
}
