/*
 * Fills the five injected fields of a TagsActivity. The constructor or create keeps the providers,
 * and injectMembers calls each one's get exactly once. The event bus and user manager are written
 * through BaseActivity_MembersInjector, then the activity manager, row decorator and type manager
 * through this class's static helpers. The decorator is a RecyclerViewDecorator, the type TagItem
 * accepts in setDecorator and applies to a row only when it is non-null.
 */
package io.timetrack.timetrackapp.ui.tags;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class TagsActivity_MembersInjector implements MembersInjector<TagsActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  /**
   * Gives the activity a RecyclerViewDecorator instance. TagItem.bindViewHolder calls decorate
   * with the row view and the item's RowPosition when a decorator has been set.
   */
  private Provider<RecyclerViewDecorator> decoratorProvider;

  private Provider<TypeManager> typeManagerProvider;

  /**
   * The providers are stored as given, with no null checks. A missing binding therefore shows up
   * only when injectMembers calls get.
   */
  public TagsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider, Provider<TypeManager> typeManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.decoratorProvider = decoratorProvider;
    this.typeManagerProvider = typeManagerProvider;
  }

  public static MembersInjector<TagsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<ActivityManager> activityManagerProvider,
      Provider<RecyclerViewDecorator> decoratorProvider, Provider<TypeManager> typeManagerProvider) {
    return new TagsActivity_MembersInjector(busProvider, userManagerProvider,
        activityManagerProvider, decoratorProvider, typeManagerProvider);
  }

  @Override
  public void injectMembers(TagsActivity instance) {
    // Base-activity fields are set before this activity's own fields, so they are already set when
    // the subclass fields are written.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectDecorator(instance, decoratorProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagsActivity.activityManager")
  public static void injectActivityManager(TagsActivity instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  /**
   * The decorator is stored unchanged. TagItem skips decoration when its own decorator is null,
   * but this helper does not prevent storing null here.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagsActivity.decorator")
  public static void injectDecorator(TagsActivity instance, RecyclerViewDecorator decorator) {
    instance.decorator = decorator;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.tags.TagsActivity.typeManager")
  public static void injectTypeManager(TagsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }
}
