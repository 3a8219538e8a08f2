/*
 * Produces a WidgetPomodoroViewModel from ApplicationModule's widgetPomodoroViewModel method. It
 * feeds that method an activity manager, type manager, user manager, date manager, a
 * WidgetHandlerManager and a Context, each taken from a provider stored at creation. get resolves
 * all six providers per call and passes the results through the static helper, which turns a null
 * from the module into an exception.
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
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.service.WidgetHandlerManager;
import io.timetrack.timetrackapp.widget.activities.WidgetPomodoroViewModel;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ApplicationModule_WidgetPomodoroViewModelFactory implements Factory<WidgetPomodoroViewModel> {
    private final ApplicationModule module;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<DateManager> dateManagerProvider;
    private final Provider<WidgetHandlerManager> widgetHandlerManagerProvider;
    private final Provider<Context> contextProvider;

    /**
     * Here user comes before date, matching the module method's parameter order. The constructor,
     * create, get and the static helper all keep that same order, so adding or moving a dependency
     * means changing all four together.
     */
    private ApplicationModule_WidgetPomodoroViewModelFactory(ApplicationModule module, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider, Provider<DateManager> dateManagerProvider, Provider<WidgetHandlerManager> widgetHandlerManagerProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.activityManagerProvider = activityManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.dateManagerProvider = dateManagerProvider;
        this.widgetHandlerManagerProvider = widgetHandlerManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public WidgetPomodoroViewModel get() {
        // The providers are called left to right each time get runs, so a new view model is
        // requested from the module on every call. This class holds no instance despite the
        // Singleton scope metadata.
        return widgetPomodoroViewModel(module, activityManagerProvider.get(), typeManagerProvider.get(), userManagerProvider.get(), dateManagerProvider.get(), widgetHandlerManagerProvider.get(), contextProvider.get());
    }

    public static ApplicationModule_WidgetPomodoroViewModelFactory create(ApplicationModule module, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider, Provider<DateManager> dateManagerProvider, Provider<WidgetHandlerManager> widgetHandlerManagerProvider, Provider<Context> contextProvider) {
        return new ApplicationModule_WidgetPomodoroViewModelFactory(module, activityManagerProvider, typeManagerProvider, userManagerProvider, dateManagerProvider, widgetHandlerManagerProvider, contextProvider);
    }

    /**
     * A caller that already holds all six dependencies can call this directly to build a view
     * model without any providers.
     */
    public static WidgetPomodoroViewModel widgetPomodoroViewModel(ApplicationModule instance, ActivityManager activityManager, TypeManager typeManager, UserManager userManager, DateManager dateManager, WidgetHandlerManager widgetHandlerManager, Context context) {
        // checkNotNullFromProvides raises a NullPointerException when the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.widgetPomodoroViewModel(activityManager, typeManager, userManager, dateManager, widgetHandlerManager, context));
    }
}
