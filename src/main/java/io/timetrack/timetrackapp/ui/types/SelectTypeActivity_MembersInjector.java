/*
 * Dagger member injector for SelectTypeActivity. It holds five providers, and injectMembers takes
 * one value from each. It writes the bus and a user manager into the BaseActivity fields first,
 * then the activity's own typeManager, userManager and sharedPreferences fields. Two providers
 * supply UserManager, one for the base class field and one for the field SelectTypeActivity
 * declares itself, so each field is set on its own.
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
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectTypeActivity_MembersInjector implements MembersInjector<SelectTypeActivity> {
  private final Provider<EventBus> busProvider;

  // Feeds BaseActivity's user manager field. userManagerProvider below feeds the field declared in
  // SelectTypeActivity.
  private final Provider<UserManager> baseUserManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SelectTypeActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> baseUserManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.busProvider = busProvider;
    this.baseUserManagerProvider = baseUserManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  // Arguments must come in constructor order: bus, base user manager, type manager, activity user
  // manager, shared preferences. The two UserManager providers have the same type, so swapping
  // them would still compile.
  public static MembersInjector<SelectTypeActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> baseUserManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SelectTypeActivity_MembersInjector(busProvider, baseUserManagerProvider, typeManagerProvider, userManagerProvider, sharedPreferencesProvider);
  }

  /**
   *
   * Injects the following fields:
   *
   * <ul>
   * <li>{@link SelectTypeActivity#typeManager}
   * <li>{@link SelectTypeActivity#userManager}
   * <li>{@link SelectTypeActivity#sharedPreferences}
   * </ul>
   */
  @Override
  public void injectMembers(SelectTypeActivity instance) {
    // Base fields are written before the activity's own fields, and each provider is asked once
    // for each call to injectMembers.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, baseUserManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeActivity.typeManager")
  public static void injectTypeManager(SelectTypeActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeActivity.userManager")
  public static void injectUserManager(SelectTypeActivity instance, UserManager userManager) {
    // Writes the userManager field that SelectTypeActivity declares itself. It is separate from
    // the base class value set a few lines above.
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypeActivity.sharedPreferences")
  public static void injectSharedPreferences(SelectTypeActivity instance,
      SharedPreferences sharedPreferences) {
    // Fields are assigned directly, so they must stay non-private and non-final for this injector
    // to compile.
    instance.sharedPreferences = sharedPreferences;
  }
}
