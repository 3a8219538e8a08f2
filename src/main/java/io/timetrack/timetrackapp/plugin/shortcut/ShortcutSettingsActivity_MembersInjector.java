/*
 * Dagger member injector for ShortcutSettingsActivity, holding providers for EventBus, UserManager
 * and TypeManager. injectMembers takes one instance from each provider. It fills the two inherited
 * BaseActivity fields through BaseActivity_MembersInjector, then sets activityTypeService through
 * the static injectActivityTypeService. create is a static factory that passes the same three
 * providers to the constructor.
 */
package io.timetrack.timetrackapp.plugin.shortcut;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShortcutSettingsActivity_MembersInjector implements MembersInjector<ShortcutSettingsActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> activityTypeServiceProvider;

  public ShortcutSettingsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<TypeManager> activityTypeServiceProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityTypeServiceProvider = activityTypeServiceProvider;
  }

  public static MembersInjector<ShortcutSettingsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<TypeManager> activityTypeServiceProvider) {
    return new ShortcutSettingsActivity_MembersInjector(busProvider, userManagerProvider, activityTypeServiceProvider);
  }

  @Override
  public void injectMembers(ShortcutSettingsActivity instance) {
    // Base class fields are injected before the subclass field, following the class hierarchy.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityTypeService(instance, activityTypeServiceProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.shortcut.ShortcutSettingsActivity.activityTypeService")
  public static void injectActivityTypeService(ShortcutSettingsActivity instance,
      TypeManager activityTypeService) {
    // Direct assignment works because the field is protected and this class shares its package.
    instance.activityTypeService = activityTypeService;
  }
}
