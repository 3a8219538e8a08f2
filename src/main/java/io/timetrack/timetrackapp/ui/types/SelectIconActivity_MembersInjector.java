/*
 * Dagger member injector for SelectIconActivity. create() keeps providers for the event bus, the
 * user manager and the type manager. injectMembers takes one value from each and writes it into
 * the activity: first the two BaseActivity fields through BaseActivity_MembersInjector, then the
 * activity's own typeManager field.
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

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectIconActivity_MembersInjector implements MembersInjector<SelectIconActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  // Supplies the only field SelectIconActivity itself declares for injection. The other two
  // providers feed BaseActivity.
  private final Provider<TypeManager> typeManagerProvider;

  public SelectIconActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<SelectIconActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider) {
    return new SelectIconActivity_MembersInjector(busProvider, userManagerProvider, typeManagerProvider);
  }

  /**
   *
   * Injects the following fields:
   *
   * <ul>
   * <li>{@link SelectIconActivity#typeManager}
   * </ul>
   */
  @Override
  public void injectMembers(SelectIconActivity instance) {
    // Base class fields are set before the subclass field. Each get() asks its provider again, so
    // the provider's scope decides whether instances are shared.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.types.SelectIconActivity.typeManager")
  public static void injectTypeManager(SelectIconActivity instance, TypeManager typeManager) {
    // Assigns the field directly, so typeManager must stay non-private and visible from this
    // package.
    instance.typeManager = typeManager;
  }
}
