/*
 * Fills EditFieldActivity's three injected fields. injectMembers asks each Provider for one
 * instance in turn and passes it to a static setter. The setter assigns the protected field
 * directly, which works because this class is in the same package. The static setters can also be
 * called one at a time with instances that are already built.
 */
package io.timetrack.timetrackapp.ui.fields;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Provider;

public final class EditFieldActivity_MembersInjector implements MembersInjector<EditFieldActivity> {
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<FieldManager> fieldManagerProvider;
    private final Provider<RecyclerViewDecorator> decoratorProvider;

    public EditFieldActivity_MembersInjector(Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<RecyclerViewDecorator> decoratorProvider) {
        this.typeManagerProvider = typeManagerProvider;
        this.fieldManagerProvider = fieldManagerProvider;
        this.decoratorProvider = decoratorProvider;
    }

    /**
     * Each call takes a value from the provider. Whether that is a new object or a shared one
     * depends on how the provider is bound.
     */
    @Override
    public void injectMembers(EditFieldActivity instance) {
        injectTypeManager(instance, typeManagerProvider.get());
        injectFieldManager(instance, fieldManagerProvider.get());
        injectDecorator(instance, decoratorProvider.get());
    }

    public static void injectTypeManager(EditFieldActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectFieldManager(EditFieldActivity instance, FieldManager fieldManager) {
        instance.fieldManager = fieldManager;
    }

    public static void injectDecorator(EditFieldActivity instance, RecyclerViewDecorator decorator) {
        instance.decorator = decorator;
    }
}
