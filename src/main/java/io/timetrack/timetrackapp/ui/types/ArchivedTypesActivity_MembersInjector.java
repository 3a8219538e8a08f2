/*
 * Sets ArchivedTypesActivity's type manager and list decorator from Dagger providers. It fetches
 * each one when injectMembers runs and writes it straight into the activity's non-private field.
 * The static methods set either field on its own.
 */
package io.timetrack.timetrackapp.ui.types;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Provider;

public final class ArchivedTypesActivity_MembersInjector implements MembersInjector<ArchivedTypesActivity> {
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<RecyclerViewDecorator> decoratorProvider;

    public ArchivedTypesActivity_MembersInjector(Provider<TypeManager> typeManagerProvider, Provider<RecyclerViewDecorator> decoratorProvider) {
        this.typeManagerProvider = typeManagerProvider;
        this.decoratorProvider = decoratorProvider;
    }

    @Override
    public void injectMembers(ArchivedTypesActivity instance) {
        // The type manager is injected before the decorator, and both get calls happen on every
        // injectMembers call.
        injectTypeManager(instance, typeManagerProvider.get());
        injectDecorator(instance, decoratorProvider.get());
    }

    public static void injectTypeManager(ArchivedTypesActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectDecorator(ArchivedTypesActivity instance, RecyclerViewDecorator decorator) {
        instance.decorator = decorator;
    }
}
