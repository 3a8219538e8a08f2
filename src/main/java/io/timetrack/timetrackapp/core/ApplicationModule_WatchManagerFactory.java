/*
 * Assembles the WatchManager from nine dependencies: the activity, type and user managers, a
 * SyncRepository, an EventBus, an Android Context, an Executor, a WatchMergeManager and a
 * MixpanelAPI analytics client. create stores the module and one provider for each. get resolves
 * all nine and hands them to the static watchManager, which calls the module's method of that name
 * and throws on a null result. The static method also lets callers that already hold every
 * dependency build one without providers.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.SyncRepository;
import io.timetrack.timetrackapp.watch.WatchManager;
import io.timetrack.timetrackapp.watch.WatchMergeManager;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_WatchManagerFactory implements Factory<WatchManager> {
  private final ApplicationModule module;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  // The Executor comes in like any other dependency; which threads it runs on is decided by the
  // binding that supplies it.
  private final Provider<Executor> executorProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<WatchMergeManager> watchMergeManagerProvider;

  private final Provider<MixpanelAPI> mixpanelAPIProvider;

  // Holds ten references and resolves none of them, so building the factory costs nothing even
  // though the manager has many dependencies.
  private ApplicationModule_WatchManagerFactory(ApplicationModule module,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<Executor> executorProvider,
      Provider<UserManager> userManagerProvider,
      Provider<WatchMergeManager> watchMergeManagerProvider,
      Provider<MixpanelAPI> mixpanelAPIProvider) {
    this.module = module;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.userManagerProvider = userManagerProvider;
    this.watchMergeManagerProvider = watchMergeManagerProvider;
    this.mixpanelAPIProvider = mixpanelAPIProvider;
  }

  @Override
  public WatchManager get() {
    // Nine provider calls run strictly left to right, the activity manager first and MixpanelAPI
    // last. If, for example, the fifth call (the Context) throws, the last four providers are
    // never asked and the module method is never called.
    return watchManager(module, activityManagerProvider.get(), typeManagerProvider.get(), syncRepositoryProvider.get(), busProvider.get(), contextProvider.get(), executorProvider.get(), userManagerProvider.get(), watchMergeManagerProvider.get(), mixpanelAPIProvider.get());
  }

  // Callers pass providers, not values, so each get call can receive fresh dependencies if those
  // providers create new ones.
  public static ApplicationModule_WatchManagerFactory create(ApplicationModule module,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<Executor> executorProvider,
      Provider<UserManager> userManagerProvider,
      Provider<WatchMergeManager> watchMergeManagerProvider,
      Provider<MixpanelAPI> mixpanelAPIProvider) {
    return new ApplicationModule_WatchManagerFactory(module, activityManagerProvider, typeManagerProvider, syncRepositoryProvider, busProvider, contextProvider, executorProvider, userManagerProvider, watchMergeManagerProvider, mixpanelAPIProvider);
  }

  public static WatchManager watchManager(ApplicationModule instance,
      ActivityManager activityManager, TypeManager typeManager, SyncRepository syncRepository,
      EventBus bus, Context context, Executor executor, UserManager userManager,
      WatchMergeManager watchMergeManager, MixpanelAPI mixpanelAPI) {
    // Turns a null from the module's watchManager into an exception, so a null WatchManager never
    // reaches the code that receives it.
    return Preconditions.checkNotNullFromProvides(instance.watchManager(activityManager, typeManager, syncRepository, bus, context, executor, userManager, watchMergeManager, mixpanelAPI));
  }
}
