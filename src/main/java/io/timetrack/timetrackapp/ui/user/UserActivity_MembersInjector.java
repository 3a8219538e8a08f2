/*
 * Injects the six dependencies a UserActivity needs. The event bus and user manager go through
 * BaseActivity_MembersInjector's static helpers. The sync service, sync manager, database helper
 * and executor are written straight into UserActivity's fields by this class's own static helpers.
 * Each dependency comes from a Provider passed to the constructor, and injectMembers pulls a value
 * from each provider at the moment of injection.
 */
package io.timetrack.timetrackapp.ui.user;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.sync.SyncManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class UserActivity_MembersInjector implements MembersInjector<UserActivity> {
  /**
   * Providers are held rather than values, so every injectMembers call asks them again; whether
   * that yields a shared or a new object depends on the provider's binding scope.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SyncService> syncServiceProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Executor> executorProvider;

  public UserActivity_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Executor> executorProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public void injectMembers(UserActivity instance) {
    // The two BaseActivity fields are filled first, then UserActivity's own four; each provider's
    // get runs once per injection, in this order.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectSyncService(instance, syncServiceProvider.get());
    injectSyncManager(instance, syncManagerProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectExecutor(instance, executorProvider.get());
  }

  /**
   * Each static helper is a bare field assignment, so the target field must be visible from this
   * package, and the value is stored as given with no null check.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.user.UserActivity.syncService")
  public static void injectSyncService(UserActivity instance, SyncService syncService) {
    instance.syncService = syncService;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.user.UserActivity.syncManager")
  public static void injectSyncManager(UserActivity instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.user.UserActivity.databaseHelper")
  public static void injectDatabaseHelper(UserActivity instance, DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.user.UserActivity.executor")
  public static void injectExecutor(UserActivity instance, Executor executor) {
    instance.executor = executor;
  }
}
