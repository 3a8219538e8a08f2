/*
 * Fills the injected fields of TypesFragment from five providers. The event bus and a user manager
 * go into BaseFragment through BaseFragment_MembersInjector. The type manager, a second user
 * manager and the shared preferences go into the fragment's own fields. Each provider's get() is
 * called once per injectMembers call.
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
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class TypesFragment_MembersInjector implements MembersInjector<TypesFragment> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  /**
   * This is separate from userManagerProvider. It feeds the userManager field that TypesFragment
   * declares itself, while the other one feeds the base fragment's field.
   */
  private Provider<UserManager> fragmentUserManagerProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  public TypesFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> fragmentUserManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.fragmentUserManagerProvider = fragmentUserManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The base fragment's fields are set first. The call to injectUserManager further down is this
   * class's own static setter, not BaseFragment_MembersInjector's, so it writes the fragment's
   * field. The two user manager fields get whatever their two providers return.
   */
  @Override
  public void injectMembers(TypesFragment instance) {
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectUserManager(instance, fragmentUserManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypesFragment.typeManager")
  public static void injectTypeManager(TypesFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  /**
   * This writes TypesFragment.userManager directly, as the annotation states. It is independent of
   * the base fragment's user manager field.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypesFragment.userManager")
  public static void injectUserManager(TypesFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  /**
   * The SharedPreferences instance comes straight from its provider and is stored without change.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.TypesFragment.sharedPreferences")
  public static void injectSharedPreferences(TypesFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
