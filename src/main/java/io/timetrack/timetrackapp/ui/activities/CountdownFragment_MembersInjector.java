/*
 * Fills the dependency fields of a CountdownFragment from Dagger providers. The six providers are
 * stored once, through the constructor or the equivalent create factory, and each injectMembers
 * call asks every provider for a value and assigns it to the fragment. The event bus and user
 * manager are assigned through BaseFragment_MembersInjector's static methods. The activity, type
 * and sync managers and the SharedPreferences are written by the static setters in this class.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.sync.SyncManager;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class CountdownFragment_MembersInjector implements MembersInjector<CountdownFragment> {
  /**
   * Providers are queried on each injectMembers call, not at construction, so whether two
   * fragments share one object depends on how each provider is bound.
   */
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<SyncManager> syncManagerProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  public CountdownFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<SyncManager> syncManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Same as calling the constructor; the arguments are stored as given, without checks.
   */
  public static MembersInjector<CountdownFragment> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider, Provider<SyncManager> syncManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CountdownFragment_MembersInjector(busProvider, userManagerProvider,
        activityManagerProvider, typeManagerProvider, syncManagerProvider,
        sharedPreferencesProvider);
  }

  /**
   * Assigns the six fields in a fixed order, bus and user manager first; if a provider throws, the
   * sequence stops and the later fields stay unset.
   */
  @Override
  public void injectMembers(CountdownFragment instance) {
    BaseFragment_MembersInjector.injectBus(instance, busProvider.get());
    BaseFragment_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectSyncManager(instance, syncManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Each static setter writes one field directly, and the annotation names that field; this only
   * compiles while the field is visible to this package, so it cannot be made private.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.CountdownFragment.activityManager")
  public static void injectActivityManager(CountdownFragment instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.CountdownFragment.sharedPreferences")
  public static void injectSharedPreferences(CountdownFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.CountdownFragment.syncManager")
  public static void injectSyncManager(CountdownFragment instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.CountdownFragment.typeManager")
  public static void injectTypeManager(CountdownFragment instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
