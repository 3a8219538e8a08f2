/*
 * Supplies the MixpanelAPI object by taking a Context from its provider and passing it to
 * ApplicationModule.mixpanelAPI(). get() and the static mixpanelAPI method share this one path;
 * the static form lets a caller supply the Context itself.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_MixpanelAPIFactory implements Factory<MixpanelAPI> {
  private final ApplicationModule module;

  /**
   * Resolved on each get(), not at construction, so no Context is needed until an instance is
   * requested.
   */
  private final Provider<Context> contextProvider;

  private ApplicationModule_MixpanelAPIFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MixpanelAPI get() {
    return mixpanelAPI(module, contextProvider.get());
  }

  public static ApplicationModule_MixpanelAPIFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_MixpanelAPIFactory(module, contextProvider);
  }

  public static MixpanelAPI mixpanelAPI(ApplicationModule instance, Context context) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.mixpanelAPI(context));
  }
}
