/*
 * Builds a WatchMergeManager by taking an ActivityManager, TypeManager, UserManager and Context
 * from their providers and passing them to the ApplicationModule's watchMergeManager method. The
 * module and providers are stored once through create. On each call, get resolves all four
 * providers and then delegates to the static helper, which rejects a null result.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.watch.WatchMergeManager;

/**
 * The Singleton scope appears only as metadata. This class keeps no instance, so each get call
 * asks the module for an object again.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ApplicationModule_WatchMergeManagerFactory implements Factory<WatchMergeManager> {
    private final ApplicationModule module;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<Context> contextProvider;

    private ApplicationModule_WatchMergeManagerFactory(ApplicationModule module, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.activityManagerProvider = activityManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public WatchMergeManager get() {
        // Java evaluates arguments left to right, so the providers are queried in the order
        // activity, type, user, context, and every get call queries them again.
        return watchMergeManager(module, activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get(), contextProvider.get());
    }

    public static ApplicationModule_WatchMergeManagerFactory create(ApplicationModule module, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider, Provider<Context> contextProvider) {
        return new ApplicationModule_WatchMergeManagerFactory(module, activityManagerProvider, typeManagerProvider, userManagerProvider, contextProvider);
    }

    public static WatchMergeManager watchMergeManager(ApplicationModule instance, ActivityManager activityManager, TypeManager typeManager, UserManager userManager, Context context) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so null never reaches whoever requested the manager.
        return Preconditions.checkNotNullFromProvides(instance.watchMergeManager(activityManager, typeManager, userManager, context));
    }
}
