/*
 * Builds an ImportManager from a DatabaseHelper, a TypeManager, an ActivityManager and a Context.
 * Each comes from its provider at request time and is handed to ApplicationModule.importManager().
 * Because the constructor is private, outside code gets the factory only through create(). No
 * instance is cached, so each get() resolves all four providers and calls the module again.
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
import io.timetrack.timetrackapp.core.managers.ImportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ImportManagerFactory implements Factory<ImportManager> {
  private final ApplicationModule module;

  /**
   * Supplies the DatabaseHelper that goes to the module as its first argument, named dbHandler
   * there.
   */
  private final Provider<DatabaseHelper> dbHandlerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<Context> contextProvider;

  private ApplicationModule_ImportManagerFactory(
      ApplicationModule module,
      Provider<DatabaseHelper> dbHandlerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.dbHandlerProvider = dbHandlerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImportManager get() {
    // Providers are resolved left to right, in the order the module method declares its
    // parameters, so any side effects of those providers happen in that order.
    return importManager(
        module,
        dbHandlerProvider.get(),
        typeManagerProvider.get(),
        activityManagerProvider.get(),
        contextProvider.get());
  }

  public static ApplicationModule_ImportManagerFactory create(
      ApplicationModule module,
      Provider<DatabaseHelper> dbHandlerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ImportManagerFactory(
        module, dbHandlerProvider, typeManagerProvider, activityManagerProvider, contextProvider);
  }

  public static ImportManager importManager(
      ApplicationModule instance,
      DatabaseHelper dbHandler,
      TypeManager typeManager,
      ActivityManager activityManager,
      Context context) {
    // Throws NullPointerException if the module method returns null, so a null ImportManager is
    // never returned from this factory.
    return Preconditions.checkNotNullFromProvides(
        instance.importManager(dbHandler, typeManager, activityManager, context));
  }
}
