/*
 * Sets EditTypeActivity's three @Inject fields, the type manager, the calendar manager and the
 * user manager, from Dagger providers. injectMembers takes one instance from each provider and
 * assigns it directly. That works because the fields are package-visible and this class is in the
 * same package. Each static method sets one field on its own.
 */
package io.timetrack.timetrackapp.ui.types;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;

import javax.inject.Provider;

public final class EditTypeActivity_MembersInjector implements MembersInjector<EditTypeActivity> {
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<DefaultCalendarManager> calendarManagerProvider;
    private final Provider<UserManager> userManagerProvider;

    public EditTypeActivity_MembersInjector(Provider<TypeManager> typeManagerProvider, Provider<DefaultCalendarManager> calendarManagerProvider, Provider<UserManager> userManagerProvider) {
        this.typeManagerProvider = typeManagerProvider;
        this.calendarManagerProvider = calendarManagerProvider;
        this.userManagerProvider = userManagerProvider;
    }

    @Override
    public void injectMembers(EditTypeActivity instance) {
        injectTypeManager(instance, typeManagerProvider.get());
        // The field's declared type is the concrete DefaultCalendarManager, so its provider has to
        // supply that class.
        injectCalendarManager(instance, calendarManagerProvider.get());
        injectUserManager(instance, userManagerProvider.get());
    }

    public static void injectTypeManager(EditTypeActivity instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectCalendarManager(EditTypeActivity instance, DefaultCalendarManager calendarManager) {
        instance.calendarManager = calendarManager;
    }

    public static void injectUserManager(EditTypeActivity instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
