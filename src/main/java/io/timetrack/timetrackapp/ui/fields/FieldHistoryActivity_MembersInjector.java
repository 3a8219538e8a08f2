/*
 * A Dagger MembersInjector that fills the injectable fields of FieldHistoryActivity from nine
 * providers. The constructor keeps the providers. injectMembers pulls one instance from each
 * provider and assigns it. The event bus and user manager go through BaseActivity_MembersInjector,
 * because those fields belong to the base activity. The other seven go through this class's static
 * inject methods, one per field. Provider.get is called on every injectMembers run, so whether two
 * activities share an instance depends on how each binding is scoped. Each static method carries
 * an InjectedFieldSignature naming the exact field it writes.
 */
package io.timetrack.timetrackapp.ui.fields;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class FieldHistoryActivity_MembersInjector implements MembersInjector<FieldHistoryActivity> {
   /**
    * Each provider below supplies exactly one field; none is read outside injectMembers.
    */
   private Provider<EventBus> busProvider;
   private Provider<UserManager> userManagerProvider;
   private Provider<TypeManager> typeManagerProvider;
   private Provider<DateManager> dateManagerProvider;
   private Provider<StatisticsManager> statisticsManagerProvider;
   private Provider<ActivityManager> activityManagerProvider;
   private Provider<FieldManager> fieldManagerProvider;
   private Provider<FormatManager> formatManagerProvider;
   private Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider;

   /**
    * Parameter order matches the order in which injectMembers assigns the fields, with the two
    * base activity providers first.
    */
   public FieldHistoryActivity_MembersInjector(Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<DateManager> dateManagerProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<ActivityManager> activityManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<FormatManager> formatManagerProvider, Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider) {
      this.busProvider = busProvider;
      this.userManagerProvider = userManagerProvider;
      this.typeManagerProvider = typeManagerProvider;
      this.dateManagerProvider = dateManagerProvider;
      this.statisticsManagerProvider = statisticsManagerProvider;
      this.activityManagerProvider = activityManagerProvider;
      this.fieldManagerProvider = fieldManagerProvider;
      this.formatManagerProvider = formatManagerProvider;
      this.recyclerViewDecoratorProvider = recyclerViewDecoratorProvider;
   }

   /**
    * Static so that it can be called on its own with an already obtained instance. It writes the
    * field directly, so that field must be visible from this package.
    */
   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.activityManager")
   public static void injectActivityManager(FieldHistoryActivity activity, ActivityManager activityManager) {
      activity.activityManager = activityManager;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.dateManager")
   public static void injectDateManager(FieldHistoryActivity activity, DateManager dateManager) {
      activity.dateManager = dateManager;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.fieldManager")
   public static void injectFieldManager(FieldHistoryActivity activity, FieldManager fieldManager) {
      activity.fieldManager = fieldManager;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.formatManager")
   public static void injectFormatManager(FieldHistoryActivity activity, FormatManager formatManager) {
      activity.formatManager = formatManager;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.recyclerViewDecorator")
   public static void injectRecyclerViewDecorator(FieldHistoryActivity activity, RecyclerViewDecorator recyclerViewDecorator) {
      activity.recyclerViewDecorator = recyclerViewDecorator;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.statisticsManager")
   public static void injectStatisticsManager(FieldHistoryActivity activity, StatisticsManager statisticsManager) {
      activity.statisticsManager = statisticsManager;
   }

   @InjectedFieldSignature("io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity.typeManager")
   public static void injectTypeManager(FieldHistoryActivity activity, TypeManager typeManager) {
      activity.typeManager = typeManager;
   }

   @Override
   public void injectMembers(FieldHistoryActivity activity) {
      // The base activity's fields are set before the subclass fields, mirroring the class
      // hierarchy.
      BaseActivity_MembersInjector.injectBus(activity, (EventBus)this.busProvider.get());
      BaseActivity_MembersInjector.injectUserManager(activity, (UserManager)this.userManagerProvider.get());
      // From here each assignment goes through the matching static method, one provider lookup per
      // field.
      injectTypeManager(activity, (TypeManager)this.typeManagerProvider.get());
      injectDateManager(activity, (DateManager)this.dateManagerProvider.get());
      injectStatisticsManager(activity, (StatisticsManager)this.statisticsManagerProvider.get());
      injectActivityManager(activity, (ActivityManager)this.activityManagerProvider.get());
      injectFieldManager(activity, (FieldManager)this.fieldManagerProvider.get());
      injectFormatManager(activity, (FormatManager)this.formatManagerProvider.get());
      // Every field is written on each call, so calling injectMembers again replaces all nine
      // values with fresh provider results.
      injectRecyclerViewDecorator(activity, (RecyclerViewDecorator)this.recyclerViewDecoratorProvider.get());
   }
}
