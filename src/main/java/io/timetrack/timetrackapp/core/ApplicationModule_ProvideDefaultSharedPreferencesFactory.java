/*
 * Supplies SharedPreferences by passing the Context from its provider to
 * ApplicationModule.provideDefaultSharedPreferences(), with the module result checked for null
 * before it is returned.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata is empty, unlike the javax.inject.Singleton scope on the other factories
 * shown here, which marks this binding as unscoped, so it implies no single shared instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideDefaultSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideDefaultSharedPreferencesFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call resolves the Context afresh and calls the module again, since this class keeps no
    // SharedPreferences of its own.
    return provideDefaultSharedPreferences(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDefaultSharedPreferencesFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDefaultSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences(
      ApplicationModule instance, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDefaultSharedPreferences(context));
  }
}
