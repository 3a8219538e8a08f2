/*
 * Fills the three injected fields of SelectTypeDialogPreference (type manager, user manager and
 * shared preferences) from providers. The constructor and create only keep the providers. Each
 * injectMembers call asks every provider for one value, in field order, and writes it through the
 * matching static method. That method assigns the protected field directly, which this package
 * allows, and can also be used on its own to set a single field.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.SharedPreferences;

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
public final class SelectTypeDialogPreference_MembersInjector implements MembersInjector<SelectTypeDialogPreference> {
  // Providers are kept unresolved; nothing is fetched until injectMembers runs.
  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SelectTypeDialogPreference_MembersInjector(Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SelectTypeDialogPreference> create(
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SelectTypeDialogPreference_MembersInjector(typeManagerProvider, userManagerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SelectTypeDialogPreference instance) {
    // All three fields are set before injectMembers returns, so code after injection can read any
    // of them.
    injectTypeManager(instance, typeManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeDialogPreference.typeManager")
  public static void injectTypeManager(SelectTypeDialogPreference instance,
      TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeDialogPreference.userManager")
  public static void injectUserManager(SelectTypeDialogPreference instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeDialogPreference.sharedPreferences")
  public static void injectSharedPreferences(SelectTypeDialogPreference instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
