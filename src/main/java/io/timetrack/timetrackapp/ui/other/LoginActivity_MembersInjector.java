/*
 * Fills the single userManager field of a LoginActivity from one Dagger provider. injectMembers
 * fetches the value and passes it to the static setter, which assigns it to the field named in the
 * annotation.
 */
package io.timetrack.timetrackapp.ui.other;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.UserManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<UserManager> userManagerProvider;

  public LoginActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<UserManager> userManagerProvider) {
    return new LoginActivity_MembersInjector(userManagerProvider);
  }

  // The provider is asked again on every call, so repeated injection may set the same instance or
  // a new one, depending on the binding.
  @Override
  public void injectMembers(LoginActivity instance) {
    injectUserManager(instance, userManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.LoginActivity.userManager")
  public static void injectUserManager(LoginActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
