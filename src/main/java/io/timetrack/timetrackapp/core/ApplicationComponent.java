/*
 * Declares the singleton-scoped Dagger component that is built from ApplicationModule and supplies
 * dependencies to the app's classes. Each overload is a members-injection method. Given an
 * instance that already exists, Dagger's generated code assigns its @Inject fields and calls its
 * @Inject methods, using bindings from the module or from @Inject constructors. An object's
 * injected members keep their default values until it is passed to one of these methods. Objects
 * bound with @Singleton are created once per component instance, so every object injected through
 * the same component shares them.
 */
package io.timetrack.timetrackapp.core;

import dagger.Component;

import io.timetrack.timetrackapp.CommonEventHandler;
import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.WelcomeActivity;
import io.timetrack.timetrackapp.plugin.shortcut.ShortcutSettingsActivity;
import io.timetrack.timetrackapp.plugin.tasker.TaskerEditActivity;
import io.timetrack.timetrackapp.plugin.tasker.TaskerReceiver;
import io.timetrack.timetrackapp.plugin.tasker.action.GetActivitiesRunner;
import io.timetrack.timetrackapp.plugin.tasker.action.StartStopActivity;
import io.timetrack.timetrackapp.plugin.tasker.action.StartStopRunner;
import io.timetrack.timetrackapp.plugin.tasker.event.EventActivity;
import io.timetrack.timetrackapp.plugin.tasker.event.EventEditActivity;
import io.timetrack.timetrackapp.plugin.tasker.event.EventHandlerManager;
import io.timetrack.timetrackapp.plugin.tasker.event.StartStopEventRunner;
import io.timetrack.timetrackapp.receiver.NotificationSetter;
import io.timetrack.timetrackapp.service.ActivitiesWidgetEventHandlerService;
import io.timetrack.timetrackapp.service.ConfigurationChangeNotificationReceiver;
import io.timetrack.timetrackapp.service.CountdownNotificationReceiver;
import io.timetrack.timetrackapp.service.GoalNotificationReceiver;
import io.timetrack.timetrackapp.service.GoalWidgetEventHandlerService;
import io.timetrack.timetrackapp.service.MyGcmListenerService;
import io.timetrack.timetrackapp.service.PomodoroNotificationReceiver;
import io.timetrack.timetrackapp.service.RemindNotificationReceiver;
import io.timetrack.timetrackapp.service.RemindNotificationService;
import io.timetrack.timetrackapp.service.WearService;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.ui.MoreFragment;
import io.timetrack.timetrackapp.ui.activities.ActivitiesFragment;
import io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment;
import io.timetrack.timetrackapp.ui.activities.CountdownActivity;
import io.timetrack.timetrackapp.ui.events.EditEventActivity;
import io.timetrack.timetrackapp.ui.events.EventsActivity;
import io.timetrack.timetrackapp.ui.settings.calendar.CalendarSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.calendar.CalendarsSettingsActivity;
import io.timetrack.timetrackapp.ui.activities.CountdownFragment;
import io.timetrack.timetrackapp.ui.activities.EditCommentActivity;
import io.timetrack.timetrackapp.ui.activities.EditIntervalActivity;
import io.timetrack.timetrackapp.ui.activities.EditLogActivity;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity;
import io.timetrack.timetrackapp.ui.activities.HistoryFragment;
import io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler;
import io.timetrack.timetrackapp.ui.activities.PomodoroActivity;
import io.timetrack.timetrackapp.ui.activities.PomodoroFragment;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.fields.EditFieldActivity;
import io.timetrack.timetrackapp.ui.fields.FieldDetailsActivity;
import io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity;
import io.timetrack.timetrackapp.ui.fields.FieldsActivity;
import io.timetrack.timetrackapp.ui.goals.ArchivedGoalsActivity;
import io.timetrack.timetrackapp.ui.goals.EditGoalActivity;
import io.timetrack.timetrackapp.ui.goals.GoalDetailsActivity;
import io.timetrack.timetrackapp.ui.goals.GoalsFragment;
import io.timetrack.timetrackapp.ui.goals.NotificationChannelsActivity;
import io.timetrack.timetrackapp.ui.goals.NotificationChannelsFragment;
import io.timetrack.timetrackapp.ui.other.BackupActivity;
import io.timetrack.timetrackapp.ui.other.EnterPasswordActivity;
import io.timetrack.timetrackapp.ui.other.FirstSyncActivity;
import io.timetrack.timetrackapp.ui.other.ImportActivity;
import io.timetrack.timetrackapp.ui.other.LoginActivity;
import io.timetrack.timetrackapp.ui.other.OfferCodesActivity;
import io.timetrack.timetrackapp.ui.other.RestorePasswordActivity;
import io.timetrack.timetrackapp.ui.other.SettingsFragment;
import io.timetrack.timetrackapp.ui.other.SignupActivity;
import io.timetrack.timetrackapp.ui.other.about.AboutActivity;
import io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity;
import io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity;
import io.timetrack.timetrackapp.ui.reports.ReportActivity;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.ui.reports.ReportListFragment;
import io.timetrack.timetrackapp.ui.reports.ReportPieFragment;
import io.timetrack.timetrackapp.ui.reports.ReportTotalFragment;
import io.timetrack.timetrackapp.ui.reports.ReportsActivity;
import io.timetrack.timetrackapp.ui.reports.SelectReportParamsActivity;
import io.timetrack.timetrackapp.ui.settings.CSVFormatActivity;
import io.timetrack.timetrackapp.ui.settings.CountdownSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.CountdownSettingsFragment;
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsFragment;
import io.timetrack.timetrackapp.ui.settings.RemindSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment;
import io.timetrack.timetrackapp.ui.settings.SettingsActivity;
import io.timetrack.timetrackapp.ui.tags.EditTagActivity;
import io.timetrack.timetrackapp.ui.tags.TagDetailsActivity;
import io.timetrack.timetrackapp.ui.tags.TagHistoryActivity;
import io.timetrack.timetrackapp.ui.tags.TagsActivity;
import io.timetrack.timetrackapp.ui.todo.EditTodoActivity;
import io.timetrack.timetrackapp.ui.types.ArchivedTypesActivity;
import io.timetrack.timetrackapp.ui.types.EditTypeActivity;
import io.timetrack.timetrackapp.ui.types.SelectChildActivity;
import io.timetrack.timetrackapp.ui.types.SelectColorActivity;
import io.timetrack.timetrackapp.ui.types.SelectIconActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogPreference;
import io.timetrack.timetrackapp.ui.types.SelectTypePreference;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity;
import io.timetrack.timetrackapp.ui.types.TypeDetailsActivity;
import io.timetrack.timetrackapp.ui.types.TypeHistoryActivity;
import io.timetrack.timetrackapp.ui.types.TypesFragment;
import io.timetrack.timetrackapp.ui.user.PremiumActivity;
import io.timetrack.timetrackapp.ui.user.UserActivity;
import io.timetrack.timetrackapp.view.RemindMeHoursDialog;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetService;
import io.timetrack.timetrackapp.widget.goals.GoalsRemoteViewsFactory;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetProvider;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetService;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {ApplicationModule.class}
)
public interface ApplicationComponent {

    // Java picks an overload by the compile-time type of the argument, not its runtime class, so
    // inject(this) binds to the most specific overload listed for the caller's declared type.
    // Dagger then injects the members declared in that type and in its superclasses.
    void inject(CommonEventHandler commonEventHandler);

    // Each overload makes Dagger check at compile time that every @Inject field and method of the
    // named type can be satisfied. A missing binding fails the build instead of leaving a field
    // null at runtime.
    void inject(MainApplication mainApplication);

    void inject(WelcomeActivity welcomeActivity);

    void inject(ShortcutSettingsActivity shortcutSettingsActivity);

    void inject(TaskerEditActivity taskerEditActivity);

    // Parameter names mean nothing to Dagger; only the parameter type decides which members get
    // injected.
    void inject(TaskerReceiver taskerReceiver);

    void inject(GetActivitiesRunner getActivitiesRunner);

    void inject(StartStopActivity startStopActivity);

    void inject(StartStopRunner startStopRunner);

    void inject(EventActivity eventActivity);

    void inject(EventEditActivity eventEditActivity);

    // Injected fields in the target type must be non-private and non-final, because the generated
    // injector assigns them directly. A private @Inject field makes the build fail.
    void inject(EventHandlerManager eventHandlerManager);

    void inject(StartStopEventRunner startStopEventRunner);

    // Injecting the same instance twice reassigns every field. @Singleton bindings hand back the
    // same objects, while unscoped bindings produce fresh ones that replace any state held by the
    // earlier instances.
    void inject(NotificationSetter alarmReceiver);

    void inject(ActivitiesWidgetEventHandlerService notificationService);

    void inject(ConfigurationChangeNotificationReceiver configurationChangeNotificationReceiver);

    void inject(CountdownNotificationReceiver countdownNotificationReceiver);

    void inject(GoalNotificationReceiver goalNotificationReceiver);

    void inject(GoalWidgetEventHandlerService goalWidgetEventHandlerService);

    // The method returns void, so the caller keeps using its own reference. Dagger also allows a
    // members-injection method to return the injected type for chaining, but every method here
    // returns void.
    void inject(MyGcmListenerService myGcmListenerService);

    void inject(PomodoroNotificationReceiver pomodoroNotificationReceiver);

    void inject(RemindNotificationReceiver remindNotificationReceiver);

    void inject(RemindNotificationService remindNotificationService);

    void inject(WearService wearService);

    // A new class that needs dependencies needs an overload for its exact type here. Without one,
    // inject(this) from that class either fails to compile or, if a supertype overload exists,
    // injects only the supertype's members and leaves the new class's own @Inject fields null.
    void inject(MainActivity mainActivity);

    void inject(MoreFragment moreFragment);

    void inject(ActivitiesFragment activitiesFragment);

    void inject(ActivitiesParentFragment activitiesParentFragment);

    void inject(CountdownActivity countdownActivity);

    void inject(EventsActivity eventsActivity);

    void inject(EditEventActivity editEventActivity);

    // Overloads for types unrelated by inheritance never compete. A call is ambiguous only when
    // its argument fits two overloads and neither is more specific, and Java reports that as a
    // compile error.
    void inject(CalendarsSettingsActivity calendarsSettingsActivity);

    void inject(CalendarSettingsActivity calendarSettingsActivity);

    void inject(CountdownFragment countdownFragment);

    void inject(EditCommentActivity editCommentActivity);

    void inject(EditIntervalActivity editIntervalActivity);

    void inject(EditLogActivity editLogActivity);

    void inject(EditTagsActivity editTagsActivity);

    void inject(HistoryFragment historyFragment);

    void inject(NotifyActivityHandler notifyActivityHandler);

    void inject(PomodoroActivity pomodoroActivity);

    void inject(PomodoroFragment pomodoroFragment);

    // A subclass with no overload of its own that passes itself here gets only the members
    // declared in BaseActivity and its supertypes, because Dagger generates injection for the
    // static parameter type. A subclass that has its own overload in this interface is fully
    // injected through that one instead.
    void inject(BaseActivity baseActivity);

    // The same static-type rule applies here: @Inject fields declared only in a subclass are not
    // set through this method.
    void inject(BaseFragment baseFragment);

    void inject(EditFieldActivity editFieldActivity);

    void inject(FieldDetailsActivity fieldActivity);

    void inject(FieldHistoryActivity fieldHistoryActivity);

    void inject(FieldsActivity fieldsActivity);

    void inject(ArchivedGoalsActivity archivedGoalsActivity);

    void inject(EditGoalActivity editGoalActivity);

    void inject(GoalDetailsActivity goalActivity);

    void inject(GoalsFragment goalsFragment);

    void inject(NotificationChannelsActivity notificationChannelsActivity);

    void inject(NotificationChannelsFragment notificationChannelsFragment);

    void inject(BackupActivity backupActivity);

    void inject(EnterPasswordActivity enterPasswordActivity);

    void inject(FirstSyncActivity firstSyncActivity);

    void inject(ImportActivity importActivity);

    void inject(LoginActivity loginActivity);

    void inject(OfferCodesActivity offerCodesActivity);

    void inject(RestorePasswordActivity restorePasswordActivity);

    void inject(SettingsFragment baseMoreFragment);

    void inject(SignupActivity signupActivity);

    void inject(AboutActivity aboutActivity);

    void inject(PomodorosActivity pomodorosActivity);

    void inject(EditReportFilterActivity editReportFilterActivity);

    void inject(ReportActivity reportActivity);

    void inject(ReportDailyFragment reportDailyFragment);

    void inject(ReportListFragment reportListFragment);

    void inject(ReportPieFragment reportPieFragment);

    void inject(ReportTotalFragment reportTotalFragment);

    void inject(ReportsActivity reportsActivity);

    void inject(SelectReportParamsActivity selectReportParamsActivity);

    void inject(CSVFormatActivity csvFormatActivity);

    void inject(CountdownSettingsActivity countdownSettingsActivity);

    void inject(CountdownSettingsFragment countdownSettingsFragment);

    void inject(PomodoroSettingsActivity pomodoroSettingsActivity);

    void inject(PomodoroSettingsFragment pomodoroSettingsFragment);

    void inject(RemindSettingsActivity remindSettingsActivity);

    void inject(RemindSettingsFragment remindSettingsFragment);

    void inject(SettingsActivity settingsActivity);

    void inject(EditTagActivity editTagActivity);

    void inject(TagDetailsActivity tagActivity);

    void inject(TagHistoryActivity tagHistoryActivity);

    void inject(TagsActivity tagsActivity);

    void inject(EditTodoActivity editTodoActivity);

    void inject(ArchivedTypesActivity archivedTypesActivity);

    void inject(EditTypeActivity editTypeActivity);

    void inject(SelectChildActivity selectChildActivity);

    void inject(SelectColorActivity selectColorActivity);

    void inject(SelectIconActivity selectIconActivity);

    void inject(SelectTypeActivity selectTypeActivity);

    void inject(SelectTypeDialogFragment selectTypeDialogFragment);

    // Objects that Dagger does not construct itself, such as ones created by a framework, can
    // still receive dependencies this way. Members injection needs only an existing instance, not
    // control over its constructor.
    void inject(SelectTypeDialogPreference selectTypeDialogPreference);

    void inject(SelectTypePreference selectTypePreference);

    void inject(SelectTypesActivity selectTypesActivity);

    void inject(TypeDetailsActivity typeActivity);

    void inject(TypeHistoryActivity typeHistoryActivity);

    void inject(TypesFragment typesFragment);

    void inject(PremiumActivity premiumActivity);

    void inject(UserActivity userActivity);

    // If the passed type declares no @Inject members, Dagger still accepts the method, and the
    // generated call does nothing.
    void inject(RemindMeHoursDialog remindMeHoursDialog);

    void inject(ActivitiesWidgetProvider activitiesWidgetProvider);

    void inject(ActivitiesWidgetService activitiesWidgetService);

    // @Inject methods on the target run after its fields are assigned, so such a method may read
    // injected fields. None of them should be relied on before this call returns.
    void inject(GoalsRemoteViewsFactory goalsRemoteViewsFactory);

    void inject(TodoWidgetProvider todoWidgetProvider);

    // Dagger's @Singleton providers use double-checked locking, so a shared object is created once
    // even if two injections on different threads race. Unscoped bindings have no such guard and
    // may be created once per request.
    void inject(TodoWidgetService todoWidgetService);

}
