/*
 * Fills the dependency fields of an EditLogActivity from six Dagger providers, kept from
 * construction or from the equivalent create factory. Each injectMembers call takes one value from
 * every provider. The event bus and user manager are passed to BaseActivity_MembersInjector's
 * static setters. The type, activity, field and format managers are written by the static setters
 * in this class, each tagged with the name of the field it fills.
 */
package io.timetrack.timetrackapp.ui.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class EditLogActivity_MembersInjector implements MembersInjector<EditLogActivity> {
  /**
   * Providers are read only inside injectMembers, so each injected activity gets whatever its
   * provider's binding returns at that moment, which may be a shared object or a new one.
   */
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<FieldManager> fieldManagerProvider;

  private Provider<FormatManager> formatManagerProvider;

  public EditLogActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<FieldManager> fieldManagerProvider,
      Provider<FormatManager> formatManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.fieldManagerProvider = fieldManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
  }

  /**
   * Same as calling the constructor; the arguments are stored without checks.
   */
  public static MembersInjector<EditLogActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<FieldManager> fieldManagerProvider,
      Provider<FormatManager> formatManagerProvider) {
    return new EditLogActivity_MembersInjector(busProvider, userManagerProvider,
        typeManagerProvider, activityManagerProvider, fieldManagerProvider,
        formatManagerProvider);
  }

  /**
   * Assigns the fields in a fixed order, bus and user manager first, then the four managers; a
   * provider that throws leaves every later field unassigned.
   */
  @Override
  public void injectMembers(EditLogActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectFieldManager(instance, fieldManagerProvider.get());
    injectFormatManager(instance, formatManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package; the annotation
   * records which field is written.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.EditLogActivity.activityManager")
  public static void injectActivityManager(EditLogActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.EditLogActivity.fieldManager")
  public static void injectFieldManager(EditLogActivity instance, FieldManager fieldManager) {
    instance.fieldManager = fieldManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.EditLogActivity.formatManager")
  public static void injectFormatManager(EditLogActivity instance, FormatManager formatManager) {
    instance.formatManager = formatManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.EditLogActivity.typeManager")
  public static void injectTypeManager(EditLogActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
