/*
 * Fills the three injected fields of SelectTypeDialogFragment from providers. The constructor and
 * create only store the providers. Each injectMembers call asks every provider for one value, in
 * the order type manager, user manager, shared preferences, and assigns it through the static
 * inject methods. Those methods write the protected fields directly, which works because this
 * class is in the same package, and each can be called alone to set one field.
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
public final class SelectTypeDialogFragment_MembersInjector implements MembersInjector<SelectTypeDialogFragment> {
  // One provider per injected field; values are fetched only when injection runs, not at
  // construction.
  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SelectTypeDialogFragment_MembersInjector(Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SelectTypeDialogFragment> create(
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SelectTypeDialogFragment_MembersInjector(typeManagerProvider, userManagerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SelectTypeDialogFragment instance) {
    // A fresh get() on every call means each instance receives whatever the provider yields at
    // that moment, whether a shared or a new object.
    injectTypeManager(instance, typeManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment.typeManager")
  public static void injectTypeManager(SelectTypeDialogFragment instance,
      TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment.userManager")
  public static void injectUserManager(SelectTypeDialogFragment instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment.sharedPreferences")
  public static void injectSharedPreferences(SelectTypeDialogFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
