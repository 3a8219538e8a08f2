/*
 * Fills the injected fields of an EditTagActivity. The constructor or create stores three Dagger
 * providers, and injectMembers later takes one value from each and writes it into the activity.
 * The event bus and user manager are set through BaseActivity_MembersInjector because those fields
 * belong to the base activity. Only the activity manager is set by this class's own static helper.
 */
package io.timetrack.timetrackapp.ui.tags;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class EditTagActivity_MembersInjector implements MembersInjector<EditTagActivity> {
  /**
   * Providers are stored instead of values, so nothing is obtained until injectMembers runs. A
   * null provider fails only then, with a NullPointerException at its get call.
   */
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  public EditTagActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  public static MembersInjector<EditTagActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ActivityManager> activityManagerProvider) {
    return new EditTagActivity_MembersInjector(busProvider, userManagerProvider,
        activityManagerProvider);
  }

  @Override
  public void injectMembers(EditTagActivity instance) {
    // Base-class fields are written before the subclass field, the same order the other tag-screen
    // injectors use.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
  }

  /**
   * Assigns the field directly, so activityManager must not be private and must stay in this
   * package. Renaming the field means changing this line and the field name in the annotation
   * together.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.EditTagActivity.activityManager")
  public static void injectActivityManager(EditTagActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }
}
