/*
 * Sets SignupActivity's userManager field: injectMembers asks the Provider for an instance on each
 * call, while the static injectUserManager assigns one it is given directly.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Provider;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
    private final Provider<UserManager> userManagerProvider;

    public SignupActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
        this.userManagerProvider = userManagerProvider;
    }

    @Override
    public void injectMembers(SignupActivity instance) {
        injectUserManager(instance, userManagerProvider.get());
    }

    public static void injectUserManager(SignupActivity instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
