/*
 * Sets the two manager fields of a GetActivitiesRunner from Dagger providers. injectMembers asks
 * each provider for a value on every call and hands it to a static setter, which writes straight
 * into the runner's field. The setters are public and static, so other code can set a single field
 * without building this injector.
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
public final class GetActivitiesRunner_MembersInjector implements MembersInjector<GetActivitiesRunner> {
  /**
   * Provider for the TypeManager that goes into the runner's typeManager field; it is asked again
   * on each injectMembers call.
   */
  private Provider<TypeManager> typeManagerProvider;

  private Provider<ActivityManager> logManagerProvider;

  public GetActivitiesRunner_MembersInjector(Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> logManagerProvider) {
    this.typeManagerProvider = typeManagerProvider;
    this.logManagerProvider = logManagerProvider;
  }

  /**
   * Takes the same arguments as the constructor and only wraps them; nothing is fetched from the
   * providers yet.
   */
  public static MembersInjector<GetActivitiesRunner> create(
      Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> logManagerProvider) {
    return new GetActivitiesRunner_MembersInjector(typeManagerProvider, logManagerProvider);
  }

  @Override
  public void injectMembers(GetActivitiesRunner instance) {
    // The type manager is set before the activity manager; each setter only assigns, so the order
    // has no effect on the result.
    injectTypeManager(instance, typeManagerProvider.get());
    injectLogManager(instance, logManagerProvider.get());
  }

  /**
   * The annotation names the exact field written; assigning it from this class requires that field
   * to be non-private and visible from this package.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.action.GetActivitiesRunner.typeManager")
  public static void injectTypeManager(GetActivitiesRunner instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.action.GetActivitiesRunner.logManager")
  public static void injectLogManager(GetActivitiesRunner instance, ActivityManager logManager) {
    instance.logManager = logManager;
  }
}
