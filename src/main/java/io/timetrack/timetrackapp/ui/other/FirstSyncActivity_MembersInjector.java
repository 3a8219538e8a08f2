/*
 * Fills four dependency fields of a FirstSyncActivity from matching Dagger providers: sync
 * manager, user manager, type manager and activity manager. Unlike the backup and import
 * injectors, it routes nothing through BaseActivity_MembersInjector. All four fields are written
 * by this class's own static setters, each a direct assignment. injectMembers reads each provider
 * once per call, in the order sync, user, type, activity.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.sync.SyncManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class FirstSyncActivity_MembersInjector implements MembersInjector<FirstSyncActivity> {
  // Providers are held instead of instances, so every injectMembers call asks them again. The
  // scope of each binding decides whether instances are shared.
  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  public FirstSyncActivity_MembersInjector(Provider<SyncManager> syncManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    this.syncManagerProvider = syncManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  // The parameter order matches the constructor, so providers passed by position must follow it.
  public static MembersInjector<FirstSyncActivity> create(Provider<SyncManager> syncManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    return new FirstSyncActivity_MembersInjector(syncManagerProvider, userManagerProvider, typeManagerProvider, activityManagerProvider);
  }

  // No null check is made, so a null from any provider is stored in the field as is.
  @Override
  public void injectMembers(FirstSyncActivity instance) {
    injectSyncManager(instance, syncManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.FirstSyncActivity.syncManager")
  public static void injectSyncManager(FirstSyncActivity instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  // The user manager is written to FirstSyncActivity.userManager by this class's own setter, not
  // by BaseActivity_MembersInjector.injectUserManager as in the backup and import injectors.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.FirstSyncActivity.userManager")
  public static void injectUserManager(FirstSyncActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.FirstSyncActivity.typeManager")
  public static void injectTypeManager(FirstSyncActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.FirstSyncActivity.activityManager")
  public static void injectActivityManager(FirstSyncActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }
}
