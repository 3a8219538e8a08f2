/*
 * Fills the two @Inject fields of SelectChildActivity from providers. Each injectMembers call
 * fetches one fresh instance from each provider and hands it to the static helpers, which write
 * the activity's fields directly.
 */
package io.timetrack.timetrackapp.ui.types;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Provider;

public final class SelectChildActivity_MembersInjector implements MembersInjector<SelectChildActivity> {
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<RecyclerViewDecorator> decoratorProvider;

    public SelectChildActivity_MembersInjector(Provider<TypeManager> typeManagerProvider, Provider<RecyclerViewDecorator> decoratorProvider) {
        this.typeManagerProvider = typeManagerProvider;
        this.decoratorProvider = decoratorProvider;
    }

    @Override
    public void injectMembers(SelectChildActivity instance) {
        injectTypeManager(instance, typeManagerProvider.get());
        injectDecorator(instance, decoratorProvider.get());
    }

    /**
     * A plain field write, which is why the activity's field cannot be private or final.
     */
    public static void injectTypeManager(SelectChildActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectDecorator(SelectChildActivity instance, RecyclerViewDecorator decorator) {
        instance.decorator = decorator;
    }
}
