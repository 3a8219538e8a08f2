/*
 * Prepares an EventActivity by first setting the bus and user manager declared on BaseActivity,
 * through BaseActivity_MembersInjector, and then the activity's own typeManager field. The
 * providers are captured at construction and queried only inside injectMembers, one get per
 * dependency per call. The same injector can therefore serve many activity instances.
 */
package io.timetrack.timetrackapp.plugin.tasker.event;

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
public final class EventActivity_MembersInjector implements MembersInjector<EventActivity> {
  private Provider<EventBus> busProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<UserManager> userManagerProvider;

  /**
   * Parameters run bus, type manager, user manager. EventEditActivity_MembersInjector takes the
   * last two the other way round, so a call copied between them needs its argument order adjusted.
   */
  public EventActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    this.busProvider = busProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<EventActivity> create(Provider<EventBus> busProvider,
      Provider<TypeManager> typeManagerProvider, Provider<UserManager> userManagerProvider) {
    return new EventActivity_MembersInjector(busProvider, typeManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(EventActivity instance) {
    // Base-class fields are filled first, then the subclass field in the line after them.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  /**
   * The plain assignment means EventActivity's typeManager must not be private.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.event.EventActivity.typeManager")
  public static void injectTypeManager(EventActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
