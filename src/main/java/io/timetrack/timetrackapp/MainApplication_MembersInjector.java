/*
 * Fills the seven @Inject fields of MainApplication from Provider objects. The constructor only
 * stores one provider per field. injectMembers calls get() on each provider in turn and passes the
 * value to a static helper that assigns the protected field directly, which works because both
 * classes share a package. The helpers can also set a single field without an injector instance.
 * Fields are filled in the order syncService, remindHandler, calendarManager, userManager, bus,
 * watchManager, mixpanelAPI, which differs from their declaration order in MainApplication.
 */
package io.timetrack.timetrackapp;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.watch.WatchManager;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  // Each provider supplies exactly one field; whether get() returns a shared or a new object
  // depends on the binding behind it.
  private final Provider<SyncService> syncServiceProvider;

  private final Provider<RemindHandler> remindHandlerProvider;

  private final Provider<DefaultCalendarManager> calendarManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<WatchManager> watchManagerProvider;

  private final Provider<MixpanelAPI> mixpanelAPIProvider;

  // Nothing is resolved here; providers are only called when injectMembers runs.
  public MainApplication_MembersInjector(Provider<SyncService> syncServiceProvider,
      Provider<RemindHandler> remindHandlerProvider,
      Provider<DefaultCalendarManager> calendarManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider,
      Provider<WatchManager> watchManagerProvider, Provider<MixpanelAPI> mixpanelAPIProvider) {
    this.syncServiceProvider = syncServiceProvider;
    this.remindHandlerProvider = remindHandlerProvider;
    this.calendarManagerProvider = calendarManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
    this.watchManagerProvider = watchManagerProvider;
    this.mixpanelAPIProvider = mixpanelAPIProvider;
  }

  // Each provider's get() runs once per call, so injecting the same instance again overwrites all
  // seven fields with whatever the providers return then.
  @Override
  public void injectMembers(MainApplication instance) {
    injectSyncService(instance, syncServiceProvider.get());
    injectRemindHandler(instance, remindHandlerProvider.get());
    injectCalendarManager(instance, calendarManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectWatchManager(instance, watchManagerProvider.get());
    injectMixpanelAPI(instance, mixpanelAPIProvider.get());
  }

  // The annotation names, as a fully qualified string, the field this helper writes.
  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.syncService")
  public static void injectSyncService(MainApplication instance, SyncService syncService) {
    instance.syncService = syncService;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.remindHandler")
  public static void injectRemindHandler(MainApplication instance, RemindHandler remindHandler) {
    instance.remindHandler = remindHandler;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.calendarManager")
  public static void injectCalendarManager(MainApplication instance,
      DefaultCalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.userManager")
  public static void injectUserManager(MainApplication instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.bus")
  public static void injectBus(MainApplication instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.watchManager")
  public static void injectWatchManager(MainApplication instance, WatchManager watchManager) {
    instance.watchManager = watchManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.MainApplication.mixpanelAPI")
  public static void injectMixpanelAPI(MainApplication instance, MixpanelAPI mixpanelAPI) {
    instance.mixpanelAPI = mixpanelAPI;
  }
}
