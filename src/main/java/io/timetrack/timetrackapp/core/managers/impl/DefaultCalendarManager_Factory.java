/*
 * Dagger factory that builds DefaultCalendarManager from six providers. create captures the
 * providers, and each get call asks every provider for a value in turn and hands the six results
 * to newInstance, which calls the manager's constructor. Nothing is cached here, so two get calls
 * yield two separate managers. newInstance can also be called directly when the dependencies are
 * already in hand.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class DefaultCalendarManager_Factory implements Factory<DefaultCalendarManager> {
  private Provider<Context> contextProvider;

  private Provider<EventManager> eventManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<EventBus> busProvider;

  /**
   * Private, so callers obtain a factory only through create; each provider is stored exactly as
   * given.
   */
  private DefaultCalendarManager_Factory(Provider<Context> contextProvider, Provider<EventManager> eventManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    this.contextProvider = contextProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
  }

  public static DefaultCalendarManager_Factory create(Provider<Context> contextProvider, Provider<EventManager> eventManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    return new DefaultCalendarManager_Factory(contextProvider, eventManagerProvider, activityManagerProvider, typeManagerProvider, userManagerProvider, busProvider);
  }

  @Override
  public DefaultCalendarManager get() {
    // Providers are queried in constructor-parameter order; if one throws, the manager is never
    // constructed.
    return newInstance(contextProvider.get(), eventManagerProvider.get(), activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get(), busProvider.get());
  }

  /**
   * Arguments are positional, so their order here must match DefaultCalendarManager's constructor
   * signature exactly.
   */
  public static DefaultCalendarManager newInstance(Context context, EventManager eventManager, ActivityManager activityManager, TypeManager typeManager, UserManager userManager, EventBus bus) {
    return new DefaultCalendarManager(context, eventManager, activityManager, typeManager, userManager, bus);
  }
}
