/*
 * Fills the two injected fields of SelectTypePreference, the type manager and the user manager,
 * from providers kept since construction. Each injectMembers call takes one value from each
 * provider and assigns it through the static methods, which write the protected fields directly
 * from the same package.
 */
package io.timetrack.timetrackapp.ui.types;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectTypePreference_MembersInjector implements MembersInjector<SelectTypePreference> {
  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public SelectTypePreference_MembersInjector(Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<SelectTypePreference> create(
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    return new SelectTypePreference_MembersInjector(typeManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(SelectTypePreference instance) {
    // Both fields must be set before the preference's init() runs, since init reads the user's
    // settings and the summary looks up types.
    injectTypeManager(instance, typeManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypePreference.typeManager")
  public static void injectTypeManager(SelectTypePreference instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypePreference.userManager")
  public static void injectUserManager(SelectTypePreference instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
