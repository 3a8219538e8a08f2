package io.timetrack.timetrackapp.widget.todos;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;

import javax.inject.Provider;

public final class TodoWidgetProvider_MembersInjector implements MembersInjector<TodoWidgetProvider> {
    private final Provider<TodoManager> todoManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;

    public TodoWidgetProvider_MembersInjector(Provider<TodoManager> todoManagerProvider, Provider<ActivityManager> activityManagerProvider) {
        this.todoManagerProvider = todoManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
    }

    @Override
    public void injectMembers(TodoWidgetProvider instance) {
        // Each call asks the provider again. Whether that gives a shared manager or a new one
        // depends on how the binding is scoped.
        injectTodoManager(instance, todoManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
    }

    /**
     * The static setters let other code set one field by hand with an instance it already holds,
     * without going through a Provider.
     */
    public static void injectTodoManager(TodoWidgetProvider instance, TodoManager todoManager) {
        instance.todoManager = todoManager;
    }

    public static void injectActivityManager(TodoWidgetProvider instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }
}
