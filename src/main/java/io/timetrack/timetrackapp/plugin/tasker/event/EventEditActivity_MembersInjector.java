/*
 * Sets up an EventEditActivity: first the bus and user manager through
 * BaseActivity_MembersInjector, then the activity's typeManager field, which onCreate uses to
 * resolve a stored type id. The constructor or create only stores the providers. injectMembers
 * asks each provider once per call.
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
public final class EventEditActivity_MembersInjector implements MembersInjector<EventEditActivity> {
  private Provider<EventBus> busProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<UserManager> userManagerProvider;

  /**
   * Parameter order is bus, user manager, type manager, unlike EventActivity_MembersInjector,
   * which takes the type manager second; the field declarations follow neither order.
   */
  public EventEditActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<EventEditActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider) {
    return new EventEditActivity_MembersInjector(busProvider, userManagerProvider, typeManagerProvider);
  }

  @Override
  public void injectMembers(EventEditActivity instance) {
    // Base-class fields first, then the subclass's own field.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  /**
   * EventEditActivity's protected typeManager field is writable here because both classes share a
   * package.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.plugin.tasker.event.EventEditActivity.typeManager")
  public static void injectTypeManager(EventEditActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
