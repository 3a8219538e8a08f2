/*
 * Builds and holds the app-wide object graph. A Builder takes the one required ApplicationModule,
 * and build() returns an ApplicationComponentImpl whose constructor wires a Provider for each
 * managed object in three initialization passes. Most providers are wrapped in DoubleCheck, so
 * each object is created lazily on its first get() and reused for the life of that component.
 * Shared preferences, the notification manager, RemindHandler and ExportManager are instead
 * produced again on each request. Activities, fragments, services, receivers, widgets and other
 * externally created objects are passed to an inject overload, which forwards to a private helper
 * that pushes the objects they need into the instance through its MembersInjector.
 */
package io.timetrack.timetrackapp.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.github.pwittchen.prefser.library.Prefser;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.timetrack.timetrackapp.CommonEventHandler;
import io.timetrack.timetrackapp.CommonEventHandler_MembersInjector;
import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.MainApplication_MembersInjector;
import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.WelcomeActivity;
import io.timetrack.timetrackapp.WelcomeActivity_MembersInjector;
import io.timetrack.timetrackapp.core.backend.AuthorizationClient;
import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.ExportManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.ImportManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.PomodoroManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.backup.BackupRestoreManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.EventRepository;
import io.timetrack.timetrackapp.core.repository.FieldRepository;
import io.timetrack.timetrackapp.core.repository.GoalRepository;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.core.repository.NotificationRepository;
import io.timetrack.timetrackapp.core.repository.ReportRepository;
import io.timetrack.timetrackapp.core.repository.SyncRepository;
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository;
import io.timetrack.timetrackapp.core.repository.TodoRepository;
import io.timetrack.timetrackapp.core.repository.TypeRepository;
import io.timetrack.timetrackapp.core.sync.SyncClient;
import io.timetrack.timetrackapp.core.sync.SyncManager;
import io.timetrack.timetrackapp.plugin.shortcut.ShortcutSettingsActivity;
import io.timetrack.timetrackapp.plugin.shortcut.ShortcutSettingsActivity_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.TaskerEditActivity;
import io.timetrack.timetrackapp.plugin.tasker.TaskerEditActivity_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.TaskerReceiver;
import io.timetrack.timetrackapp.plugin.tasker.TaskerReceiver_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.action.GetActivitiesRunner;
import io.timetrack.timetrackapp.plugin.tasker.action.GetActivitiesRunner_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.action.StartStopActivity;
import io.timetrack.timetrackapp.plugin.tasker.action.StartStopActivity_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.action.StartStopRunner;
import io.timetrack.timetrackapp.plugin.tasker.action.StartStopRunner_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.event.EventActivity;
import io.timetrack.timetrackapp.plugin.tasker.event.EventActivity_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.event.EventEditActivity;
import io.timetrack.timetrackapp.plugin.tasker.event.EventEditActivity_MembersInjector;
import io.timetrack.timetrackapp.plugin.tasker.event.EventHandlerManager;
import io.timetrack.timetrackapp.plugin.tasker.event.StartStopEventRunner;
import io.timetrack.timetrackapp.plugin.tasker.event.TaskerEventHandlerService;
import io.timetrack.timetrackapp.receiver.NotificationSetter;
import io.timetrack.timetrackapp.receiver.NotificationSetter_MembersInjector;
import io.timetrack.timetrackapp.service.ActivitiesWidgetEventHandlerService;
import io.timetrack.timetrackapp.service.ActivitiesWidgetEventHandlerService_MembersInjector;
import io.timetrack.timetrackapp.service.ConfigurationChangeNotificationReceiver;
import io.timetrack.timetrackapp.service.ConfigurationChangeNotificationReceiver_MembersInjector;
import io.timetrack.timetrackapp.service.CountdownNotificationReceiver;
import io.timetrack.timetrackapp.service.CountdownNotificationReceiver_MembersInjector;
import io.timetrack.timetrackapp.service.GoalNotificationReceiver;
import io.timetrack.timetrackapp.service.GoalNotificationReceiver_MembersInjector;
import io.timetrack.timetrackapp.service.GoalWidgetEventHandlerService;
import io.timetrack.timetrackapp.service.GoalWidgetEventHandlerService_MembersInjector;
import io.timetrack.timetrackapp.service.MyGcmListenerService;
import io.timetrack.timetrackapp.service.MyGcmListenerService_MembersInjector;
import io.timetrack.timetrackapp.service.PomodoroNotificationReceiver;
import io.timetrack.timetrackapp.service.PomodoroNotificationReceiver_MembersInjector;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.service.RemindNotificationReceiver;
import io.timetrack.timetrackapp.service.RemindNotificationReceiver_MembersInjector;
import io.timetrack.timetrackapp.service.RemindNotificationService;
import io.timetrack.timetrackapp.service.RemindNotificationService_MembersInjector;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;
import io.timetrack.timetrackapp.service.WearService;
import io.timetrack.timetrackapp.service.WearService_MembersInjector;
import io.timetrack.timetrackapp.service.WidgetHandlerManager;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.ui.MainActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.MoreFragment;
import io.timetrack.timetrackapp.ui.activities.ActivitiesFragment;
import io.timetrack.timetrackapp.ui.activities.ActivitiesFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment;
import io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.CountdownActivity;
import io.timetrack.timetrackapp.ui.activities.CountdownActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.events.EditEventActivity;
import io.timetrack.timetrackapp.ui.events.EditEventActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.events.EventsActivity;
import io.timetrack.timetrackapp.ui.events.EventsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.calendar.CalendarSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.calendar.CalendarSettingsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.calendar.CalendarsSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.calendar.CalendarsSettingsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.CountdownFragment;
import io.timetrack.timetrackapp.ui.activities.CountdownFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.EditCommentActivity;
import io.timetrack.timetrackapp.ui.activities.EditIntervalActivity;
import io.timetrack.timetrackapp.ui.activities.EditLogActivity;
import io.timetrack.timetrackapp.ui.activities.EditLogActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.HistoryFragment;
import io.timetrack.timetrackapp.ui.activities.HistoryFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler;
import io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.PomodoroActivity;
import io.timetrack.timetrackapp.ui.activities.PomodoroActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.activities.PomodoroFragment;
import io.timetrack.timetrackapp.ui.activities.PomodoroFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.common.BaseFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.fields.EditFieldActivity;
import io.timetrack.timetrackapp.ui.fields.EditFieldActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.fields.FieldDetailsActivity;
import io.timetrack.timetrackapp.ui.fields.FieldDetailsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity;
import io.timetrack.timetrackapp.ui.fields.FieldHistoryActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.fields.FieldsActivity;
import io.timetrack.timetrackapp.ui.fields.FieldsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.goals.ArchivedGoalsActivity;
import io.timetrack.timetrackapp.ui.goals.ArchivedGoalsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.goals.EditGoalActivity;
import io.timetrack.timetrackapp.ui.goals.EditGoalActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.goals.GoalDetailsActivity;
import io.timetrack.timetrackapp.ui.goals.GoalDetailsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.goals.GoalsFragment;
import io.timetrack.timetrackapp.ui.goals.GoalsFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.goals.NotificationChannelsActivity;
import io.timetrack.timetrackapp.ui.goals.NotificationChannelsFragment;
import io.timetrack.timetrackapp.ui.other.BackupActivity;
import io.timetrack.timetrackapp.ui.other.BackupActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.other.EnterPasswordActivity;
import io.timetrack.timetrackapp.ui.other.FirstSyncActivity;
import io.timetrack.timetrackapp.ui.other.FirstSyncActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.other.ImportActivity;
import io.timetrack.timetrackapp.ui.other.ImportActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.other.LoginActivity;
import io.timetrack.timetrackapp.ui.other.LoginActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.other.OfferCodesActivity;
import io.timetrack.timetrackapp.ui.other.RestorePasswordActivity;
import io.timetrack.timetrackapp.ui.other.SettingsFragment;
import io.timetrack.timetrackapp.ui.other.SettingsFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.other.SignupActivity;
import io.timetrack.timetrackapp.ui.other.SignupActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.other.about.AboutActivity;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;
import io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity;
import io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity;
import io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.ReportActivity;
import io.timetrack.timetrackapp.ui.reports.ReportActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.ReportListFragment;
import io.timetrack.timetrackapp.ui.reports.ReportListFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.ReportPieFragment;
import io.timetrack.timetrackapp.ui.reports.ReportPieFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.ReportTotalFragment;
import io.timetrack.timetrackapp.ui.reports.ReportTotalFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.ReportsActivity;
import io.timetrack.timetrackapp.ui.reports.ReportsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.reports.SelectReportParamsActivity;
import io.timetrack.timetrackapp.ui.reports.SelectReportParamsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.CSVFormatActivity;
import io.timetrack.timetrackapp.ui.settings.CSVFormatActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.CountdownSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.CountdownSettingsFragment;
import io.timetrack.timetrackapp.ui.settings.CountdownSettingsFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsFragment;
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.RemindSettingsActivity;
import io.timetrack.timetrackapp.ui.settings.RemindSettingsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment;
import io.timetrack.timetrackapp.ui.settings.RemindSettingsFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.settings.SettingsActivity;
import io.timetrack.timetrackapp.ui.settings.SettingsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.tags.EditTagActivity;
import io.timetrack.timetrackapp.ui.tags.EditTagActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.tags.TagDetailsActivity;
import io.timetrack.timetrackapp.ui.tags.TagDetailsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.tags.TagHistoryActivity;
import io.timetrack.timetrackapp.ui.tags.TagHistoryActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.tags.TagsActivity;
import io.timetrack.timetrackapp.ui.tags.TagsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.todo.EditTodoActivity;
import io.timetrack.timetrackapp.ui.todo.EditTodoActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.ArchivedTypesActivity;
import io.timetrack.timetrackapp.ui.types.ArchivedTypesActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.EditTypeActivity;
import io.timetrack.timetrackapp.ui.types.EditTypeActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectChildActivity;
import io.timetrack.timetrackapp.ui.types.SelectChildActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectColorActivity;
import io.timetrack.timetrackapp.ui.types.SelectIconActivity;
import io.timetrack.timetrackapp.ui.types.SelectIconActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectTypeActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogPreference;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogPreference_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectTypePreference;
import io.timetrack.timetrackapp.ui.types.SelectTypePreference_MembersInjector;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.TypeDetailsActivity;
import io.timetrack.timetrackapp.ui.types.TypeDetailsActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.TypeHistoryActivity;
import io.timetrack.timetrackapp.ui.types.TypeHistoryActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.types.TypesFragment;
import io.timetrack.timetrackapp.ui.types.TypesFragment_MembersInjector;
import io.timetrack.timetrackapp.ui.user.PremiumActivity;
import io.timetrack.timetrackapp.ui.user.PremiumActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.user.UserActivity;
import io.timetrack.timetrackapp.ui.user.UserActivity_MembersInjector;
import io.timetrack.timetrackapp.view.RemindMeHoursDialog;
import io.timetrack.timetrackapp.view.RemindMeHoursDialog_MembersInjector;
import io.timetrack.timetrackapp.watch.WatchManager;
import io.timetrack.timetrackapp.watch.WatchMergeManager;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider_MembersInjector;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetService;
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetService_MembersInjector;
import io.timetrack.timetrackapp.widget.activities.WidgetActivitiesViewModel;
import io.timetrack.timetrackapp.widget.activities.WidgetPomodoroViewModel;
import io.timetrack.timetrackapp.widget.goals.GoalsRemoteViewsFactory;
import io.timetrack.timetrackapp.widget.goals.GoalsRemoteViewsFactory_MembersInjector;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetProvider;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetProvider_MembersInjector;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetService;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetService_MembersInjector;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

/**
 * The outer class only holds the Builder and the component implementation. The warning suppression
 * covers both nested classes, including every provider field and initialization pass below.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent {
  // Cannot be instantiated; callers reach the graph only through builder() and the component that
  // build() returns.
  private DaggerApplicationComponent() {
  }

  // Each call returns a fresh Builder, and each component built from one has its own set of lazy
  // singletons. Building twice therefore yields two DatabaseHelper objects, two buses, two user
  // managers and so on, with nothing shared between them except a module object passed to both
  // builders.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single dependency the component cannot create itself. It exposes no other
  // setters, so every object in the graph is derived from the module and from providers that the
  // module's factories create.
  public static final class Builder {
    /**
     * Stays null until applicationModule(...) is called; build() checks this before creating
     * anything.
     */
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Rejects null at once, with the NullPointerException thrown by Preconditions.checkNotNull,
     * instead of failing later inside build(). Calling the setter a second time replaces the
     * earlier module. It returns the same builder, so calls can be chained before build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException when the module setter was never called, so a component can
      // never exist without its module. The module passed here is the one every factory in the
      // three passes reads.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Every build() makes a new component with new, still empty, lazy singletons, even when the
      // same module is reused. Nothing is instantiated yet beyond the provider wrappers; the first
      // managed objects appear on the first get() made by an injection helper or an accessor
      // method.
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  // Holds one Provider field per managed type and implements every inject overload of
  // ApplicationComponent. The fields are filled once by the constructor and only read afterwards.
  // Injection helpers call get() on them, so the first helper to ask for an object pays for
  // building it and its whole dependency chain. Later helpers receive the cached instance.
  public static final class ApplicationComponentImpl implements ApplicationComponent {
    /**
     * Kept beside the providers because sharedPreferences() passes it directly to the module's
     * static provide method on every call; the three initialization passes receive it as a
     * parameter instead.
     */
    private final ApplicationModule applicationModule;

    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Each Provider field is assigned exactly once in the initialization passes and never
     * reassigned afterwards. Factories created later keep the value a field holds at the moment
     * they are created. Each field must therefore be assigned before any factory that lists it as
     * a dependency, or that factory would keep a null provider and fail on its first get().
     */
    Provider<Context> provideAppContextProvider;

    /**
     * One DatabaseHelper per component. Every repository provider in the passes takes it, as do
     * UserManager, BackupManager, ImportManager, UserActivity and WelcomeActivity, so all of them
     * work against the same helper instance.
     */
    Provider<DatabaseHelper> provideDatabaseHelperProvider;

    /**
     * Supplies the org.greenrobot EventBus. The same bus instance goes into managers, widgets,
     * services, activities and fragments, so an event posted through any one of them reaches
     * subscribers registered on that single bus.
     */
    Provider<EventBus> provideOttoBusProvider;

    /**
     * Built from the unscoped preferences provider. The auth client reads preferences once, when
     * it is first created, and is then reused by UserManager and the sync client.
     */
    Provider<AuthorizationClient> provideAuthClientProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() asks the module again. The scoped auth client,
     * Prefser and sync client each call it once, at their own creation.
     */
    Provider<SharedPreferences> provideDefaultSharedPreferencesProvider;

    Provider<Prefser> providePrefserProvider;

    Provider<UserManager> provideUserManagerProvider;

    /**
     * Declared before provideTypeRepositoryProvider but assigned after it, because its factory
     * needs the repository provider to exist already. Field declaration order here does not set
     * creation order; the order of assignments in the passes does.
     */
    Provider<TypeManager> provideActivityTypeServiceProvider;

    Provider<TypeRepository> provideTypeRepositoryProvider;

    Provider<ActivityLogRepository> provideActivityLogRepositoryProvider;

    Provider<FieldRepository> provideFieldRepositoryProvider;

    Provider<TodoRepository> provideTodoRepositoryProvider;

    Provider<TodoDailyCompletionRepository> provideTodoDailyCompletionRepositoryProvider;

    /**
     * Depends only on UserManager, so the first request for a DateManager also builds the whole
     * UserManager chain if it does not exist yet.
     */
    Provider<DateManager> provideDateManagerProvider;

    Provider<TodoManager> provideTodoManagerProvider;

    Provider<ActivityManager> provideActivityServiceProvider;

    Provider<PomodoroManager> providePomodoroManagerProvider;

    Provider<GoalRepository> provideGoalRepositoryProvider;

    Provider<GoalNotificationManager> provideGoalNotificationManagerProvider;

    Provider<NotificationRepository> provideNotificationRepositoryProvider;

    Provider<FieldManager> provideFieldManagerProvider;

    Provider<ReportRepository> provideReportRepositoryProvider;

    Provider<StatisticsManager> provideStatisticsManagerProvider;

    /**
     * One Executor instance is shared by GoalManager and WatchManager and by the history, goals,
     * pie report, user, backup and import screens, as well as the goals widget factory. Any work
     * submitted from these places goes to that same executor.
     */
    Provider<Executor> executorServiceProvider;

    /**
     * The same Handler singleton goes to GoalManager, HistoryFragment, GoalsFragment and
     * ReportPieFragment. Each of these also receives the shared executor.
     */
    Provider<Handler> mainThreadHandlerProvider;

    /**
     * Created in the first pass even though only GoalManager and GoalsFragment use it, because
     * GoalManager's factory in the second pass needs this provider to be assigned already.
     */
    Provider<GoalStatsCacheRepository> provideGoalStatsCacheRepositoryProvider;

    Provider<GoalManager> provideGoalManagerProvider;

    Provider<SyncRepository> provideSyncRepositoryProvider;

    Provider<SyncManager> provideSyncManagerProvider;

    /**
     * In the shown code, only SyncManager's factory reads this provider, so the client is created
     * during the first SyncManager request.
     */
    Provider<SyncClient> synClientProvider;

    /**
     * Built from the SyncManager singleton and the bus. MainApplication, MainActivity,
     * UserActivity and PremiumActivity all receive this one instance.
     */
    Provider<SyncService> provideSyncServiceProvider;

    Provider<EventRepository> provideEventRepositoryProvider;

    Provider<EventManager> providesEventManagerProvider;

    /**
     * Holds the event manager, activity manager, type manager and user manager singletons.
     * EventsActivity, EditEventActivity, EditTypeActivity, both calendar settings screens and
     * MainApplication share it.
     */
    Provider<DefaultCalendarManager> providesCalendarManagerProvider;

    Provider<WatchMergeManager> watchMergeManagerProvider;

    /**
     * Mixpanel is created once per component from the app context; WatchManager and both
     * MainApplication and MainActivity receive the same instance.
     */
    Provider<MixpanelAPI> mixpanelAPIProvider;

    Provider<WatchManager> watchManagerProvider;

    Provider<FeatureManager> featureManagerProvider;

    Provider<RecyclerViewDecorator> provideRecyclerViewDecoratorProvider;

    Provider<FormatManager> provideFormatManagerProvider;

    Provider<ReportManager> provideReportManagerProvider;

    /**
     * Requested only by WelcomeActivity and BackupActivity. Whichever of them is injected first
     * triggers creation of the backup manager together with GoalManager and its dependencies.
     */
    Provider<BackupManager> backupManagerProvider;

    /**
     * Unscoped: its only consumer, the status bar notification manager, is scoped, so in practice
     * the system service is looked up once, when that manager is first built.
     */
    Provider<NotificationManager> provideNotificationManagerProvider;

    Provider<StatusBarNotificationManager> provideStatusBarNotificationManagerProvider;

    Provider<WidgetActivitiesViewModel> widgetActivitiesViewModelProvider;

    /**
     * Shared by the pomodoro widget view model and CommonEventHandler, which therefore work with
     * the same widget handler manager.
     */
    Provider<WidgetHandlerManager> provideWidgetHandlerManagerProvider;

    Provider<WidgetPomodoroViewModel> widgetPomodoroViewModelProvider;

    /**
     * One floating timer manager is shared by SettingsFragment, SettingsActivity and
     * CommonEventHandler, so the settings screens and the event handler act on the same instance.
     */
    Provider<FloatingTimerManager> provideFloatingTimerManagerProvider;

    Provider<BackupRestoreManager> backupRestoreManagerProvider;

    Provider<ImportManager> importManagerProvider;

    /**
     * Despite its name, this yields a TaskerEventHandlerService. It is read only by
     * CommonEventHandler's injection in the shown code.
     */
    Provider<TaskerEventHandlerService> provideTaskerHandlerManagerProvider;

    /**
     * The only provider assigned in the third pass; it needs the format manager provider, which
     * the second pass assigns.
     */
    Provider<EventHandlerManager> provideEventHandlerManagerProvider;

    /**
     * Runs the three passes in a fixed order. Later passes read providers assigned by earlier
     * ones: GoalManager's factory in the second pass takes the statistics, date, executor, handler
     * and stats cache providers from the first pass. Calling the passes in any other order would
     * hand null providers to factories. No managed object is created during construction, only
     * provider wrappers.
     */
    public ApplicationComponentImpl(ApplicationModule applicationModuleParam) {
      // Stored before the passes so that sharedPreferences() can use it once the component is
      // handed out.
      this.applicationModule = applicationModuleParam;
      initialize(applicationModuleParam);
      initialize2(applicationModuleParam);
      initialize3(applicationModuleParam);

    }

    /**
     * First pass. It builds providers for the context, the database helper, the bus, preferences,
     * authentication, the user manager, the repositories and the core managers. Within the pass,
     * every assignment comes after each provider it passes in; for example, the type repository is
     * assigned before the type manager that wraps it.
     */
    private void initialize(final ApplicationModule applicationModuleParam) {
      // Root of the graph: its factory needs only the module, so it comes first. DoubleCheck
      // guarantees the module's context method runs at most once per component, even when two
      // threads request it together, because the wrapper locks while it creates the value.
      this.provideAppContextProvider = DoubleCheck.provider(ApplicationModule_ProvideAppContextFactory.create(applicationModuleParam));
      // Needs the context provider from the line above. The helper itself is created only when a
      // repository, UserManager, a backup or import manager, or one of the two activities that
      // take it first calls get().
      this.provideDatabaseHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideDatabaseHelperFactory.create(applicationModuleParam, provideAppContextProvider));
      // Has no dependencies besides the module, so the bus can be created before anything that
      // registers on it or posts to it.
      this.provideOttoBusProvider = DoubleCheck.provider(ApplicationModule_ProvideOttoBusFactory.create(applicationModuleParam));
      // Deliberately left unwrapped; it must still be assigned before the auth client and Prefser
      // providers, whose factories capture it.
      this.provideDefaultSharedPreferencesProvider = ApplicationModule_ProvideDefaultSharedPreferencesFactory.create(applicationModuleParam, provideAppContextProvider);
      this.provideAuthClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAuthClientFactory.create(applicationModuleParam, provideDefaultSharedPreferencesProvider));
      this.providePrefserProvider = DoubleCheck.provider(ApplicationModule_ProvidePrefserFactory.create(applicationModuleParam, provideDefaultSharedPreferencesProvider));
      // Takes five providers, all assigned above. The first get() creates the context, database
      // helper, bus, auth client and Prefser if they do not exist yet, then calls the module with
      // all five.
      this.provideUserManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideUserManagerFactory.create(applicationModuleParam, provideAppContextProvider, provideDatabaseHelperProvider, provideOttoBusProvider, provideAuthClientProvider, providePrefserProvider));
      this.provideTypeRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideTypeRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      // Created after its repository provider. The first get() builds the type repository, and
      // with it the database helper and context, before calling the module.
      this.provideActivityTypeServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideActivityTypeServiceFactory.create(applicationModuleParam, provideTypeRepositoryProvider, provideOttoBusProvider));
      this.provideActivityLogRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideActivityLogRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      this.provideFieldRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideFieldRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      this.provideTodoRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideTodoRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      this.provideTodoDailyCompletionRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideTodoDailyCompletionRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      this.provideDateManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDateManagerFactory.create(applicationModuleParam, provideUserManagerProvider));
      this.provideTodoManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideTodoManagerFactory.create(applicationModuleParam, provideTodoRepositoryProvider, provideTodoDailyCompletionRepositoryProvider, provideActivityTypeServiceProvider, provideDateManagerProvider, provideOttoBusProvider));
      this.provideActivityServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideActivityServiceFactory.create(applicationModuleParam, provideActivityLogRepositoryProvider, provideFieldRepositoryProvider, provideActivityTypeServiceProvider, provideUserManagerProvider, provideAppContextProvider, provideOttoBusProvider, provideTodoManagerProvider));
      // The pomodoro repository provider is created inline and held only by the pomodoro manager's
      // factory. It is still DoubleCheck-wrapped, so the repository is built once, but no other
      // member of the component can reach it.
      this.providePomodoroManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePomodoroManagerFactory.create(applicationModuleParam, DoubleCheck.provider(ApplicationModule_ProvidePomodoroRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider)), provideActivityServiceProvider, provideActivityTypeServiceProvider, provideUserManagerProvider));
      this.provideGoalRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideGoalRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      this.provideNotificationRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      // Depends only on the notification repository provider, which is assigned just above. Both
      // GoalManager and GoalNotificationReceiver receive this same singleton.
      this.provideGoalNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideGoalNotificationManagerFactory.create(applicationModuleParam, provideNotificationRepositoryProvider));
      this.provideFieldManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFieldManagerFactory.create(applicationModuleParam, provideFieldRepositoryProvider, provideOttoBusProvider));
      this.provideReportRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideReportRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      // Seven dependencies, all assigned above in this pass. Its first get() also builds the field
      // manager and the report repository if no earlier request has done so.
      this.provideStatisticsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideStatisticsManagerFactory.create(applicationModuleParam, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideFieldManagerProvider, provideUserManagerProvider, provideDateManagerProvider, provideReportRepositoryProvider, provideOttoBusProvider));
      // The executor and the main-thread handler need only the module, yet both must exist before
      // the second pass creates GoalManager's factory, which takes them.
      this.executorServiceProvider = DoubleCheck.provider(ApplicationModule_ExecutorServiceFactory.create(applicationModuleParam));
      this.mainThreadHandlerProvider = DoubleCheck.provider(ApplicationModule_MainThreadHandlerFactory.create(applicationModuleParam));
      // Assigned at the end of the first pass so that GoalManager's factory, created first in the
      // next pass, can capture it.
      this.provideGoalStatsCacheRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideGoalStatsCacheRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
    }

    /**
     * Second pass: goals, sync, events and calendar, watch support, analytics, formatting,
     * reports, backup, notifications, widgets, the floating timer, import and the Tasker handler.
     * It relies on every provider from the first pass already being assigned, and within the pass
     * it keeps the same rule that dependencies are assigned first.
     */
    private void initialize2(final ApplicationModule applicationModuleParam) {
      // Ten dependencies, all from the first pass. The first get() can create the goal repository,
      // the activity manager chain, the goal notification manager, the statistics manager, the
      // date manager, the executor, the handler and the stats cache, depending on what already
      // exists.
      this.provideGoalManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideGoalManagerFactory.create(applicationModuleParam, provideGoalRepositoryProvider, provideActivityServiceProvider, provideGoalNotificationManagerProvider, provideStatisticsManagerProvider, provideDateManagerProvider, provideAppContextProvider, provideOttoBusProvider, executorServiceProvider, mainThreadHandlerProvider, provideGoalStatsCacheRepositoryProvider));
      // Receives the database helper plus seven repository singletons. Sync therefore reads and
      // writes through the very repository instances the managers use, rather than through
      // separate copies.
      this.provideSyncRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSyncRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider, provideTypeRepositoryProvider, provideActivityLogRepositoryProvider, provideGoalRepositoryProvider, provideReportRepositoryProvider, provideFieldRepositoryProvider, provideTodoRepositoryProvider, provideTodoDailyCompletionRepositoryProvider));
      // Assigned before SyncManager, whose factory captures it. It reads the unscoped preferences
      // provider once, at creation.
      this.synClientProvider = DoubleCheck.provider(ApplicationModule_SynClientFactory.create(applicationModuleParam, provideAuthClientProvider, provideUserManagerProvider, provideOttoBusProvider, provideDefaultSharedPreferencesProvider));
      this.provideSyncManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideSyncManagerFactory.create(applicationModuleParam, provideSyncRepositoryProvider, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideGoalManagerProvider, provideTodoManagerProvider, provideUserManagerProvider, synClientProvider, provideOttoBusProvider));
      // Created after SyncManager, which it wraps together with the bus.
      this.provideSyncServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideSyncServiceFactory.create(applicationModuleParam, provideSyncManagerProvider, provideOttoBusProvider));
      this.provideEventRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideEventRepositoryFactory.create(applicationModuleParam, provideDatabaseHelperProvider));
      // The event repository is assigned just above; the event manager must precede the calendar
      // manager, which takes it.
      this.providesEventManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesEventManagerFactory.create(applicationModuleParam, provideEventRepositoryProvider, provideUserManagerProvider, provideOttoBusProvider));
      this.providesCalendarManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesCalendarManagerFactory.create(applicationModuleParam, provideAppContextProvider, providesEventManagerProvider, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideUserManagerProvider, provideOttoBusProvider));
      // Assigned before WatchManager, whose factory takes it.
      this.watchMergeManagerProvider = DoubleCheck.provider(ApplicationModule_WatchMergeManagerFactory.create(applicationModuleParam, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideUserManagerProvider, provideAppContextProvider));
      // Needs only the context. It must still precede WatchManager, whose factory lists it.
      this.mixpanelAPIProvider = DoubleCheck.provider(ApplicationModule_MixpanelAPIFactory.create(applicationModuleParam, provideAppContextProvider));
      // Nine dependencies, including the sync repository, the executor, the merge manager and
      // Mixpanel, so it must follow all of them.
      this.watchManagerProvider = DoubleCheck.provider(ApplicationModule_WatchManagerFactory.create(applicationModuleParam, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideSyncRepositoryProvider, provideOttoBusProvider, provideAppContextProvider, executorServiceProvider, provideUserManagerProvider, watchMergeManagerProvider, mixpanelAPIProvider));
      this.featureManagerProvider = DoubleCheck.provider(ApplicationModule_FeatureManagerFactory.create(applicationModuleParam, provideAppContextProvider, provideUserManagerProvider));
      this.provideRecyclerViewDecoratorProvider = DoubleCheck.provider(ApplicationModule_ProvideRecyclerViewDecoratorFactory.create(applicationModuleParam, provideAppContextProvider));
      this.provideFormatManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFormatManagerFactory.create(applicationModuleParam, provideAppContextProvider));
      // Needs only the report repository and the bus. It must be assigned before the backup
      // restore manager, which takes it.
      this.provideReportManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideReportManagerFactory.create(applicationModuleParam, provideReportRepositoryProvider, provideOttoBusProvider));
      // Takes GoalManager, so it must follow the first line of this pass. It shares the database
      // helper, type manager, activity manager and bus singletons with the rest of the graph.
      this.backupManagerProvider = DoubleCheck.provider(ApplicationModule_BackupManagerFactory.create(applicationModuleParam, provideDatabaseHelperProvider, provideActivityTypeServiceProvider, provideActivityServiceProvider, provideGoalManagerProvider, provideOttoBusProvider));
      // Left unwrapped, like the preferences provider; its only consumer is the scoped status bar
      // notification manager below.
      this.provideNotificationManagerProvider = ApplicationModule_ProvideNotificationManagerFactory.create(applicationModuleParam, provideAppContextProvider);
      // Combines the notification manager with the activity, type and user managers.
      // NotificationSetter, ConfigurationChangeNotificationReceiver and CommonEventHandler receive
      // this same instance.
      this.provideStatusBarNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideStatusBarNotificationManagerFactory.create(applicationModuleParam, provideNotificationManagerProvider, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideUserManagerProvider));
      // Both widget view models are singletons. ActivitiesWidgetService and
      // ActivitiesWidgetProvider therefore share one activities view model and one pomodoro view
      // model.
      this.widgetActivitiesViewModelProvider = DoubleCheck.provider(ApplicationModule_WidgetActivitiesViewModelFactory.create(applicationModuleParam, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideFieldManagerProvider, provideDateManagerProvider, provideUserManagerProvider, provideAppContextProvider));
      // Must precede the pomodoro view model's factory, which takes it.
      this.provideWidgetHandlerManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideWidgetHandlerManagerFactory.create(applicationModuleParam, provideAppContextProvider));
      this.widgetPomodoroViewModelProvider = DoubleCheck.provider(ApplicationModule_WidgetPomodoroViewModelFactory.create(applicationModuleParam, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideUserManagerProvider, provideDateManagerProvider, provideWidgetHandlerManagerProvider, provideAppContextProvider));
      this.provideFloatingTimerManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFloatingTimerManagerFactory.create(applicationModuleParam, provideAppContextProvider, provideActivityServiceProvider, provideActivityTypeServiceProvider, provideUserManagerProvider));
      // Takes the report manager, field manager, goal manager and sync repository, all assigned
      // earlier, so it can come only after the report manager provider.
      this.backupRestoreManagerProvider = DoubleCheck.provider(ApplicationModule_BackupRestoreManagerFactory.create(applicationModuleParam, provideActivityTypeServiceProvider, provideActivityServiceProvider, provideFieldManagerProvider, provideReportManagerProvider, provideGoalManagerProvider, provideSyncRepositoryProvider, provideOttoBusProvider));
      this.importManagerProvider = DoubleCheck.provider(ApplicationModule_ImportManagerFactory.create(applicationModuleParam, provideDatabaseHelperProvider, provideActivityTypeServiceProvider, provideActivityServiceProvider, provideAppContextProvider));
      // Needs only the context and the type manager. Its value is requested solely by
      // CommonEventHandler.
      this.provideTaskerHandlerManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideTaskerHandlerManagerFactory.create(applicationModuleParam, provideAppContextProvider, provideActivityTypeServiceProvider));
    }

    /**
     * Third pass, holding a single assignment that depends on the format manager provider set in
     * the second pass.
     */
    private void initialize3(final ApplicationModule applicationModuleParam) {
      // The event handler manager combines the context, type manager and format manager. Like the
      // Tasker handler, it is requested only when CommonEventHandler is injected.
      this.provideEventHandlerManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideEventHandlerManagerFactory.create(applicationModuleParam, provideAppContextProvider, provideActivityTypeServiceProvider, provideFormatManagerProvider));
    }

    @Override
    public void inject(MainApplication application) {
      // On a first launch this is usually the first call to reach the providers, so it builds the
      // sync, calendar, user, watch and analytics chains at this point.
      injectMainApplication(application);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // The MainActivity helper sets both the base-activity members and the screen's own members.
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(TypeDetailsActivity typeDetailsActivity) {
      injectTypeDetailsActivity(typeDetailsActivity);
    }

    @Override
    public void inject(TypeHistoryActivity typeHistoryActivity) {
      injectTypeHistoryActivity(typeHistoryActivity);
    }

    @Override
    public void inject(TagHistoryActivity tagHistoryActivity) {
      injectTagHistoryActivity(tagHistoryActivity);
    }

    @Override
    public void inject(FieldHistoryActivity fieldHistoryActivity) {
      injectFieldHistoryActivity(fieldHistoryActivity);
    }

    @Override
    public void inject(TagDetailsActivity tagDetailsActivity) {
      injectTagDetailsActivity(tagDetailsActivity);
    }

    @Override
    public void inject(TagsActivity tagsActivity) {
      injectTagsActivity(tagsActivity);
    }

    @Override
    public void inject(EditTagActivity editTagActivity) {
      injectEditTagActivity(editTagActivity);
    }

    @Override
    public void inject(ArchivedTypesActivity activity) {
      injectArchivedTypesActivity(activity);
    }

    @Override
    public void inject(EditTypeActivity editTypeActivity) {
      injectEditTypeActivity(editTypeActivity);
    }

    /**
     * Chosen only when the argument's static type is BaseFragment; subclasses with their own
     * overload get the base members from their own helper.
     */
    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(ActivitiesFragment activitiesFragment) {
      injectActivitiesFragment(activitiesFragment);
    }

    @Override
    public void inject(ActivitiesParentFragment activitiesParentFragment) {
      injectActivitiesParentFragment(activitiesParentFragment);
    }

    @Override
    public void inject(SelectTypePreference selectTypePreference) {
      injectSelectTypePreference(selectTypePreference);
    }

    @Override
    public void inject(HistoryFragment historyFragment) {
      injectHistoryFragment(historyFragment);
    }

    @Override
    public void inject(EditLogActivity editLogActivity) {
      injectEditLogActivity(editLogActivity);
    }

    @Override
    public void inject(PomodoroActivity pomodoroActivity) {
      injectPomodoroActivity(pomodoroActivity);
    }

    @Override
    public void inject(EditIntervalActivity editIntervalActivity) {
      injectEditIntervalActivity(editIntervalActivity);
    }

    @Override
    public void inject(EditCommentActivity editCommentActivity) {
      injectEditCommentActivity(editCommentActivity);
    }

    @Override
    public void inject(SelectColorActivity selectColorActivity) {
      injectSelectColorActivity(selectColorActivity);
    }

    @Override
    public void inject(SelectIconActivity selectIconActivity) {
      injectSelectIconActivity(selectIconActivity);
    }

    @Override
    public void inject(EditTagsActivity editTagsActivity) {
      injectEditTagsActivity(editTagsActivity);
    }

    @Override
    public void inject(GoalsFragment goalsFragment) {
      injectGoalsFragment(goalsFragment);
    }

    @Override
    public void inject(ArchivedGoalsActivity archivedGoalsActivity) {
      injectArchivedGoalsActivity(archivedGoalsActivity);
    }

    @Override
    public void inject(SelectTypeActivity selectTypeActivity) {
      injectSelectTypeActivity(selectTypeActivity);
    }

    @Override
    public void inject(SelectTypeDialogFragment selectTypeDialogFragment) {
      injectSelectTypeDialogFragment(selectTypeDialogFragment);
    }

    @Override
    public void inject(SelectTypeDialogPreference selectTypeDialogPreference) {
      injectSelectTypeDialogPreference(selectTypeDialogPreference);
    }

    @Override
    public void inject(SelectTypesActivity selectTypesActivity) {
      injectSelectTypesActivity(selectTypesActivity);
    }

    @Override
    public void inject(SelectChildActivity selectChildActivity) {
      injectSelectChildActivity(selectChildActivity);
    }

    @Override
    public void inject(TypesFragment typesFragment) {
      injectTypesFragment(typesFragment);
    }

    @Override
    public void inject(UserActivity userActivity) {
      injectUserActivity(userActivity);
    }

    @Override
    public void inject(FirstSyncActivity firstSyncActivity) {
      injectFirstSyncActivity(firstSyncActivity);
    }

    @Override
    public void inject(PremiumActivity premiumActivity) {
      injectPremiumActivity(premiumActivity);
    }

    @Override
    public void inject(ReportsActivity reportsActivity) {
      injectReportsActivity(reportsActivity);
    }

    @Override
    public void inject(ReportActivity reportActivity) {
      injectReportActivity(reportActivity);
    }

    @Override
    public void inject(ReportListFragment reportListFragment) {
      injectReportListFragment(reportListFragment);
    }

    @Override
    public void inject(ReportPieFragment reportPieFragment) {
      injectReportPieFragment(reportPieFragment);
    }

    @Override
    public void inject(GoalDetailsActivity goalDetailsActivity) {
      injectGoalDetailsActivity(goalDetailsActivity);
    }

    @Override
    public void inject(EditGoalActivity editGoalActivity) {
      injectEditGoalActivity(editGoalActivity);
    }

    @Override
    public void inject(NotificationChannelsActivity notificationChannelsActivity) {
      injectNotificationChannelsActivity(notificationChannelsActivity);
    }

    @Override
    public void inject(NotificationChannelsFragment notificationChannelsFragment) {
      injectNotificationChannelsFragment(notificationChannelsFragment);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(SignupActivity signupActivity) {
      injectSignupActivity(signupActivity);
    }

    @Override
    public void inject(WelcomeActivity welcomeActivity) {
      injectWelcomeActivity(welcomeActivity);
    }

    @Override
    public void inject(EnterPasswordActivity enterPasswordActivity) {
      injectEnterPasswordActivity(enterPasswordActivity);
    }

    @Override
    public void inject(RestorePasswordActivity restorePasswordActivity) {
      injectRestorePasswordActivity(restorePasswordActivity);
    }

    @Override
    public void inject(MyGcmListenerService myGcmListenerService) {
      injectMyGcmListenerService(myGcmListenerService);
    }

    /**
     * Chosen only when the argument's static type is BaseActivity; screens with their own overload
     * get these two members from their own helper instead.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(GoalWidgetEventHandlerService goalWidgetEventHandlerService) {
      injectGoalWidgetEventHandlerService(goalWidgetEventHandlerService);
    }

    @Override
    public void inject(ActivitiesWidgetEventHandlerService activitiesWidgetEventHandlerService) {
      injectActivitiesWidgetEventHandlerService(activitiesWidgetEventHandlerService);
    }

    @Override
    public void inject(NotificationSetter notificationSetter) {
      injectNotificationSetter(notificationSetter);
    }

    @Override
    public void inject(WearService wearService) {
      injectWearService(wearService);
    }

    @Override
    public void inject(NotifyActivityHandler notifyActivityHandler) {
      injectNotifyActivityHandler(notifyActivityHandler);
    }

    @Override
    public void inject(ActivitiesWidgetService activitiesWidgetService) {
      injectActivitiesWidgetService(activitiesWidgetService);
    }

    @Override
    public void inject(ActivitiesWidgetProvider activitiesWidgetProvider) {
      injectActivitiesWidgetProvider(activitiesWidgetProvider);
    }

    @Override
    public void inject(GoalsRemoteViewsFactory goalsRemoteViewsFactory) {
      injectGoalsRemoteViewsFactory(goalsRemoteViewsFactory);
    }

    @Override
    public void inject(TodoWidgetProvider todoWidgetProvider) {
      injectTodoWidgetProvider(todoWidgetProvider);
    }

    @Override
    public void inject(TodoWidgetService todoWidgetService) {
      injectTodoWidgetService(todoWidgetService);
    }

    @Override
    public void inject(PomodoroNotificationReceiver pomodoroNotificationReceiver) {
      injectPomodoroNotificationReceiver(pomodoroNotificationReceiver);
    }

    @Override
    public void inject(RemindNotificationReceiver remindNotificationReceiver) {
      injectRemindNotificationReceiver(remindNotificationReceiver);
    }

    @Override
    public void inject(GoalNotificationReceiver goalNotificationReceiver) {
      injectGoalNotificationReceiver(goalNotificationReceiver);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(PomodoroSettingsFragment pomodoroSettingsFragment) {
      injectPomodoroSettingsFragment(pomodoroSettingsFragment);
    }

    @Override
    public void inject(MoreFragment moreFragment) {
      injectMoreFragment(moreFragment);
    }

    @Override
    public void inject(BackupActivity backupActivity) {
      injectBackupActivity(backupActivity);
    }

    @Override
    public void inject(ImportActivity importActivity) {
      injectImportActivity(importActivity);
    }

    @Override
    public void inject(SelectReportParamsActivity selectReportParamsActivity) {
      injectSelectReportParamsActivity(selectReportParamsActivity);
    }

    @Override
    public void inject(TaskerEditActivity taskerEditActivity) {
      injectTaskerEditActivity(taskerEditActivity);
    }

    @Override
    public void inject(EventEditActivity eventEditActivity) {
      injectEventEditActivity(eventEditActivity);
    }

    @Override
    public void inject(ReportTotalFragment reportTotalFragment) {
      injectReportTotalFragment(reportTotalFragment);
    }

    @Override
    public void inject(ReportDailyFragment reportDailyFragment) {
      injectReportDailyFragment(reportDailyFragment);
    }

    @Override
    public void inject(PomodoroSettingsActivity pomodoroSettingsActivity) {
      injectPomodoroSettingsActivity(pomodoroSettingsActivity);
    }

    @Override
    public void inject(CountdownActivity countdownActivity) {
      injectCountdownActivity(countdownActivity);
    }

    @Override
    public void inject(EventsActivity eventsActivity) {
      injectEventsActivity(eventsActivity);
    }

    @Override
    public void inject(EditEventActivity editEventActivity) {
      injectEditEventActivity(editEventActivity);
    }

    @Override
    public void inject(CalendarsSettingsActivity calendarsSettingsActivity) {
      injectCalendarsSettingsActivity(calendarsSettingsActivity);
    }

    @Override
    public void inject(CalendarSettingsActivity calendarSettingsActivity) {
      injectCalendarSettingsActivity(calendarSettingsActivity);
    }

    @Override
    public void inject(CountdownFragment countdownFragment) {
      injectCountdownFragment(countdownFragment);
    }

    @Override
    public void inject(CountdownSettingsActivity countdownSettingsActivity) {
      injectCountdownSettingsActivity(countdownSettingsActivity);
    }

    @Override
    public void inject(CSVFormatActivity csvFormatActivity) {
      injectCSVFormatActivity(csvFormatActivity);
    }

    @Override
    public void inject(CountdownSettingsFragment countdownSettingsFragment) {
      injectCountdownSettingsFragment(countdownSettingsFragment);
    }

    @Override
    public void inject(CountdownNotificationReceiver countdownNotificationReceiver) {
      injectCountdownNotificationReceiver(countdownNotificationReceiver);
    }

    @Override
    public void inject(ConfigurationChangeNotificationReceiver configurationChangeNotificationReceiver) {
      injectConfigurationChangeNotificationReceiver(configurationChangeNotificationReceiver);
    }

    @Override
    public void inject(RemindSettingsActivity remindSettingsActivity) {
      injectRemindSettingsActivity(remindSettingsActivity);
    }

    @Override
    public void inject(RemindSettingsFragment remindSettingsFragment) {
      injectRemindSettingsFragment(remindSettingsFragment);
    }

    @Override
    public void inject(RemindNotificationService remindNotificationService) {
      injectRemindNotificationService(remindNotificationService);
    }

    @Override
    public void inject(RemindMeHoursDialog remindMeHoursDialog) {
      injectRemindMeHoursDialog(remindMeHoursDialog);
    }

    @Override
    public void inject(TaskerReceiver taskerReceiver) {
      injectTaskerReceiver(taskerReceiver);
    }

    @Override
    public void inject(AboutActivity aboutActivity) {
      injectAboutActivity(aboutActivity);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(PomodoroFragment pomodoroFragment) {
      injectPomodoroFragment(pomodoroFragment);
    }

    @Override
    public void inject(EditReportFilterActivity editReportFilterActivity) {
      injectEditReportFilterActivity(editReportFilterActivity);
    }

    @Override
    public void inject(PomodorosActivity pomodorosActivity) {
      injectPomodorosActivity(pomodorosActivity);
    }

    @Override
    public void inject(FieldsActivity fieldsActivity) {
      injectFieldsActivity(fieldsActivity);
    }

    @Override
    public void inject(EditFieldActivity editFieldActivity) {
      injectEditFieldActivity(editFieldActivity);
    }

    @Override
    public void inject(FieldDetailsActivity fieldDetailsActivity) {
      injectFieldDetailsActivity(fieldDetailsActivity);
    }

    @Override
    public void inject(ShortcutSettingsActivity shortcutSettingsActivity) {
      injectShortcutSettingsActivity(shortcutSettingsActivity);
    }

    @Override
    public void inject(OfferCodesActivity offerCodesActivity) {
      injectOfferCodesActivity(offerCodesActivity);
    }

    @Override
    public void inject(CommonEventHandler commonEventHandler) {
      injectCommonEventHandler(commonEventHandler);
    }

    @Override
    public void inject(StartStopActivity startStopActivity) {
      injectStartStopActivity(startStopActivity);
    }

    @Override
    public void inject(EventActivity eventActivity) {
      injectEventActivity(eventActivity);
    }

    @Override
    public void inject(StartStopRunner startStopRunner) {
      injectStartStopRunner(startStopRunner);
    }

    @Override
    public void inject(GetActivitiesRunner getActivitiesRunner) {
      injectGetActivitiesRunner(getActivitiesRunner);
    }

    @Override
    public void inject(EditTodoActivity editTodoActivity) {
      injectEditTodoActivity(editTodoActivity);
    }

    @Override
    public void inject(EventHandlerManager eventHandlerManager) {
    }

    @Override
    public void inject(StartStopEventRunner startStopEventRunner) {
    }

    @CanIgnoreReturnValue
    private MainApplication injectMainApplication(MainApplication instance) {
      MainApplication_MembersInjector.injectSyncService(instance, provideSyncServiceProvider.get());
      MainApplication_MembersInjector.injectRemindHandler(instance, remindHandler());
      MainApplication_MembersInjector.injectCalendarManager(instance, providesCalendarManagerProvider.get());
      MainApplication_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      MainApplication_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      MainApplication_MembersInjector.injectWatchManager(instance, watchManagerProvider.get());
      MainApplication_MembersInjector.injectMixpanelAPI(instance, mixpanelAPIProvider.get());
      return instance;
    }

    /**
     * Not scoped: each call constructs a new RemindHandler from the context and user manager
     * singletons. MainApplication, MainActivity, NotificationSetter, RemindNotificationReceiver,
     * RemindSettingsFragment and CommonEventHandler therefore each hold a different handler
     * object, though all of them share the same context and user manager.
     */
    public RemindHandler remindHandler() {
      return new RemindHandler(provideAppContextProvider.get(), provideUserManagerProvider.get());
    }

    /**
     * Also unscoped, so HistoryFragment and ReportActivity each get their own ExportManager. The
     * first call still pays for building the statistics manager chain, because the four
     * constructor arguments come from scoped providers.
     */
    public ExportManager exportManager() {
      return new ExportManager(provideActivityServiceProvider.get(), provideActivityTypeServiceProvider.get(), provideFormatManagerProvider.get(), provideStatisticsManagerProvider.get());
    }

    /**
     * Sets the base-activity bus and user manager first, then MainActivity's own members. The bus
     * is passed twice, through both injectors, and both receive the same singleton. The
     * preferences come from a direct module call instead of the provider field.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      MainActivity_MembersInjector.injectSyncService(instance, provideSyncServiceProvider.get());
      MainActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      MainActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      MainActivity_MembersInjector.injectRemindHandler(instance, remindHandler());
      MainActivity_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
      MainActivity_MembersInjector.injectMixpanelAPI(instance, mixpanelAPIProvider.get());
      MainActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      MainActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      MainActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * Bypasses the provider field and calls the module's static method directly, with the stored
     * module and the cached context; each call asks the module again. Nine helpers use it: the
     * main activity, the activities, types, settings, countdown and pomodoro fragments, the type
     * selection activity, the dialog fragment and the dialog preference.
     */
    public SharedPreferences sharedPreferences() {
      return ApplicationModule_ProvideDefaultSharedPreferencesFactory.provideDefaultSharedPreferences(applicationModule, provideAppContextProvider.get());
    }

    /**
     * Every screen helper that starts with the two base-activity members repeats them itself
     * instead of calling injectBaseActivity. Adding a member to BaseActivity would therefore
     * require a matching line in each such helper.
     */
    @CanIgnoreReturnValue
    private TypeDetailsActivity injectTypeDetailsActivity(TypeDetailsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TypeDetailsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      TypeDetailsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      // The first statistics manager request builds the field manager and report repository
      // alongside the activity manager chain.
      TypeDetailsActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      return instance;
    }

    /**
     * Gets the same three managers as the type details screen, plus the activity manager and the
     * format manager singletons.
     */
    @CanIgnoreReturnValue
    private TypeHistoryActivity injectTypeHistoryActivity(TypeHistoryActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TypeHistoryActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      TypeHistoryActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      TypeHistoryActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      TypeHistoryActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      TypeHistoryActivity_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TagHistoryActivity injectTagHistoryActivity(TagHistoryActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TagHistoryActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      TagHistoryActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      TagHistoryActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      TagHistoryActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      TagHistoryActivity_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      return instance;
    }

    /**
     * The widest of the history screens: on top of the type history set, it adds the field manager
     * and the recycler view decorator.
     */
    @CanIgnoreReturnValue
    private FieldHistoryActivity injectFieldHistoryActivity(FieldHistoryActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      FieldHistoryActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      FieldHistoryActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      FieldHistoryActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      FieldHistoryActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      FieldHistoryActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      FieldHistoryActivity_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      FieldHistoryActivity_MembersInjector.injectRecyclerViewDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TagDetailsActivity injectTagDetailsActivity(TagDetailsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TagDetailsActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      TagDetailsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      TagDetailsActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      return instance;
    }

    /**
     * The decorator is a singleton created from the context, so the tags list shares one decorator
     * object with every other list screen that receives it.
     */
    @CanIgnoreReturnValue
    private TagsActivity injectTagsActivity(TagsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TagsActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      TagsActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      TagsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * Beyond the base members, only the activity manager is set.
     */
    @CanIgnoreReturnValue
    private EditTagActivity injectEditTagActivity(EditTagActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditTagActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ArchivedTypesActivity injectArchivedTypesActivity(ArchivedTypesActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ArchivedTypesActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ArchivedTypesActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * The user manager is set twice, once through the base injector and once through the screen's
     * own injector, and both get the same singleton. The calendar manager request can build the
     * event manager and event repository.
     */
    @CanIgnoreReturnValue
    private EditTypeActivity injectEditTypeActivity(EditTypeActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditTypeActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      EditTypeActivity_MembersInjector.injectCalendarManager(instance, providesCalendarManagerProvider.get());
      EditTypeActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Sets only the two base-fragment members. Fragment helpers further down repeat these two
     * calls themselves rather than calling this method.
     */
    @CanIgnoreReturnValue
    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * The widest fragment injection. The goal manager request creates the whole goal chain,
     * including the executor, handler and stats cache, while the pomodoro manager request creates
     * the inline pomodoro repository. The preferences come from a fresh module call.
     */
    @CanIgnoreReturnValue
    private ActivitiesFragment injectActivitiesFragment(ActivitiesFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ActivitiesFragment_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      ActivitiesFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ActivitiesFragment_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      ActivitiesFragment_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      ActivitiesFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      ActivitiesFragment_MembersInjector.injectTodoManager(instance, provideTodoManagerProvider.get());
      ActivitiesFragment_MembersInjector.injectPomodoroManager(instance, providePomodoroManagerProvider.get());
      ActivitiesFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      return instance;
    }

    /**
     * Shares the activity, type and goal manager singletons with ActivitiesFragment, so changes
     * made through one fragment's managers are visible through the other's.
     */
    @CanIgnoreReturnValue
    private ActivitiesParentFragment injectActivitiesParentFragment(ActivitiesParentFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ActivitiesParentFragment_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      ActivitiesParentFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ActivitiesParentFragment_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      return instance;
    }

    /**
     * No bus is set, only the type manager and the user manager.
     */
    @CanIgnoreReturnValue
    private SelectTypePreference injectSelectTypePreference(SelectTypePreference instance) {
      SelectTypePreference_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SelectTypePreference_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * The export manager is created anew for each injected fragment, while the executor and the
     * main-thread handler are the shared singletons also used by GoalManager.
     */
    @CanIgnoreReturnValue
    private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      HistoryFragment_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      HistoryFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      HistoryFragment_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      HistoryFragment_MembersInjector.injectReportManager(instance, provideReportManagerProvider.get());
      HistoryFragment_MembersInjector.injectExportManager(instance, exportManager());
      HistoryFragment_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      HistoryFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      HistoryFragment_MembersInjector.injectExecutor(instance, executorServiceProvider.get());
      HistoryFragment_MembersInjector.injectHandler(instance, mainThreadHandlerProvider.get());
      return instance;
    }

    /**
     * Combines the type, activity, field and format manager singletons.
     */
    @CanIgnoreReturnValue
    private EditLogActivity injectEditLogActivity(EditLogActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditLogActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      EditLogActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      EditLogActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      EditLogActivity_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      return instance;
    }

    /**
     * Beyond the base members, only the activity manager is set; the pomodoro manager singleton is
     * not passed here.
     */
    @CanIgnoreReturnValue
    private PomodoroActivity injectPomodoroActivity(PomodoroActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PomodoroActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * Only the base-activity bus and user manager are set, with nothing specific to this screen.
     * The same holds for the comment, color, notification channel, password, countdown settings,
     * about and offer code screens.
     */
    @CanIgnoreReturnValue
    private EditIntervalActivity injectEditIntervalActivity(EditIntervalActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EditCommentActivity injectEditCommentActivity(EditCommentActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SelectColorActivity injectSelectColorActivity(SelectColorActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Adds only the type manager to the base members.
     */
    @CanIgnoreReturnValue
    private SelectIconActivity injectSelectIconActivity(SelectIconActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectIconActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EditTagsActivity injectEditTagsActivity(EditTagsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditTagsActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      EditTagsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * The bus is set twice, through the base injector and the fragment's own, and both get the
     * same singleton. The fragment also receives the goal stats cache repository directly, which
     * is the same instance held by the goal manager it gets.
     */
    @CanIgnoreReturnValue
    private GoalsFragment injectGoalsFragment(GoalsFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      GoalsFragment_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      GoalsFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      GoalsFragment_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      GoalsFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      GoalsFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      GoalsFragment_MembersInjector.injectExecutorService(instance, executorServiceProvider.get());
      GoalsFragment_MembersInjector.injectHandler(instance, mainThreadHandlerProvider.get());
      GoalsFragment_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      GoalsFragment_MembersInjector.injectGoalStatsCacheRepository(instance, provideGoalStatsCacheRepositoryProvider.get());
      return instance;
    }

    /**
     * Adds only the goal manager singleton.
     */
    @CanIgnoreReturnValue
    private ArchivedGoalsActivity injectArchivedGoalsActivity(ArchivedGoalsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ArchivedGoalsActivity_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      return instance;
    }

    /**
     * The user manager is set twice, through the base and the screen's own injector, and both
     * receive the same singleton. The preferences come from a fresh module call.
     */
    @CanIgnoreReturnValue
    private SelectTypeActivity injectSelectTypeActivity(SelectTypeActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectTypeActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SelectTypeActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectTypeActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      return instance;
    }

    /**
     * No bus or base members are set: only the type manager, the user manager and preferences from
     * a fresh module call.
     */
    @CanIgnoreReturnValue
    private SelectTypeDialogFragment injectSelectTypeDialogFragment(SelectTypeDialogFragment instance) {
      SelectTypeDialogFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SelectTypeDialogFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectTypeDialogFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      return instance;
    }

    /**
     * Receives the same three members as the dialog fragment above, with preferences again taken
     * from a direct module call.
     */
    @CanIgnoreReturnValue
    private SelectTypeDialogPreference injectSelectTypeDialogPreference(
        SelectTypeDialogPreference instance) {
      SelectTypeDialogPreference_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SelectTypeDialogPreference_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectTypeDialogPreference_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      return instance;
    }

    @CanIgnoreReturnValue
    private SelectTypesActivity injectSelectTypesActivity(SelectTypesActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectTypesActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * Combines the type manager with the shared list decorator.
     */
    @CanIgnoreReturnValue
    private SelectChildActivity injectSelectChildActivity(SelectChildActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectChildActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SelectChildActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * The user manager is set twice, through the base and the fragment injectors, and both receive
     * the same object.
     */
    @CanIgnoreReturnValue
    private TypesFragment injectTypesFragment(TypesFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TypesFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      TypesFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TypesFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      return instance;
    }

    /**
     * Receives both the sync service and the sync manager. The service singleton was built from
     * this same sync manager singleton, so both refer to one sync state. The database helper is
     * handed over directly as well.
     */
    @CanIgnoreReturnValue
    private UserActivity injectUserActivity(UserActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      UserActivity_MembersInjector.injectSyncService(instance, provideSyncServiceProvider.get());
      UserActivity_MembersInjector.injectSyncManager(instance, provideSyncManagerProvider.get());
      UserActivity_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      UserActivity_MembersInjector.injectExecutor(instance, executorServiceProvider.get());
      return instance;
    }

    /**
     * No base members are set: the sync, user, type and activity manager singletons go straight to
     * the screen's own injector.
     */
    @CanIgnoreReturnValue
    private FirstSyncActivity injectFirstSyncActivity(FirstSyncActivity instance) {
      FirstSyncActivity_MembersInjector.injectSyncManager(instance, provideSyncManagerProvider.get());
      FirstSyncActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      FirstSyncActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      FirstSyncActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * Adds only the sync service; its first request builds the sync manager chain if needed.
     */
    @CanIgnoreReturnValue
    private PremiumActivity injectPremiumActivity(PremiumActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PremiumActivity_MembersInjector.injectSyncService(instance, provideSyncServiceProvider.get());
      return instance;
    }

    /**
     * The bus is passed twice, through both injectors, and both get the same singleton. Report and
     * date managers are the ones shared with the rest of the reports screens.
     */
    @CanIgnoreReturnValue
    private ReportsActivity injectReportsActivity(ReportsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportsActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      ReportsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ReportsActivity_MembersInjector.injectReportManager(instance, provideReportManagerProvider.get());
      ReportsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      ReportsActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * Gets its own ExportManager from exportManager(), with the activity, type, statistics and
     * field manager singletons alongside it.
     */
    @CanIgnoreReturnValue
    private ReportActivity injectReportActivity(ReportActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportActivity_MembersInjector.injectExportManager(instance, exportManager());
      ReportActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      ReportActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ReportActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      ReportActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      return instance;
    }

    /**
     * The member that the fragment's injector calls reportManager receives the statistics manager
     * singleton here, not the report manager.
     */
    @CanIgnoreReturnValue
    private ReportListFragment injectReportListFragment(ReportListFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportListFragment_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      ReportListFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ReportListFragment_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      ReportListFragment_MembersInjector.injectReportManager(instance, provideStatisticsManagerProvider.get());
      ReportListFragment_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      ReportListFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      ReportListFragment_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * As with the list fragment, the reportManager member is given the statistics manager
     * singleton; the executor and handler are the shared ones.
     */
    @CanIgnoreReturnValue
    private ReportPieFragment injectReportPieFragment(ReportPieFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportPieFragment_MembersInjector.injectReportManager(instance, provideStatisticsManagerProvider.get());
      ReportPieFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ReportPieFragment_MembersInjector.injectExecutor(instance, executorServiceProvider.get());
      ReportPieFragment_MembersInjector.injectHandler(instance, mainThreadHandlerProvider.get());
      return instance;
    }

    /**
     * Combines the goal, type, statistics, activity and date manager singletons.
     */
    @CanIgnoreReturnValue
    private GoalDetailsActivity injectGoalDetailsActivity(GoalDetailsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      GoalDetailsActivity_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      GoalDetailsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      GoalDetailsActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      GoalDetailsActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      GoalDetailsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      return instance;
    }

    /**
     * Adds only the goal manager; its first request builds the goal chain.
     */
    @CanIgnoreReturnValue
    private EditGoalActivity injectEditGoalActivity(EditGoalActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditGoalActivity_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private NotificationChannelsActivity injectNotificationChannelsActivity(
        NotificationChannelsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private NotificationChannelsFragment injectNotificationChannelsFragment(
        NotificationChannelsFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Only the user manager is set; no bus is passed to this screen.
     */
    @CanIgnoreReturnValue
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Same as the login screen: the user manager singleton is the only member set.
     */
    @CanIgnoreReturnValue
    private SignupActivity injectSignupActivity(SignupActivity instance) {
      SignupActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * No base members are set. The backup manager request can build the database helper, the type
     * manager, the activity manager and the goal manager if the graph is still empty at this
     * point.
     */
    @CanIgnoreReturnValue
    private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
      WelcomeActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      WelcomeActivity_MembersInjector.injectBackupManager(instance, backupManagerProvider.get());
      WelcomeActivity_MembersInjector.injectDatabaseHelper(instance, provideDatabaseHelperProvider.get());
      WelcomeActivity_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EnterPasswordActivity injectEnterPasswordActivity(
        EnterPasswordActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private RestorePasswordActivity injectRestorePasswordActivity(
        RestorePasswordActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Sets the bus and the user manager through the service's own injector, rather than through a
     * base injector.
     */
    @CanIgnoreReturnValue
    private MyGcmListenerService injectMyGcmListenerService(MyGcmListenerService instance) {
      MyGcmListenerService_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      MyGcmListenerService_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Both widget event handler services receive only the application context singleton.
     */
    @CanIgnoreReturnValue
    private GoalWidgetEventHandlerService injectGoalWidgetEventHandlerService(
        GoalWidgetEventHandlerService instance) {
      GoalWidgetEventHandlerService_MembersInjector.injectCtx(instance, provideAppContextProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ActivitiesWidgetEventHandlerService injectActivitiesWidgetEventHandlerService(
        ActivitiesWidgetEventHandlerService instance) {
      ActivitiesWidgetEventHandlerService_MembersInjector.injectCtx(instance, provideAppContextProvider.get());
      return instance;
    }

    /**
     * The status bar notification manager request may create the notification manager lookup; the
     * remind handler is a new instance.
     */
    @CanIgnoreReturnValue
    private NotificationSetter injectNotificationSetter(NotificationSetter instance) {
      NotificationSetter_MembersInjector.injectStatusBarNotificationManager(instance, provideStatusBarNotificationManagerProvider.get());
      NotificationSetter_MembersInjector.injectRemindHandler(instance, remindHandler());
      return instance;
    }

    /**
     * The watch manager request builds the watch merge manager, Mixpanel, the sync repository and
     * the executor if they are absent.
     */
    @CanIgnoreReturnValue
    private WearService injectWearService(WearService instance) {
      WearService_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      WearService_MembersInjector.injectWatchManager(instance, watchManagerProvider.get());
      return instance;
    }

    /**
     * Receives six singletons, including the bus, so it shares them with the screens that post and
     * observe the same events.
     */
    @CanIgnoreReturnValue
    private NotifyActivityHandler injectNotifyActivityHandler(NotifyActivityHandler instance) {
      NotifyActivityHandler_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      NotifyActivityHandler_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      NotifyActivityHandler_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      NotifyActivityHandler_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      NotifyActivityHandler_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      NotifyActivityHandler_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      return instance;
    }

    /**
     * The pomodoro view model request also builds the widget handler manager, which
     * CommonEventHandler later receives as the same instance.
     */
    @CanIgnoreReturnValue
    private ActivitiesWidgetService injectActivitiesWidgetService(
        ActivitiesWidgetService instance) {
      ActivitiesWidgetService_MembersInjector.injectWidgetActivitiesViewModel(instance, widgetActivitiesViewModelProvider.get());
      ActivitiesWidgetService_MembersInjector.injectWidgetPomodoroViewModel(instance, widgetPomodoroViewModelProvider.get());
      ActivitiesWidgetService_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Uses the same two view model singletons as the widget service, together with the bus and the
     * type manager.
     */
    @CanIgnoreReturnValue
    private ActivitiesWidgetProvider injectActivitiesWidgetProvider(
        ActivitiesWidgetProvider instance) {
      ActivitiesWidgetProvider_MembersInjector.injectActivitiesViewModel(instance, widgetActivitiesViewModelProvider.get());
      ActivitiesWidgetProvider_MembersInjector.injectPomodoroViewModel(instance, widgetPomodoroViewModelProvider.get());
      ActivitiesWidgetProvider_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      ActivitiesWidgetProvider_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * Receives the goal manager, the bus and the shared executor singletons.
     */
    @CanIgnoreReturnValue
    private GoalsRemoteViewsFactory injectGoalsRemoteViewsFactory(
        GoalsRemoteViewsFactory instance) {
      GoalsRemoteViewsFactory_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      GoalsRemoteViewsFactory_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      GoalsRemoteViewsFactory_MembersInjector.injectExecutorService(instance, executorServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TodoWidgetProvider injectTodoWidgetProvider(TodoWidgetProvider instance) {
      TodoWidgetProvider_MembersInjector.injectTodoManager(instance, provideTodoManagerProvider.get());
      TodoWidgetProvider_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TodoWidgetService injectTodoWidgetService(TodoWidgetService instance) {
      TodoWidgetService_MembersInjector.injectTodoManager(instance, provideTodoManagerProvider.get());
      TodoWidgetService_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      TodoWidgetService_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * Receives only the user manager and the activity manager singletons.
     */
    @CanIgnoreReturnValue
    private PomodoroNotificationReceiver injectPomodoroNotificationReceiver(
        PomodoroNotificationReceiver instance) {
      PomodoroNotificationReceiver_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PomodoroNotificationReceiver_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * Gets a fresh remind handler together with the user manager and activity manager singletons.
     */
    @CanIgnoreReturnValue
    private RemindNotificationReceiver injectRemindNotificationReceiver(
        RemindNotificationReceiver instance) {
      RemindNotificationReceiver_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      RemindNotificationReceiver_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      RemindNotificationReceiver_MembersInjector.injectRemindHandler(instance, remindHandler());
      return instance;
    }

    /**
     * The member named goalService receives the goal manager singleton. The goal notification
     * manager passed alongside it is the same instance that the goal manager was built with.
     */
    @CanIgnoreReturnValue
    private GoalNotificationReceiver injectGoalNotificationReceiver(
        GoalNotificationReceiver instance) {
      GoalNotificationReceiver_MembersInjector.injectGoalService(instance, provideGoalManagerProvider.get());
      GoalNotificationReceiver_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      GoalNotificationReceiver_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      GoalNotificationReceiver_MembersInjector.injectGoalNotificationManager(instance, provideGoalNotificationManagerProvider.get());
      return instance;
    }

    /**
     * The preferences come from a fresh module call. The floating timer manager is the singleton
     * shared with SettingsActivity and CommonEventHandler.
     */
    @CanIgnoreReturnValue
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectPreferences(instance, sharedPreferences());
      SettingsFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      SettingsFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SettingsFragment_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      SettingsFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      SettingsFragment_MembersInjector.injectRecyclerViewDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      SettingsFragment_MembersInjector.injectFloatingTimerManager(instance, provideFloatingTimerManagerProvider.get());
      return instance;
    }

    /**
     * The pomodoro manager request can create the inline pomodoro repository if nothing has asked
     * for it yet.
     */
    @CanIgnoreReturnValue
    private PomodoroSettingsFragment injectPomodoroSettingsFragment(
        PomodoroSettingsFragment instance) {
      PomodoroSettingsFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PomodoroSettingsFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      PomodoroSettingsFragment_MembersInjector.injectRecyclerViewDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      PomodoroSettingsFragment_MembersInjector.injectPomodoroManager(instance, providePomodoroManagerProvider.get());
      return instance;
    }

    /**
     * Sets only the two base-fragment members.
     */
    @CanIgnoreReturnValue
    private MoreFragment injectMoreFragment(MoreFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Receives both the backup restore manager and the backup manager, plus the shared executor.
     */
    @CanIgnoreReturnValue
    private BackupActivity injectBackupActivity(BackupActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      BackupActivity_MembersInjector.injectBackupRestoreManager(instance, backupRestoreManagerProvider.get());
      BackupActivity_MembersInjector.injectBackupManager(instance, backupManagerProvider.get());
      BackupActivity_MembersInjector.injectExecutor(instance, executorServiceProvider.get());
      return instance;
    }

    /**
     * The import manager is built from the database helper, the type manager, the activity manager
     * and the context.
     */
    @CanIgnoreReturnValue
    private ImportActivity injectImportActivity(ImportActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ImportActivity_MembersInjector.injectImportManager(instance, importManagerProvider.get());
      ImportActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ImportActivity_MembersInjector.injectExecutor(instance, executorServiceProvider.get());
      return instance;
    }

    /**
     * Combines the type, field and date manager singletons.
     */
    @CanIgnoreReturnValue
    private SelectReportParamsActivity injectSelectReportParamsActivity(
        SelectReportParamsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SelectReportParamsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SelectReportParamsActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      SelectReportParamsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      return instance;
    }

    /**
     * The member named activityTypeService receives the type manager singleton.
     */
    @CanIgnoreReturnValue
    private TaskerEditActivity injectTaskerEditActivity(TaskerEditActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      TaskerEditActivity_MembersInjector.injectActivityTypeService(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EventEditActivity injectEventEditActivity(EventEditActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EventEditActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * Combines the type, statistics and field manager singletons with the shared list decorator.
     */
    @CanIgnoreReturnValue
    private ReportTotalFragment injectReportTotalFragment(ReportTotalFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportTotalFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ReportTotalFragment_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      ReportTotalFragment_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      ReportTotalFragment_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * Takes the statistics, type, field and date manager singletons.
     */
    @CanIgnoreReturnValue
    private ReportDailyFragment injectReportDailyFragment(ReportDailyFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ReportDailyFragment_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      ReportDailyFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      ReportDailyFragment_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      ReportDailyFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PomodoroSettingsActivity injectPomodoroSettingsActivity(
        PomodoroSettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PomodoroSettingsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * Beyond the base members, only the calendar manager singleton is set.
     */
    @CanIgnoreReturnValue
    private EventsActivity injectEventsActivity(EventsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EventsActivity_MembersInjector.injectCalendarManager(instance, providesCalendarManagerProvider.get());
      return instance;
    }

    /**
     * The calendar manager singleton was built from this same event manager singleton, so both
     * members refer to one set of events.
     */
    private EditEventActivity injectEditEventActivity(EditEventActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditEventActivity_MembersInjector.injectCalendarManager(instance, providesCalendarManagerProvider.get());
      EditEventActivity_MembersInjector.injectEventManager(instance, providesEventManagerProvider.get());
      EditEventActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    private CalendarsSettingsActivity injectCalendarsSettingsActivity(CalendarsSettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CalendarsSettingsActivity_MembersInjector.injectCalendarManager(instance, providesCalendarManagerProvider.get());
      return instance;
    }

    /**
     * Adds the type manager to what the calendars list screen receives.
     */
    private CalendarSettingsActivity injectCalendarSettingsActivity(CalendarSettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CalendarSettingsActivity_MembersInjector.injectCalendarManager(instance, providesCalendarManagerProvider.get());
      CalendarSettingsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    private CountdownActivity injectCountdownActivity(CountdownActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CountdownActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * Receives the sync manager, whose first request builds most of the graph. The preferences
     * come from a fresh module call.
     */
    @CanIgnoreReturnValue
    private CountdownFragment injectCountdownFragment(CountdownFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CountdownFragment_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      CountdownFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      CountdownFragment_MembersInjector.injectSyncManager(instance, provideSyncManagerProvider.get());
      CountdownFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      return instance;
    }

    @CanIgnoreReturnValue
    private CountdownSettingsActivity injectCountdownSettingsActivity(
        CountdownSettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private CSVFormatActivity injectCSVFormatActivity(CSVFormatActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CSVFormatActivity_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private CountdownSettingsFragment injectCountdownSettingsFragment(
        CountdownSettingsFragment instance) {
      CountdownSettingsFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CountdownSettingsFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      CountdownSettingsFragment_MembersInjector.injectRecyclerViewDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * Receives the user, activity and type manager singletons.
     */
    @CanIgnoreReturnValue
    private CountdownNotificationReceiver injectCountdownNotificationReceiver(
        CountdownNotificationReceiver instance) {
      CountdownNotificationReceiver_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      CountdownNotificationReceiver_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      CountdownNotificationReceiver_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * Receives only the status bar notification manager, the same instance held by
     * NotificationSetter and CommonEventHandler.
     */
    @CanIgnoreReturnValue
    private ConfigurationChangeNotificationReceiver injectConfigurationChangeNotificationReceiver(
        ConfigurationChangeNotificationReceiver instance) {
      ConfigurationChangeNotificationReceiver_MembersInjector.injectStatusBarNotificationManager(instance, provideStatusBarNotificationManagerProvider.get());
      return instance;
    }

    /**
     * The user manager is set twice, through the base and the screen's own injector, and both get
     * the same singleton.
     */
    @CanIgnoreReturnValue
    private RemindSettingsActivity injectRemindSettingsActivity(
        RemindSettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      RemindSettingsActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * Gets its own remind handler alongside the user manager, bus and decorator singletons.
     */
    @CanIgnoreReturnValue
    private RemindSettingsFragment injectRemindSettingsFragment(RemindSettingsFragment instance) {
      RemindSettingsFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      RemindSettingsFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      RemindSettingsFragment_MembersInjector.injectRecyclerViewDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      RemindSettingsFragment_MembersInjector.injectRemindHandler(instance, remindHandler());
      return instance;
    }

    @CanIgnoreReturnValue
    private RemindNotificationService injectRemindNotificationService(
        RemindNotificationService instance) {
      RemindNotificationService_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private RemindMeHoursDialog injectRemindMeHoursDialog(RemindMeHoursDialog instance) {
      RemindMeHoursDialog_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      RemindMeHoursDialog_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      return instance;
    }

    /**
     * The members named typeService and logService receive the type manager and activity manager
     * singletons.
     */
    @CanIgnoreReturnValue
    private TaskerReceiver injectTaskerReceiver(TaskerReceiver instance) {
      TaskerReceiver_MembersInjector.injectTypeService(instance, provideActivityTypeServiceProvider.get());
      TaskerReceiver_MembersInjector.injectLogService(instance, provideActivityServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * The bus is passed twice, through both injectors. The floating timer manager is the instance
     * shared with SettingsFragment.
     */
    @CanIgnoreReturnValue
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      SettingsActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      SettingsActivity_MembersInjector.injectFormatManager(instance, provideFormatManagerProvider.get());
      SettingsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      SettingsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      SettingsActivity_MembersInjector.injectFloatingTimerManager(instance, provideFloatingTimerManagerProvider.get());
      return instance;
    }

    /**
     * The preferences come from a fresh module call; the goal manager request can build the whole
     * goal chain.
     */
    @CanIgnoreReturnValue
    private PomodoroFragment injectPomodoroFragment(PomodoroFragment instance) {
      BaseFragment_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseFragment_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PomodoroFragment_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      PomodoroFragment_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      PomodoroFragment_MembersInjector.injectGoalManager(instance, provideGoalManagerProvider.get());
      PomodoroFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferences());
      PomodoroFragment_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      return instance;
    }

    /**
     * Combines the report, field and type manager singletons.
     */
    @CanIgnoreReturnValue
    private EditReportFilterActivity injectEditReportFilterActivity(
        EditReportFilterActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditReportFilterActivity_MembersInjector.injectReportManager(instance, provideReportManagerProvider.get());
      EditReportFilterActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      EditReportFilterActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PomodorosActivity injectPomodorosActivity(PomodorosActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      PomodorosActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      PomodorosActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      PomodorosActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      PomodorosActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private FieldsActivity injectFieldsActivity(FieldsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      FieldsActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      FieldsActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EditFieldActivity injectEditFieldActivity(EditFieldActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditFieldActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      EditFieldActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      EditFieldActivity_MembersInjector.injectDecorator(instance, provideRecyclerViewDecoratorProvider.get());
      return instance;
    }

    /**
     * The user manager is set twice, through the base and the screen's own injector, and both
     * receive one instance.
     */
    @CanIgnoreReturnValue
    private FieldDetailsActivity injectFieldDetailsActivity(FieldDetailsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      FieldDetailsActivity_MembersInjector.injectFieldManager(instance, provideFieldManagerProvider.get());
      FieldDetailsActivity_MembersInjector.injectStatisticsManager(instance, provideStatisticsManagerProvider.get());
      FieldDetailsActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      FieldDetailsActivity_MembersInjector.injectDateManager(instance, provideDateManagerProvider.get());
      FieldDetailsActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ShortcutSettingsActivity injectShortcutSettingsActivity(
        ShortcutSettingsActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      ShortcutSettingsActivity_MembersInjector.injectActivityTypeService(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private OfferCodesActivity injectOfferCodesActivity(OfferCodesActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      return instance;
    }

    /**
     * The only place the Tasker handler and the event handler manager are requested in the shown
     * code, so both are created on the first injection here. The remind handler is a fresh
     * instance; the other five members are singletons shared with the graph.
     */
    @CanIgnoreReturnValue
    private CommonEventHandler injectCommonEventHandler(CommonEventHandler instance) {
      CommonEventHandler_MembersInjector.injectStatusBarNotificationManager(instance, provideStatusBarNotificationManagerProvider.get());
      CommonEventHandler_MembersInjector.injectWidgetHandlerManager(instance, provideWidgetHandlerManagerProvider.get());
      CommonEventHandler_MembersInjector.injectTaskerEventHandlerService(instance, provideTaskerHandlerManagerProvider.get());
      CommonEventHandler_MembersInjector.injectRemindHandler(instance, remindHandler());
      CommonEventHandler_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      CommonEventHandler_MembersInjector.injectEventHandlerManager(instance, provideEventHandlerManagerProvider.get());
      CommonEventHandler_MembersInjector.injectFloatingTimerManager(instance, provideFloatingTimerManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private StartStopActivity injectStartStopActivity(StartStopActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      StartStopActivity_MembersInjector.injectActivityTypeService(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EventActivity injectEventActivity(EventActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EventActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      return instance;
    }

    /**
     * The members named typeService and logService receive the type manager and activity manager
     * singletons, as they do for TaskerReceiver.
     */
    @CanIgnoreReturnValue
    private StartStopRunner injectStartStopRunner(StartStopRunner instance) {
      StartStopRunner_MembersInjector.injectTypeService(instance, provideActivityTypeServiceProvider.get());
      StartStopRunner_MembersInjector.injectLogService(instance, provideActivityServiceProvider.get());
      return instance;
    }

    /**
     * The member named logManager receives the activity manager singleton.
     */
    @CanIgnoreReturnValue
    private GetActivitiesRunner injectGetActivitiesRunner(GetActivitiesRunner instance) {
      GetActivitiesRunner_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      GetActivitiesRunner_MembersInjector.injectLogManager(instance, provideActivityServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private EditTodoActivity injectEditTodoActivity(EditTodoActivity instance) {
      BaseActivity_MembersInjector.injectBus(instance, provideOttoBusProvider.get());
      BaseActivity_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
      EditTodoActivity_MembersInjector.injectTodoManager(instance, provideTodoManagerProvider.get());
      EditTodoActivity_MembersInjector.injectTypeManager(instance, provideActivityTypeServiceProvider.get());
      EditTodoActivity_MembersInjector.injectActivityManager(instance, provideActivityServiceProvider.get());
      return instance;
    }
  }
}
