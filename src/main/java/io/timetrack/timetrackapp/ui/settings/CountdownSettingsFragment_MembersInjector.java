/*
 * Injects a CountdownSettingsFragment's three dependencies, a user manager, a type manager and a
 * RecyclerViewDecorator, from Dagger providers stored by the constructor. injectMembers assigns
 * all three fields directly on the fragment, with no base-class injector and no event bus. The
 * static inject methods set one field each.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

@QualifierMetadata
@DaggerGenerated
public final class CountdownSettingsFragment_MembersInjector implements MembersInjector<CountdownSettingsFragment> {
  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider;

  /**
   * The providers are kept and read again on every injectMembers call.
   */
  public CountdownSettingsFragment_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider) {
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.recyclerViewDecoratorProvider = recyclerViewDecoratorProvider;
  }

  @Override
  public void injectMembers(CountdownSettingsFragment instance) {
    // Each get() runs once per call in the fixed order user manager, type manager, decorator. A
    // provider that throws leaves the fields after it unassigned.
    instance.userManager = userManagerProvider.get();
    instance.typeManager = typeManagerProvider.get();
    instance.recyclerViewDecorator = recyclerViewDecoratorProvider.get();
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.CountdownSettingsFragment.userManager")
  public static void injectUserManager(CountdownSettingsFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.CountdownSettingsFragment.typeManager")
  public static void injectTypeManager(CountdownSettingsFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  /**
   * The annotation names the fragment field this method writes.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.CountdownSettingsFragment.recyclerViewDecorator")
  public static void injectRecyclerViewDecorator(CountdownSettingsFragment instance, RecyclerViewDecorator recyclerViewDecorator) {
    instance.recyclerViewDecorator = recyclerViewDecorator;
  }
}
