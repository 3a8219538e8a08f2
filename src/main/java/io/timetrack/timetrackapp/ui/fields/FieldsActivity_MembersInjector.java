/*
 * A Dagger MembersInjector for FieldsActivity. injectMembers sets the base activity's event bus
 * and user manager through BaseActivity_MembersInjector, then the field manager and the row
 * decorator through the static methods below. The constructor keeps the four providers, and each
 * is queried once per injection.
 */
package io.timetrack.timetrackapp.ui.fields;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class FieldsActivity_MembersInjector implements MembersInjector<FieldsActivity> {
   private Provider<EventBus> busProvider;
   private Provider<UserManager> userManagerProvider;
   private Provider<FieldManager> fieldManagerProvider;
   private Provider<RecyclerViewDecorator> decoratorProvider;

   public FieldsActivity_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<RecyclerViewDecorator> decoratorProvider) {
      this.busProvider = busProvider;
      this.userManagerProvider = userManagerProvider;
      this.fieldManagerProvider = fieldManagerProvider;
      this.decoratorProvider = decoratorProvider;
   }

   /**
    * The annotation names the activity field this static method writes; the field must be
    * reachable from this package.
    */
   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldsActivity.decorator")
   public static void injectDecorator(FieldsActivity activity, RecyclerViewDecorator decorator) {
      activity.decorator = decorator;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldsActivity.fieldManager")
   public static void injectFieldManager(FieldsActivity activity, FieldManager fieldManager) {
      activity.fieldManager = fieldManager;
   }

   @Override
   public void injectMembers(FieldsActivity activity) {
      // Base activity fields are assigned first, then this activity's own fields.
      BaseActivity_MembersInjector.injectBus(activity, (EventBus)this.busProvider.get());
      BaseActivity_MembersInjector.injectUserManager(activity, (UserManager)this.userManagerProvider.get());
      injectFieldManager(activity, (FieldManager)this.fieldManagerProvider.get());
      injectDecorator(activity, (RecyclerViewDecorator)this.decoratorProvider.get());
   }
}
