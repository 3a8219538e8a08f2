/*
 * Fills the dependency fields of a MainActivity from eleven Dagger providers. A caller builds the
 * injector through create, passing one provider per dependency, then calls injectMembers on an
 * activity instance. At that point each provider's get() is called and the result is stored
 * straight into a field. The two BaseActivity fields are set first, through
 * BaseActivity_MembersInjector, then the activity's own nine fields through the static inject
 * methods here. Those static methods can also be called on their own to set a single field.
 */
package io.timetrack.timetrackapp.ui;

import android.content.SharedPreferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Dagger's MembersInjector because an Android activity is constructed by the framework,
 * so its dependencies are set into fields after the object exists rather than passed to a
 * constructor.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Supplies the EventBus for the field declared in BaseActivity. It must stay distinct from
  // busProvider2, which feeds MainActivity's own bus field.
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<SyncService> syncServiceProvider;

  // Second EventBus provider, used only for MainActivity.bus; swapping it with busProvider would
  // still compile because both share a type.
  private Provider<EventBus> busProvider2;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<RemindHandler> remindHandlerProvider;

  private Provider<FeatureManager> featureManagerProvider;

  private Provider<MixpanelAPI> mixpanelAPIProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<RecyclerViewDecorator> decoratorProvider;

  private Provider<ActivityManager> activityManagerProvider;

  // Only stores the providers and resolves nothing, so no dependency is created until
  // injectMembers runs. Argument order must match create, since the two EventBus parameters cannot
  // be told apart by type.
  public MainActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<SyncService> syncServiceProvider,
      Provider<EventBus> busProvider2, Provider<TypeManager> typeManagerProvider,
      Provider<RemindHandler> remindHandlerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<MixpanelAPI> mixpanelAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RecyclerViewDecorator> decoratorProvider,
      Provider<ActivityManager> activityManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.busProvider2 = busProvider2;
    this.typeManagerProvider = typeManagerProvider;
    this.remindHandlerProvider = remindHandlerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.mixpanelAPIProvider = mixpanelAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.decoratorProvider = decoratorProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  // Static factory taking parameters in the same order as the constructor; it adds no checks or
  // caching, so each call yields a new injector.
  public static MembersInjector<MainActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<SyncService> syncServiceProvider,
      Provider<EventBus> busProvider2, Provider<TypeManager> typeManagerProvider,
      Provider<RemindHandler> remindHandlerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<MixpanelAPI> mixpanelAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RecyclerViewDecorator> decoratorProvider,
      Provider<ActivityManager> activityManagerProvider) {
    return new MainActivity_MembersInjector(busProvider, userManagerProvider, syncServiceProvider,
        busProvider2, typeManagerProvider, remindHandlerProvider, featureManagerProvider,
        mixpanelAPIProvider, sharedPreferencesProvider, decoratorProvider,
        activityManagerProvider);
  }

  @Override
  public void injectMembers(final MainActivity instance) {
    // BaseActivity fields are filled before MainActivity's own fields, so the superclass part is
    // complete before the subclass fields are set.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // get() is called once per field on every injection; whether repeated injections receive the
    // same object depends on how each binding is scoped.
    injectSyncService(instance, syncServiceProvider.get());
    // Writes MainActivity.bus from the second provider, separately from the BaseActivity bus field
    // set above.
    injectBus(instance, busProvider2.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectRemindHandler(instance, remindHandlerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectMixpanelAPI(instance, mixpanelAPIProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectDecorator(instance, decoratorProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
  }

  // Each static injector assigns the field directly, so the target field must be visible from this
  // package. The annotation records which field is filled.
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.sharedPreferences")
  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    // No null check is made: a null argument is stored as is.
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.syncService")
  public static void injectSyncService(MainActivity instance, SyncService syncService) {
    instance.syncService = syncService;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.bus")
  public static void injectBus(MainActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.typeManager")
  public static void injectTypeManager(MainActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.remindHandler")
  public static void injectRemindHandler(MainActivity instance, RemindHandler remindHandler) {
    instance.remindHandler = remindHandler;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.featureManager")
  public static void injectFeatureManager(MainActivity instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.mixpanelAPI")
  public static void injectMixpanelAPI(MainActivity instance, MixpanelAPI mixpanelAPI) {
    instance.mixpanelAPI = mixpanelAPI;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.decorator")
  public static void injectDecorator(MainActivity instance, RecyclerViewDecorator decorator) {
    instance.decorator = decorator;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.MainActivity.activityManager")
  public static void injectActivityManager(MainActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }
}
