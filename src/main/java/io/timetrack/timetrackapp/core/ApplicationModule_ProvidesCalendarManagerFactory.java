/*
 * Builds a DefaultCalendarManager from a Context, the event, activity, type and user managers, and
 * an EventBus. create captures the module and one provider per dependency. get resolves all six
 * and hands them to the static providesCalendarManager, which calls the module's method of the
 * same name and throws on null. The type supplied is the concrete DefaultCalendarManager class,
 * not an interface.
 */
package io.timetrack.timetrackapp.core;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;

import org.greenrobot.eventbus.EventBus;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvidesCalendarManagerFactory implements Factory<DefaultCalendarManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> busProvider;

  // Stores the seven references and resolves none of them, so creating the factory does no work on
  // any manager.
  private ApplicationModule_ProvidesCalendarManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventManager> eventManagerProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DefaultCalendarManager get() {
    // Six provider calls run left to right: context, event manager, activity manager, type
    // manager, user manager, bus. All six finish before the module method runs. If any of them
    // fails, the module method is never called.
    return providesCalendarManager(module, contextProvider.get(), eventManagerProvider.get(), activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvidesCalendarManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventManager> eventManagerProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvidesCalendarManagerFactory(module, contextProvider, eventManagerProvider, activityManagerProvider, typeManagerProvider, userManagerProvider, busProvider);
  }

  // Entry point for callers that already hold all six dependencies; it skips the providers
  // entirely.
  public static DefaultCalendarManager providesCalendarManager(ApplicationModule instance,
      Context context, EventManager eventManager, ActivityManager activityManager,
      TypeManager typeManager, UserManager userManager, EventBus bus) {
    // A null from providesCalendarManager becomes an exception here, so get either returns a
    // manager or throws.
    return Preconditions.checkNotNullFromProvides(instance.providesCalendarManager(context, eventManager, activityManager, typeManager, userManager, bus));
  }
}
