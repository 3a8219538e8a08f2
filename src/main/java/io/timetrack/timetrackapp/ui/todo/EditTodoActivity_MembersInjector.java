/*
 * Sets EditTodoActivity's three @Inject fields from Dagger providers. injectMembers asks each
 * provider for an instance when it runs and assigns it straight to the field, which works because
 * the fields are protected and this class is in the same package. Each static method sets one
 * field on its own.
 */
package io.timetrack.timetrackapp.ui.todo;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;

import javax.inject.Provider;

public final class EditTodoActivity_MembersInjector implements MembersInjector<EditTodoActivity> {
    private final Provider<TodoManager> todoManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;

    public EditTodoActivity_MembersInjector(Provider<TodoManager> todoManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<ActivityManager> activityManagerProvider) {
        this.todoManagerProvider = todoManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.activityManagerProvider = activityManagerProvider;
    }

    @Override
    public void injectMembers(EditTodoActivity instance) {
        // The instances are fetched in the order to-do manager, type manager, activity manager,
        // and the injector keeps no reference to them.
        injectTodoManager(instance, todoManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
        injectActivityManager(instance, activityManagerProvider.get());
    }

    public static void injectTodoManager(EditTodoActivity instance, TodoManager todoManager) {
        instance.todoManager = todoManager;
    }

    public static void injectTypeManager(EditTodoActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectActivityManager(EditTodoActivity instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }
}
