/*
 * Sets the typeService and logService fields of a StartStopRunner from two providers. create and
 * the constructor only store the providers; nothing is fetched until injectMembers runs. That
 * method takes one value from each provider per call and passes it to the matching static setter.
 */
package io.timetrack.timetrackapp.plugin.tasker.action;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;

@QualifierMetadata
@DaggerGenerated
public final class StartStopRunner_MembersInjector implements MembersInjector<StartStopRunner> {
  /**
   * The TypeManager from this provider lands in the runner's typeService field.
   */
  private Provider<TypeManager> typeServiceProvider;

  /**
   * Carries the ActivityManager provider; its value lands in the runner's logService field.
   */
  private Provider<ActivityManager> logServiceProvider;

  public StartStopRunner_MembersInjector(Provider<TypeManager> typeServiceProvider,
      Provider<ActivityManager> logServiceProvider) {
    this.typeServiceProvider = typeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  public static MembersInjector<StartStopRunner> create(Provider<TypeManager> typeServiceProvider,
      Provider<ActivityManager> logServiceProvider) {
    return new StartStopRunner_MembersInjector(typeServiceProvider, logServiceProvider);
  }

  @Override
  public void injectMembers(StartStopRunner instance) {
    // Calling injectMembers again asks both providers once more and overwrites both fields.
    injectTypeService(instance, typeServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.action.StartStopRunner.typeService")
  public static void injectTypeService(StartStopRunner instance, TypeManager typeService) {
    instance.typeService = typeService;
  }

  /**
   * Static so another injector or a test can set only this field; the annotation records which
   * field is written.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.action.StartStopRunner.logService")
  public static void injectLogService(StartStopRunner instance, ActivityManager logService) {
    instance.logService = logService;
  }
}
