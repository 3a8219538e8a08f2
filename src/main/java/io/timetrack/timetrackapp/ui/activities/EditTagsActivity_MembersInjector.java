/*
 * Sets the injected fields of an EditTagsActivity from four providers. injectMembers first fills
 * the event bus and user manager that the activity inherits from BaseActivity, through
 * BaseActivity_MembersInjector, and then sets its own activityManager and typeManager. It calls
 * get on each provider once per call.
 */
package io.timetrack.timetrackapp.ui.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class EditTagsActivity_MembersInjector implements MembersInjector<EditTagsActivity> {
  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<TypeManager> typeManagerProvider;

  /**
   * The constructor and create take the providers in the same order: bus, user manager, activity
   * manager, type manager.
   */
  public EditTagsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<EditTagsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<TypeManager> typeManagerProvider) {
    return new EditTagsActivity_MembersInjector(busProvider, userManagerProvider, activityManagerProvider, typeManagerProvider);
  }

  @Override
  public void injectMembers(EditTagsActivity instance) {
    // The base-class fields are set by BaseActivity_MembersInjector, which decides how those
    // fields are written.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  /**
   * Assigns the field directly, so activityManager must be visible to this package; the annotation
   * records which field this method sets.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.EditTagsActivity.activityManager")
  public static void injectActivityManager(EditTagsActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  /**
   * Works like injectActivityManager, but for the typeManager field.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.activities.EditTagsActivity.typeManager")
  public static void injectTypeManager(EditTagsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
