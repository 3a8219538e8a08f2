/*
 * A Dagger factory for the singleton-scoped WatchMergeManager. It holds one provider for each
 * constructor dependency. On every get it pulls a value from each provider and passes them to
 * newInstance, which calls the constructor in the order activity manager, type manager, user
 * manager, context. The static create and newInstance let callers build the factory or the manager
 * directly. get itself constructs a new manager on every call.
 */
package io.timetrack.timetrackapp.watch;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class WatchMergeManager_Factory implements Factory<WatchMergeManager> {
  /**
   * Providers are resolved only when get runs, not when the factory is constructed.
   */
  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<Context> contextProvider;

  public WatchMergeManager_Factory(
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<Context> contextProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static WatchMergeManager_Factory create(
      Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<Context> contextProvider) {
    return new WatchMergeManager_Factory(
        activityManagerProvider, typeManagerProvider, userManagerProvider, contextProvider);
  }

  @Override
  public WatchMergeManager get() {
    return newInstance(
        activityManagerProvider.get(),
        typeManagerProvider.get(),
        userManagerProvider.get(),
        contextProvider.get());
  }

  public static WatchMergeManager newInstance(
      ActivityManager activityManager,
      TypeManager typeManager,
      UserManager userManager,
      Context context) {
    return new WatchMergeManager(activityManager, typeManager, userManager, context);
  }
}
