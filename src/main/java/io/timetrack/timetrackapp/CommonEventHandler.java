/*
 * Listens on the app's EventBus and passes each event on to the parts that depend on it: status
 * bar notifications, widgets, reminders, the floating timer and the Tasker event handlers. The
 * constructor injects the dependencies first and only then registers the instance, so every
 * @Subscribe method can rely on the injected fields being set. Notification refreshes run on one
 * background thread. Other updates run on whichever thread posted the event, because @Subscribe
 * uses EventBus's default posting thread mode.
 */
package io.timetrack.timetrackapp;

import android.app.Application;
import android.content.Intent;

import io.timetrack.timetrackapp.core.backend.RefreshTokenFailureEvent;
import io.timetrack.timetrackapp.core.managers.event.GoalChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PauseLogEvent;
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.ResumeLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StartLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StopLogEvent;
import io.timetrack.timetrackapp.core.managers.event.TodoChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.plugin.tasker.event.EventHandlerManager;
import io.timetrack.timetrackapp.plugin.tasker.event.TaskerEventHandlerService;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.service.StatusBarNotificationManager;
import io.timetrack.timetrackapp.service.WidgetHandlerManager;
import io.timetrack.timetrackapp.ui.other.EnterPasswordActivity;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common event handler that registers itself on the event bus to
 * listen to events
 */
public class CommonEventHandler {

    private static final Logger LOG = LoggerFactory.getLogger(CommonEventHandler.class);

    /**
     * Kept as the Application context, which serves both as the context for notification updates
     * and as the launcher of the password screen outside any activity.
     */
    private final Application application;
    /**
     * A single worker thread runs notification updates one at a time in the order they were
     * submitted, so bursts of events queue instead of overlapping, and the posting thread never
     * waits for them.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    @Inject
    protected FloatingTimerManager floatingTimerManager;
    @Inject
    protected StatusBarNotificationManager statusBarNotificationManager;
    @Inject
    protected WidgetHandlerManager widgetHandlerManager;
    @Inject
    protected RemindHandler remindHandler;
    @Inject
    protected EventHandlerManager eventHandlerManager;
    @Inject
    protected EventBus bus;
    @Inject
    protected TaskerEventHandlerService taskerEventHandlerService;

    public CommonEventHandler(MainApplication application) {
        this.application = application;
        // bus is itself an injected field, so calling register before inject would fail on a null
        // bus; injection must come first.
        MainApplication.inject(this);

        // Once registered, events can arrive at once, so creating the handler is enough to start
        // receiving them.
        bus.register(this);
    }

    @Subscribe
    public void onGoalChange(final GoalChangeEvent goalChangeEvent) {
        LOG.debug("Handling goal change");
        // Goal changes only affect widgets; notifications, reminders and the floating timer are
        // left as they are.
        widgetHandlerManager.update();
    }

    @Subscribe
    public void onLogChange(final LogChangeEvent logChangeEvent) {
        LOG.debug("Handling log change");
        // The notification refresh is queued on the background thread and may finish after the
        // three synchronous updates below, which run on the posting thread in this order.
        backgroundExecutor.execute(() -> statusBarNotificationManager.updateNotifications(application));
        widgetHandlerManager.update();
        remindHandler.update();
        floatingTimerManager.update();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLogPause(final PauseLogEvent pauseLogEvent) {
        // Pause, resume, start and stop events are passed unchanged to the event handler manager and to the
        // legacy condition's requests.
        eventHandlerManager.startCommand(pauseLogEvent);
        taskerEventHandlerService.startCommand(pauseLogEvent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLogResume(final ResumeLogEvent resumeLogEvent) {
        eventHandlerManager.startCommand(resumeLogEvent);
        taskerEventHandlerService.startCommand(resumeLogEvent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLogStart(final StartLogEvent startLogEvent) {
        eventHandlerManager.startCommand(startLogEvent);
        taskerEventHandlerService.startCommand(startLogEvent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLogStop(final StopLogEvent stopLogEvent) {
        eventHandlerManager.startCommand(stopLogEvent);
        taskerEventHandlerService.startCommand(stopLogEvent);
    }

    @Subscribe
    public void onPrefChange(final PreferenceChangeEvent preferenceChangeEvent) {
        // With the constant first, a null key simply fails the test instead of throwing; every
        // other preference key is ignored.
        if("notification_bar_activities_pref".equals(preferenceChangeEvent.getKey())) {
            LOG.debug("Handling preference change");
            backgroundExecutor.execute(() -> statusBarNotificationManager.updateNotifications(application));
        }
    }

    @Subscribe
    public void onRefreshTokenFailure(final RefreshTokenFailureEvent refreshTokenFailureEvent) {
        LOG.debug("Handling refresh token failure");
        final Intent activityIntent = new Intent(application, EnterPasswordActivity.class);
        // Needed because the activity is started from the Application context rather than from an
        // Activity; Android refuses such a start without a new task.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(activityIntent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSync(final SyncEvent syncEvent) {
        // Either count alone is enough: 0 logs and 2 types changed triggers both refreshes, while
        // 0 and 0 skips them. Reminders and the floating timer are not refreshed on sync.
        if (syncEvent.getNumberOfLogsChanged() > 0 || syncEvent.getNumberOfTypesChanged() > 0) {
            backgroundExecutor.execute(() -> statusBarNotificationManager.updateNotifications(application));
            widgetHandlerManager.update();
        }
    }

    @Subscribe
    public void onTypeChange(final TypeChangeEvent typeChangeEvent) {
        LOG.debug("Handling type change");
        backgroundExecutor.execute(() -> statusBarNotificationManager.updateNotifications(application));
        widgetHandlerManager.update();
    }

    @Subscribe
    public void onTodoChange(final TodoChangeEvent todoChangeEvent) {
        widgetHandlerManager.update();
    }
}
