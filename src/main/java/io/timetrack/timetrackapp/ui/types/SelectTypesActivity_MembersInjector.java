/*
 * Fills the injected fields of SelectTypesActivity. The event bus and user manager are declared in
 * BaseActivity and go through BaseActivity_MembersInjector, while typeManager belongs to the
 * activity itself. Each provider's get() is called once per injectMembers call.
 */
package io.timetrack.timetrackapp.ui.types;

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
public final class SelectTypesActivity_MembersInjector
    implements MembersInjector<SelectTypesActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  public SelectTypesActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  /**
   * Base-class fields are written first, then the subclass field. The order of the three calls
   * follows the order of the constructor arguments.
   */
  @Override
  public void injectMembers(SelectTypesActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  /**
   * This static setter can also be called on its own. It writes the protected field directly,
   * which works because this class is in the same package as the activity.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectTypesActivity.typeManager")
  public static void injectTypeManager(SelectTypesActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
