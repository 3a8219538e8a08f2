/*
 * Supplies a Prefser built by ApplicationModule.providePrefser from Android SharedPreferences
 * taken from their provider. get resolves the preferences on each call and delegates to the static
 * providePrefser, which throws on a null result. create builds the factory.
 */
package io.timetrack.timetrackapp.core;

import android.content.SharedPreferences;

import com.github.pwittchen.prefser.library.Prefser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvidePrefserFactory implements Factory<Prefser> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private ApplicationModule_ProvidePrefserFactory(ApplicationModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Prefser get() {
    return providePrefser(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvidePrefserFactory create(ApplicationModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidePrefserFactory(module, preferencesProvider);
  }

  public static Prefser providePrefser(ApplicationModule instance,
      SharedPreferences preferences) {
    // Throws NullPointerException if providePrefser returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePrefser(preferences));
  }
}
