/*
 * Supplies a WidgetActivitiesViewModel by resolving six dependencies from stored providers: the
 * activity, type, field, date and user managers and a Context. It hands them to
 * ApplicationModule.widgetActivitiesViewModel. The constructor is private, so create is the only
 * way to obtain the factory. get then resolves and delegates on each call. The static
 * widgetActivitiesViewModel lets a caller that already holds the dependencies skip the providers
 * entirely.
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
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.widget.activities.WidgetActivitiesViewModel;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ApplicationModule_WidgetActivitiesViewModelFactory implements Factory<WidgetActivitiesViewModel> {
    /**
     * The module whose widgetActivitiesViewModel method does the actual construction; this class
     * only gathers that method's arguments.
     */
    private final ApplicationModule module;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<FieldManager> fieldManagerProvider;
    private final Provider<DateManager> dateManagerProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<Context> contextProvider;

    private ApplicationModule_WidgetActivitiesViewModelFactory(ApplicationModule module, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<DateManager> dateManagerProvider, Provider<UserManager> userManagerProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.activityManagerProvider = activityManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.fieldManagerProvider = fieldManagerProvider;
        this.dateManagerProvider = dateManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public WidgetActivitiesViewModel get() {
        // Each get call resolves every provider afresh and calls the module again, and nothing is
        // cached in this class. The arguments are positional and follow the module method's order
        // of field, date, then user.
        return widgetActivitiesViewModel(module, activityManagerProvider.get(), typeManagerProvider.get(), fieldManagerProvider.get(), dateManagerProvider.get(), userManagerProvider.get(), contextProvider.get());
    }

    /**
     * create only forwards to the private constructor and does not check the providers, so a null
     * provider fails only later, when get calls it.
     */
    public static ApplicationModule_WidgetActivitiesViewModelFactory create(ApplicationModule module, Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<DateManager> dateManagerProvider, Provider<UserManager> userManagerProvider, Provider<Context> contextProvider) {
        return new ApplicationModule_WidgetActivitiesViewModelFactory(module, activityManagerProvider, typeManagerProvider, fieldManagerProvider, dateManagerProvider, userManagerProvider, contextProvider);
    }

    public static WidgetActivitiesViewModel widgetActivitiesViewModel(ApplicationModule instance, ActivityManager activityManager, TypeManager typeManager, FieldManager fieldManager, DateManager dateManager, UserManager userManager, Context context) {
        // A null return from the module method makes checkNotNullFromProvides throw a
        // NullPointerException instead of passing null on.
        return Preconditions.checkNotNullFromProvides(instance.widgetActivitiesViewModel(activityManager, typeManager, fieldManager, dateManager, userManager, context));
    }
}
