/*
 * Declares how the dependency graph builds the app's objects. The application Context and Android
 * services are at the bottom. Above them come repositories that all use the single DatabaseHelper,
 * then managers built on those repositories and the shared EventBus. Widget view models,
 * notifications and the watch link sit on top. Most providers are Singleton-scoped, so the
 * component builds each one once and gives the same instance to every dependent; SharedPreferences
 * and NotificationManager are unscoped. The two network clients are reflective proxies made by
 * forEndpoint, so they can be singletons and still follow endpoint changes.
 */
package io.timetrack.timetrackapp.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import androidx.preference.PreferenceManager;

import com.github.pwittchen.prefser.library.Prefser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.wearable.Wearable;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.Module;
import dagger.Provides;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.core.backend.AuthorizationClient;
import io.timetrack.timetrackapp.core.backend.AuthorizationClientImpl;
import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.EventManager;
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
import io.timetrack.timetrackapp.core.managers.impl.DefaultActivityManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultEventManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultFieldManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultFormatManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultReportManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultStatisticsManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultPomodoroManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultTodoManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultTypeManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.repository.EventRepository;
import io.timetrack.timetrackapp.core.repository.FieldRepository;
import io.timetrack.timetrackapp.core.repository.GoalRepository;
import io.timetrack.timetrackapp.core.repository.GoalRepositoryImpl;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.core.repository.NotificationRepository;
import io.timetrack.timetrackapp.core.repository.NotificationRepositoryImpl;
import io.timetrack.timetrackapp.core.repository.PomodoroRepository;
import io.timetrack.timetrackapp.core.repository.ReportRepository;
import io.timetrack.timetrackapp.core.repository.SyncRepository;
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository;
import io.timetrack.timetrackapp.core.repository.TodoRepository;
import io.timetrack.timetrackapp.core.repository.TypeRepository;
import io.timetrack.timetrackapp.core.sync.SyncClient;
import io.timetrack.timetrackapp.core.sync.SyncManager;
import io.timetrack.timetrackapp.core.sync.SyncServiceGenerator;
import io.timetrack.timetrackapp.plugin.tasker.event.EventHandlerManager;
import io.timetrack.timetrackapp.plugin.tasker.event.TaskerEventHandlerService;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;
import io.timetrack.timetrackapp.service.WidgetHandlerManager;
import io.timetrack.timetrackapp.ui.AppContainer;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;
import io.timetrack.timetrackapp.watch.WatchManager;
import io.timetrack.timetrackapp.watch.WatchMergeManager;
import io.timetrack.timetrackapp.widget.activities.WidgetActivitiesViewModel;
import io.timetrack.timetrackapp.widget.activities.WidgetPomodoroViewModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's bindings. The sync and auth clients talk to the server named by the endpoint
 * setting (default SharedPreferences, DefaultUserManager.ENDPOINT_KEY), read again on every call.
 */
@Module
public class ApplicationModule {

    /**
     * provideAppContext returns this object, so every Context injected from this module is the
     * application rather than an activity. Singletons that keep a Context therefore do not keep an
     * activity alive.
     */
    private final MainApplication application;

    public ApplicationModule(MainApplication application) {
        this.application = application;
    }

    /**
     * Falls back to DefaultUserManager.DEFAULT_ENDPOINT when nothing is stored and makes sure the
     * value ends with a slash, which Retrofit's baseUrl requires of a URL with a path. A value
     * ending in "/api" comes back ending in "/api/", and one that already ends in "/" is returned
     * unchanged, so both spellings map to the same cache key in forEndpoint.
     */
    private static String endpoint(SharedPreferences preferences) {
        String url = preferences.getString(DefaultUserManager.ENDPOINT_KEY, DefaultUserManager.DEFAULT_ENDPOINT);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Each call goes to a client for the endpoint stored at that moment; one client is kept per
     * endpoint.
     */
    private static <T> T forEndpoint(Class<T> type, SharedPreferences preferences, Function<String, T> factory) {
        // Each forEndpoint call makes its own map, held only by the handler lambda. It is
        // concurrent because proxy methods can be called from any thread. Clients for endpoints no
        // longer set stay in the map, so switching back to an earlier endpoint reuses its client.
        Map<String, T> clients = new ConcurrentHashMap<>();
        // The proxy implements only the given interface. Every method called on it, including
        // equals, hashCode and toString, goes through this handler to the current endpoint's
        // client.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                // The endpoint is read on every call, so a changed setting applies from the next
                // call without rebuilding the graph. computeIfAbsent runs the factory only the
                // first time an endpoint is seen. Calls with no arguments pass a null args array,
                // which Method.invoke accepts.
                return method.invoke(clients.computeIfAbsent(endpoint(preferences), factory), args);
            } catch (InvocationTargetException e) {
                // Rethrows the client's own exception instead of the reflective wrapper, so
                // callers catch what the interface declares. An InvocationTargetException is not
                // declared by the interface method and would reach them wrapped in
                // UndeclaredThrowableException.
                throw e.getCause();
            }
        }));
    }

    @Provides @Singleton
    Context provideAppContext() {
        return application;
    }

    @Provides @Singleton
    AppContainer provideAppContainer() {
        return AppContainer.DEFAULT;
    }

    /**
     * One helper for the whole app; every repository below is built on this single instance.
     */
    @Provides @Singleton
    DatabaseHelper provideDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }

    /**
     * Unscoped, so each injection calls getDefaultSharedPreferences again. All callers get the
     * same default preferences, which the endpoint proxies read on every call.
     */
    @Provides
    SharedPreferences provideDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides @Singleton
    Prefser providePrefser(SharedPreferences preferences) {
        return new Prefser(preferences);
    }

    /**
     * A private EventBus, not EventBus.getDefault(), so posters and subscribers only meet if they
     * use this injected instance.
     */
    @Provides @Singleton
    EventBus provideOttoBus() {
        return new EventBus();
    }

    @Provides @Singleton
    Executor executorService() {
        // A cached pool creates threads on demand and reuses idle ones, with no upper limit.
        // GoalManager and WatchManager take it.
        return Executors.newCachedThreadPool();
    }

    @Provides @Singleton
    Handler mainThreadHandler() {
        // Posts work to the main thread; GoalManager receives it as its androidExecutor argument.
        return new Handler(Looper.getMainLooper());
    }

    @Provides
    NotificationManager provideNotificationManager(Context context) {
        // Unscoped, so the system service is fetched from the context on each injection; here only
        // StatusBarNotificationManager takes it.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides @Singleton
    MixpanelAPI mixpanelAPI(Context context) {
        return MixpanelAPI.getInstance(context, "MIXPANEL_TOKEN", false);
    }

    @Provides @Singleton
    AuthorizationClient provideAuthClient(SharedPreferences preferences) {
        // Each endpoint gets its own Retrofit with a Gson converter, wrapped in
        // AuthorizationClientImpl. The singleton handed out is the proxy, not any one of these
        // clients.
        return forEndpoint(AuthorizationClient.class, preferences, url -> new AuthorizationClientImpl(
                new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()));
    }

    @Provides @Singleton
    SyncClient synClient(AuthorizationClient authorizationClient, UserManager userManager, EventBus eventBus, SharedPreferences preferences) {
        // One generator is shared by all endpoints, and createService receives the endpoint URL.
        // The generator holds the auth proxy, so its calls to it also follow the endpoint setting.
        SyncServiceGenerator generator = new SyncServiceGenerator(authorizationClient, userManager, eventBus);
        return forEndpoint(SyncClient.class, preferences, generator::createService);
    }

    @Provides @Singleton
    UserManager provideUserManager(Context context, DatabaseHelper helper, EventBus bus, AuthorizationClient authorizationClient, Prefser prefser) {
        return new DefaultUserManager(context, helper, authorizationClient, prefser);
    }

    @Provides @Singleton
    TypeRepository provideTypeRepository(DatabaseHelper helper) {
        return new TypeRepository(helper);
    }

    @Provides @Singleton
    ActivityLogRepository provideActivityLogRepository(DatabaseHelper helper) {
        return new ActivityLogRepository(helper);
    }

    @Provides @Singleton
    FieldRepository provideFieldRepository(DatabaseHelper helper) {
        return new FieldRepository(helper);
    }

    @Provides @Singleton
    TodoRepository provideTodoRepository(DatabaseHelper helper) {
        return new TodoRepository(helper);
    }

    @Provides @Singleton
    TodoDailyCompletionRepository provideTodoDailyCompletionRepository(DatabaseHelper helper) {
        return new TodoDailyCompletionRepository(helper);
    }

    @Provides @Singleton
    GoalRepository provideGoalRepository(DatabaseHelper helper) {
        // Callers ask for the GoalRepository interface and get GoalRepositoryImpl;
        // NotificationRepository above is bound to its implementation the same way.
        return new GoalRepositoryImpl(helper);
    }

    @Provides @Singleton
    NotificationRepository provideNotificationRepository(DatabaseHelper helper) {
        return new NotificationRepositoryImpl(helper);
    }

    @Provides @Singleton
    ReportRepository provideReportRepository(DatabaseHelper helper) {
        return new ReportRepository(helper);
    }

    @Provides @Singleton
    GoalStatsCacheRepository provideGoalStatsCacheRepository(DatabaseHelper helper) {
        return new GoalStatsCacheRepository(helper);
    }

    @Provides @Singleton
    EventRepository provideEventRepository(DatabaseHelper helper) {
        return new EventRepository(helper);
    }

    @Provides @Singleton
    PomodoroRepository providePomodoroRepository(DatabaseHelper helper) {
        return new PomodoroRepository(helper);
    }

    @Provides @Singleton
    PomodoroManager providePomodoroManager(PomodoroRepository pomodoroRepository, ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
        return new DefaultPomodoroManager(pomodoroRepository, activityManager, typeManager, userManager);
    }

    @Provides @Singleton
    SyncRepository provideSyncRepository(DatabaseHelper helper, TypeRepository typeRepository, ActivityLogRepository logRepository, GoalRepository goalRepository, ReportRepository reportRepository, FieldRepository fieldRepository, TodoRepository todoRepository, TodoDailyCompletionRepository completionRepository) {
        // Gets the helper and seven repositories, all singletons, so it works on the same
        // instances the managers use.
        return new SyncRepository(helper, typeRepository, logRepository, goalRepository, reportRepository, fieldRepository, todoRepository, completionRepository);
    }

    @Provides @Singleton
    TypeManager provideActivityTypeService(TypeRepository typeRepository, EventBus bus) {
        return new DefaultTypeManager(typeRepository, bus);
    }

    @Provides @Singleton
    DateManager provideDateManager(UserManager userManager) {
        return new DateManager(userManager);
    }

    @Provides @Singleton
    TodoManager provideTodoManager(TodoRepository todoRepository, TodoDailyCompletionRepository completionRepository, TypeManager typeManager, DateManager dateManager, EventBus bus) {
        return new DefaultTodoManager(todoRepository, completionRepository, typeManager, dateManager, bus);
    }

    @Provides @Singleton
    ActivityManager provideActivityService(ActivityLogRepository activityLogRepository, FieldRepository fieldRepository, TypeManager typeManager, UserManager userManager, Context context, EventBus bus, TodoManager todoManager) {
        return new DefaultActivityManager(activityLogRepository, fieldRepository, typeManager, todoManager, userManager, context, bus);
    }

    @Provides @Singleton
    GoalNotificationManager provideGoalNotificationManager(NotificationRepository notificationRepository) {
        return new DefaultGoalNotificationManager(notificationRepository);
    }

    @Provides @Singleton
    FieldManager provideFieldManager(FieldRepository fieldRepository, EventBus bus) {
        return new DefaultFieldManager(fieldRepository, bus);
    }

    @Provides @Singleton
    StatisticsManager provideStatisticsManager(ActivityManager activityManager, TypeManager typeManager, FieldManager fieldManager, UserManager userManager, DateManager dateManager, ReportRepository reportRepository, EventBus bus) {
        return new DefaultStatisticsManager(activityManager, typeManager, fieldManager, userManager, dateManager, reportRepository, bus);
    }

    @Provides @Singleton
    GoalManager provideGoalManager(GoalRepository goalRepository, ActivityManager activityManager, GoalNotificationManager goalNotificationManager, StatisticsManager statisticsManager, DateManager dateManager, Context context, EventBus bus, Executor executor, Handler androidExecutor, GoalStatsCacheRepository goalStatsCacheRepository) {
        DefaultGoalManager goalManager = new DefaultGoalManager(goalRepository, activityManager, goalNotificationManager, statisticsManager, dateManager, context, bus, executor, androidExecutor);
        // The stats cache is set by setter after construction but before the manager is returned,
        // so every injected GoalManager already has it, though its constructor runs without it.
        goalManager.setGoalStatsCacheRepository(goalStatsCacheRepository);
        return goalManager;
    }

    @Provides @Singleton
    ReportManager provideReportManager(ReportRepository reportRepository, EventBus bus) {
        return new DefaultReportManager(reportRepository, bus);
    }

    @Provides @Singleton
    FormatManager provideFormatManager(Context context) {
        // Builds its own Prefser over the default preferences instead of using the injected one.
        // Display seconds, the system 24-hour setting and the custom CSV format are read once,
        // when this singleton is first built, and passed in as constructor values.
        UserSettings settings = new UserSettings(new Prefser(PreferenceManager.getDefaultSharedPreferences(context)));
        return new DefaultFormatManager(settings.isDisplaySeconds(), DateFormat.is24HourFormat(context), settings.getCustomCSVFormat());
    }

    @Provides @Singleton
    SyncManager provideSyncManager(SyncRepository repository, ActivityManager activityManager, TypeManager typeManager, GoalManager goalManager, TodoManager todoManager, UserManager userManager, SyncClient syncClient, EventBus bus) {
        // Sync calls go through the SyncClient proxy, so a sync after an endpoint change goes to
        // the new server.
        return new SyncManager(repository, activityManager, typeManager, goalManager, todoManager, userManager, syncClient, bus);
    }

    @Provides @Singleton
    SyncService provideSyncService(SyncManager syncManager, EventBus bus) {
        return new SyncService(syncManager, bus);
    }

    @Provides @Singleton
    EventManager providesEventManager(EventRepository eventRepository, UserManager userManager, EventBus bus) {
        return new DefaultEventManager(eventRepository, userManager, bus);
    }

    @Provides @Singleton
    DefaultCalendarManager providesCalendarManager(Context context, EventManager eventManager, ActivityManager activityManager, TypeManager typeManager, UserManager userManager, EventBus bus) {
        // Bound by its concrete class, so injection points must ask for DefaultCalendarManager
        // itself.
        return new DefaultCalendarManager(context, eventManager, activityManager, typeManager, userManager, bus);
    }

    @Provides @Singleton
    WatchMergeManager watchMergeManager(ActivityManager activityManager, TypeManager typeManager, UserManager userManager, Context context) {
        return new WatchMergeManager(activityManager, typeManager, userManager, context);
    }

    private static boolean hasPlayServices(Context context) {
        try {
            // Any result other than SUCCESS, such as a missing, disabled or outdated install,
            // counts as no Play services.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (IllegalStateException e) {
            // Thrown when the manifest lacks Play services' version entry.
            return false;
        }
    }

    /**
     * Without Google Play services there is no Wear data layer, so the manager is built disabled.
     */
    @Provides @Singleton
    WatchManager watchManager(ActivityManager activityManager, TypeManager typeManager, SyncRepository syncRepository, EventBus bus, Context context, Executor executor, UserManager userManager, WatchMergeManager watchMergeManager, MixpanelAPI mixpanelAPI) {
        if (!hasPlayServices(context)) {
            // This path creates no Wearable clients and does not use Mixpanel, though the
            // component still resolves MixpanelAPI to call this method.
            return WatchManager.Companion.disabled(context, bus, activityManager, typeManager, syncRepository, executor, userManager, watchMergeManager);
        }
        // Takes one data, one message and one capability client from the Wearable API, all from
        // the application context.
        return new WatchManager(Wearable.getDataClient(context), Wearable.getMessageClient(context), Wearable.getCapabilityClient(context),
                context, bus, activityManager, typeManager, syncRepository, executor, false, userManager, watchMergeManager, mixpanelAPI, true);
    }

    @Provides @Singleton
    FeatureManager featureManager(Context context, UserManager userManager) {
        return new FeatureManager(context, userManager);
    }

    @Provides @Singleton
    RecyclerViewDecorator provideRecyclerViewDecorator(Context context) {
        return new RecyclerViewDecorator(context);
    }

    @Provides @Singleton
    BackupManager backupManager(DatabaseHelper dbHandler, TypeManager typeManager, ActivityManager activityManager, GoalManager goalManager, EventBus bus) {
        // The constructor takes typeManager, activityManager and goalManager before dbHandler,
        // unlike this method's parameter order.
        return new BackupManager(typeManager, activityManager, goalManager, dbHandler, bus);
    }

    @Provides @Singleton
    BackupRestoreManager backupRestoreManager(TypeManager typeManager, ActivityManager activityManager, FieldManager fieldManager, ReportManager reportManager, GoalManager goalManager, SyncRepository syncRepository, EventBus bus) {
        // Passes goalManager ahead of fieldManager and reportManager, unlike this method's
        // parameter order.
        return new BackupRestoreManager(typeManager, activityManager, goalManager, fieldManager, reportManager, syncRepository, bus);
    }

    @Provides @Singleton
    ImportManager importManager(DatabaseHelper dbHandler, TypeManager typeManager, ActivityManager activityManager, Context context) {
        return new ImportManager(dbHandler, typeManager, activityManager, context);
    }

    @Provides @Singleton
    StatusBarNotificationManager provideStatusBarNotificationManager(NotificationManager notificationManager, ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
        return new StatusBarNotificationManager(notificationManager, activityManager, typeManager, userManager);
    }

    @Provides @Singleton
    WidgetHandlerManager provideWidgetHandlerManager(Context context) {
        return new WidgetHandlerManager(context);
    }

    @Provides @Singleton
    WidgetActivitiesViewModel widgetActivitiesViewModel(ActivityManager activityManager, TypeManager typeManager, FieldManager fieldManager, DateManager dateManager, UserManager userManager, Context context) {
        // Passes userManager before dateManager, the reverse of this method's parameters.
        return new WidgetActivitiesViewModel(activityManager, typeManager, fieldManager, userManager, dateManager, context);
    }

    @Provides @Singleton
    WidgetPomodoroViewModel widgetPomodoroViewModel(ActivityManager activityManager, TypeManager typeManager, UserManager userManager, DateManager dateManager, WidgetHandlerManager widgetHandlerManager, Context context) {
        // Takes WidgetHandlerManager in the position where the activities model takes
        // FieldManager, with userManager again ahead of dateManager.
        return new WidgetPomodoroViewModel(activityManager, typeManager, widgetHandlerManager, userManager, dateManager, context);
    }

    @Provides @Singleton
    FloatingTimerManager provideFloatingTimerManager(Context context, ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
        return new FloatingTimerManager(context, activityManager, typeManager, userManager);
    }

    @Provides @Singleton
    TaskerEventHandlerService provideTaskerHandlerManager(Context context, TypeManager typeManager) {
        return new TaskerEventHandlerService(context, typeManager);
    }

    @Provides @Singleton
    EventHandlerManager provideEventHandlerManager(Context context, TypeManager typeManager, FormatManager formatManager) {
        // Shares the FormatManager singleton built above.
        return new EventHandlerManager(context, typeManager, formatManager);
    }
}
