/*
 * Fills the dependency fields of an ImportActivity from five Dagger providers. injectMembers first
 * passes the event bus and user manager to BaseActivity_MembersInjector's static setters. It then
 * writes the import manager, type manager and executor through this class's own static setters,
 * each a direct field assignment. The constructor, create and injectMembers all take the providers
 * in the same order, so a caller passing them by position must keep that order.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ImportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ImportActivity_MembersInjector implements MembersInjector<ImportActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ImportManager> importManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<Executor> executorProvider;

  // Only stores the providers; no dependency is fetched until injectMembers, so building the
  // injector costs no lookups.
  public ImportActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ImportManager> importManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<Executor> executorProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.importManagerProvider = importManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.executorProvider = executorProvider;
  }

  public static MembersInjector<ImportActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ImportManager> importManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<Executor> executorProvider) {
    return new ImportActivity_MembersInjector(busProvider, userManagerProvider, importManagerProvider, typeManagerProvider, executorProvider);
  }

  // Each call fetches one value per provider, so injecting two activities asks every provider
  // twice.
  @Override
  public void injectMembers(ImportActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectImportManager(instance, importManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectExecutor(instance, executorProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.ImportActivity.importManager")
  public static void injectImportManager(ImportActivity instance, ImportManager importManager) {
    instance.importManager = importManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.ImportActivity.typeManager")
  public static void injectTypeManager(ImportActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  // The executor is assigned as given, with no check, so a null executor is stored as null.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.ImportActivity.executor")
  public static void injectExecutor(ImportActivity instance, Executor executor) {
    instance.executor = executor;
  }
}
