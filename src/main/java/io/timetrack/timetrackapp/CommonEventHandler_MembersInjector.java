/*
 * Sets the seven injected fields of CommonEventHandler from Dagger providers. An injector is built
 * through create or the constructor and holds one provider per dependency. injectMembers pulls one
 * value from each provider and writes it through a matching static inject method. Those static
 * methods can also be called directly with a ready value. They assign the handler's protected
 * fields, which is allowed because both classes share a package.
 */
package io.timetrack.timetrackapp;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.plugin.tasker.event.EventHandlerManager;
import io.timetrack.timetrackapp.plugin.tasker.event.TaskerEventHandlerService;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;
import io.timetrack.timetrackapp.service.WidgetHandlerManager;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommonEventHandler_MembersInjector implements MembersInjector<CommonEventHandler> {
  // One provider per injected field of the handler. Each is read once per injectMembers call, so
  // whether the handler receives a shared or a fresh object depends on how the provider is bound,
  // not on this class.
  private Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider;

  private Provider<WidgetHandlerManager> widgetHandlerManagerProvider;

  private Provider<TaskerEventHandlerService> taskerEventHandlerServiceProvider;

  private Provider<RemindHandler> remindHandlerProvider;

  private Provider<EventBus> busProvider;

  private Provider<EventHandlerManager> eventHandlerManagerProvider;

  private Provider<FloatingTimerManager> floatingTimerManagerProvider;

  // Only stores the providers without calling them; no dependency is resolved until injectMembers
  // runs.
  public CommonEventHandler_MembersInjector(
      Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider,
      Provider<WidgetHandlerManager> widgetHandlerManagerProvider,
      Provider<TaskerEventHandlerService> taskerEventHandlerServiceProvider,
      Provider<RemindHandler> remindHandlerProvider, Provider<EventBus> busProvider,
      Provider<EventHandlerManager> eventHandlerManagerProvider,
      Provider<FloatingTimerManager> floatingTimerManagerProvider) {
    this.statusBarNotificationManagerProvider = statusBarNotificationManagerProvider;
    this.widgetHandlerManagerProvider = widgetHandlerManagerProvider;
    this.taskerEventHandlerServiceProvider = taskerEventHandlerServiceProvider;
    this.remindHandlerProvider = remindHandlerProvider;
    this.busProvider = busProvider;
    this.eventHandlerManagerProvider = eventHandlerManagerProvider;
    this.floatingTimerManagerProvider = floatingTimerManagerProvider;
  }

  // Static factory that delegates to the constructor with the same argument order.
  public static MembersInjector<CommonEventHandler> create(
      Provider<StatusBarNotificationManager> statusBarNotificationManagerProvider,
      Provider<WidgetHandlerManager> widgetHandlerManagerProvider,
      Provider<TaskerEventHandlerService> taskerEventHandlerServiceProvider,
      Provider<RemindHandler> remindHandlerProvider, Provider<EventBus> busProvider,
      Provider<EventHandlerManager> eventHandlerManagerProvider,
      Provider<FloatingTimerManager> floatingTimerManagerProvider) {
    return new CommonEventHandler_MembersInjector(statusBarNotificationManagerProvider, widgetHandlerManagerProvider, taskerEventHandlerServiceProvider, remindHandlerProvider, busProvider, eventHandlerManagerProvider, floatingTimerManagerProvider);
  }

  // Fields are filled in a fixed order, with the status bar manager first and the floating timer
  // manager last. The handler's event methods read these fields, so it must not receive events
  // before this returns.
  @Override
  public void injectMembers(CommonEventHandler instance) {
    // Each get() may build its value on demand. If one throws, injection stops there, and the
    // fields after it keep their previous values, which are null on a fresh instance.
    injectStatusBarNotificationManager(instance, statusBarNotificationManagerProvider.get());
    injectWidgetHandlerManager(instance, widgetHandlerManagerProvider.get());
    injectTaskerEventHandlerService(instance, taskerEventHandlerServiceProvider.get());
    injectRemindHandler(instance, remindHandlerProvider.get());
    injectBus(instance, busProvider.get());
    injectEventHandlerManager(instance, eventHandlerManagerProvider.get());
    injectFloatingTimerManager(instance, floatingTimerManagerProvider.get());
  }

  // Records the fully qualified field this method writes; the plain assignment works only because
  // this class shares the handler's package.
  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.statusBarNotificationManager")
  public static void injectStatusBarNotificationManager(CommonEventHandler instance,
      StatusBarNotificationManager statusBarNotificationManager) {
    instance.statusBarNotificationManager = statusBarNotificationManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.widgetHandlerManager")
  public static void injectWidgetHandlerManager(CommonEventHandler instance,
      WidgetHandlerManager widgetHandlerManager) {
    instance.widgetHandlerManager = widgetHandlerManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.taskerEventHandlerService")
  public static void injectTaskerEventHandlerService(CommonEventHandler instance,
      TaskerEventHandlerService taskerEventHandlerService) {
    instance.taskerEventHandlerService = taskerEventHandlerService;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.remindHandler")
  public static void injectRemindHandler(CommonEventHandler instance, RemindHandler remindHandler) {
    instance.remindHandler = remindHandler;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.bus")
  public static void injectBus(CommonEventHandler instance, EventBus bus) {
    // Only stores the bus; registering the handler on it is left to the handler's constructor,
    // after injection.
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.eventHandlerManager")
  public static void injectEventHandlerManager(CommonEventHandler instance,
      EventHandlerManager eventHandlerManager) {
    instance.eventHandlerManager = eventHandlerManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.CommonEventHandler.floatingTimerManager")
  public static void injectFloatingTimerManager(CommonEventHandler instance,
      FloatingTimerManager floatingTimerManager) {
    instance.floatingTimerManager = floatingTimerManager;
  }
}
