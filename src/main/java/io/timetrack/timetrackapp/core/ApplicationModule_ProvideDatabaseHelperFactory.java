/*
 * Supplies the DatabaseHelper by handing the Context from its provider to
 * ApplicationModule.provideDatabaseHelper(). The construction lives in the static
 * provideDatabaseHelper method, so it can also be called directly with a Context.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.repository.DatabaseHelper;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideDatabaseHelperFactory
    implements Factory<DatabaseHelper> {
  private final ApplicationModule module;

  /**
   * Read only inside get(), so no Context is needed to build the factory.
   */
  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideDatabaseHelperFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    // Every call reaches the module again; this class stores no DatabaseHelper, so it does not
    // guarantee one shared instance.
    return provideDatabaseHelper(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDatabaseHelperFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDatabaseHelperFactory(module, contextProvider);
  }

  public static DatabaseHelper provideDatabaseHelper(
      ApplicationModule instance, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper(context));
  }
}
