package io.timetrack.timetrackapp.widget.todos;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;

import javax.inject.Provider;

public final class TodoWidgetService_MembersInjector implements MembersInjector<TodoWidgetService> {
    /**
     * There is one provider per injected field, and each is asked again on every injectMembers
     * call.
     */
    private final Provider<TodoManager> todoManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;

    public TodoWidgetService_MembersInjector(Provider<TodoManager> todoManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> activityManagerProvider) {
        this.todoManagerProvider = todoManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
    }

    @Override
    public void injectMembers(TodoWidgetService instance) {
        // The steps run in sequence, so a provider that throws leaves the fields after it unset.
        injectTodoManager(instance, todoManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
    }

    public static void injectTodoManager(TodoWidgetService instance, TodoManager todoManager) {
        instance.todoManager = todoManager;
    }

    public static void injectTypeManager(TodoWidgetService instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectActivityManager(TodoWidgetService instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }
}
