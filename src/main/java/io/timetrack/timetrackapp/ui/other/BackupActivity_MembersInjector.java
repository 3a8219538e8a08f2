/*
 * Fills the dependency fields of a BackupActivity from five Dagger providers, one per field.
 * injectMembers asks each provider for a value in a fixed order. The event bus and user manager go
 * through BaseActivity_MembersInjector's static setters. The backup restore manager, backup
 * manager and executor go through this class's own static setters, each a plain assignment to the
 * activity's field. Those setters are public and static, so other code can call them without
 * building an injector.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.BackupManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.backup.BackupRestoreManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BackupActivity_MembersInjector implements MembersInjector<BackupActivity> {
  // Providers are stored rather than values, so nothing is looked up until injectMembers runs. The
  // binding behind each provider decides whether a call yields a new object or a shared one.
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<BackupRestoreManager> backupRestoreManagerProvider;

  private final Provider<BackupManager> backupManagerProvider;

  private final Provider<Executor> executorProvider;

  public BackupActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<BackupRestoreManager> backupRestoreManagerProvider,
      Provider<BackupManager> backupManagerProvider, Provider<Executor> executorProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.backupRestoreManagerProvider = backupRestoreManagerProvider;
    this.backupManagerProvider = backupManagerProvider;
    this.executorProvider = executorProvider;
  }

  public static MembersInjector<BackupActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<BackupRestoreManager> backupRestoreManagerProvider,
      Provider<BackupManager> backupManagerProvider, Provider<Executor> executorProvider) {
    return new BackupActivity_MembersInjector(busProvider, userManagerProvider, backupRestoreManagerProvider, backupManagerProvider, executorProvider);
  }

  // Base-class fields are set first, so the bus and user manager are already in place when the
  // backup-specific fields are written.
  @Override
  public void injectMembers(BackupActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectBackupRestoreManager(instance, backupRestoreManagerProvider.get());
    injectBackupManager(instance, backupManagerProvider.get());
    injectExecutor(instance, executorProvider.get());
  }

  // The annotation names the exact activity field this setter writes. Because the assignment is
  // made from this package, that field cannot be private.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.BackupActivity.backupRestoreManager")
  public static void injectBackupRestoreManager(BackupActivity instance,
      BackupRestoreManager backupRestoreManager) {
    instance.backupRestoreManager = backupRestoreManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.BackupActivity.backupManager")
  public static void injectBackupManager(BackupActivity instance, BackupManager backupManager) {
    instance.backupManager = backupManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.BackupActivity.executor")
  public static void injectExecutor(BackupActivity instance, Executor executor) {
    instance.executor = executor;
  }
}
