/*
 * Supplies a FeatureManager by taking a Context and a UserManager from their providers and passing
 * both to ApplicationModule.featureManager(). get() and the static featureManager method share one
 * construction path: get() passes in fresh provider values, and a caller that already holds both
 * arguments can call the static method directly.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_FeatureManagerFactory implements Factory<FeatureManager> {
  private final ApplicationModule module;

  /**
   * Providers are stored rather than resolved, so the Context and UserManager are looked up only
   * when get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserManager> userManagerProvider;

  private ApplicationModule_FeatureManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FeatureManager get() {
    // Context is fetched before UserManager, in parameter order; a null FeatureManager from the
    // module fails inside checkNotNullFromProvides.
    return featureManager(module, contextProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_FeatureManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_FeatureManagerFactory(
        module, contextProvider, userManagerProvider);
  }

  public static FeatureManager featureManager(
      ApplicationModule instance, Context context, UserManager userManager) {
    return Preconditions.checkNotNullFromProvides(instance.featureManager(context, userManager));
  }
}
