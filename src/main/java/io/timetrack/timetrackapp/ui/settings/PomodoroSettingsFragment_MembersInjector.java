/*
 * Fills the four injected fields of PomodoroSettingsFragment from Dagger Providers, which are
 * given once to the constructor and kept. injectMembers takes one instance from each provider per
 * call and passes it to a static setter. Each setter assigns the field directly, which works
 * because the fragment's lateinit properties expose their backing fields. The static setters can
 * also be called on their own to set a single field. PomodoroSettingsFragment.onCreatePreferences
 * needs this to have run before it reads any manager.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.PomodoroManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Provider;

public final class PomodoroSettingsFragment_MembersInjector implements MembersInjector<PomodoroSettingsFragment> {
    private final Provider<UserManager> userManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider;
    private final Provider<PomodoroManager> pomodoroManagerProvider;

    public PomodoroSettingsFragment_MembersInjector(Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider, Provider<PomodoroManager> pomodoroManagerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.recyclerViewDecoratorProvider = recyclerViewDecoratorProvider;
        this.pomodoroManagerProvider = pomodoroManagerProvider;
    }

    @Override
    public void injectMembers(PomodoroSettingsFragment instance) {
        // Fields are set in a fixed order: user manager, type manager, decorator, then pomodoro
        // manager. Whether get() returns a shared or a new instance depends on how each type is
        // bound.
        injectUserManager(instance, userManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
        injectRecyclerViewDecorator(instance, recyclerViewDecoratorProvider.get());
        injectPomodoroManager(instance, pomodoroManagerProvider.get());
    }

    public static void injectUserManager(PomodoroSettingsFragment instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectTypeManager(PomodoroSettingsFragment instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectPomodoroManager(PomodoroSettingsFragment instance, PomodoroManager pomodoroManager) {
        instance.pomodoroManager = pomodoroManager;
    }

    public static void injectRecyclerViewDecorator(PomodoroSettingsFragment instance, RecyclerViewDecorator recyclerViewDecorator) {
        instance.recyclerViewDecorator = recyclerViewDecorator;
    }
}
