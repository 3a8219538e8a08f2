/*
 * Adapts the shared activities view model to the widget. It is its own Listener, so base-class
 * callbacks land here, and any view-model change or pomodoro or countdown alert ends in a
 * broadcast that makes ActivitiesWidgetProvider refresh its lists. Id-based entry points let the
 * provider act on raw ids from click extras by looking up the log or type first. Comment prompts
 * open MainActivity; the remaining show callbacks do nothing.
 */
package io.timetrack.timetrackapp.widget.activities;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.ui.activities.ActivitiesViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetActivitiesViewModel extends ActivitiesViewModel implements ActivitiesViewModel.Listener {
    private static final Logger LOG = LoggerFactory.getLogger(WidgetActivitiesViewModel.class);
    protected Context context;
    /**
     * Type id of a pending pomodoro-start choice. 0L is the cleared value, set by
     * cancelPomodoroAlert and by both start actions.
     */
    private Long pomodoroAlert = 0L;
    private Long countwodnAlert = 0L;

    /**
     * this cannot be passed to super, so null goes up and listener is set right after.
     */
    public WidgetActivitiesViewModel(ActivityManager activityManager, TypeManager typeManager, FieldManager fieldManager, UserManager userManager, DateManager dateManager, Context context) {
        super(activityManager, typeManager, fieldManager, userManager, dateManager, context, null);
        this.listener = this;
        this.context = context;
    }

    /*
    Broadcasts an update request to all placed activities widgets.
     */
    private void updateWidgets(Context context) {
        // Does nothing when no widget is placed. Otherwise one broadcast carrying all ids reaches
        // the provider, whose onReceive sees the update action without a button key and calls
        // updateCollection.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, ActivitiesWidgetProvider.class);
        int[] ids = appWidgetManager.getAppWidgetIds(widget);
        if (ids.length > 0) {
            for (int appWidgetId : ids) {
                LOG.debug("Updating widget : " + appWidgetId);
            }
            Intent updateIntent = new Intent(context, ActivitiesWidgetProvider.class);
            updateIntent.setAction("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_UPDATE");
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(updateIntent);

        }
    }

    /**
     * Clears the alert and rootGroup, then notifies listener, which is this object, so
     * viewModelChanged broadcasts the refresh.
     */
    public void cancelPomodoroAlert() {
        setPomodoroAlert(0L);
        rootGroup = null;
        listener.viewModelChanged(this, null);
    }

    public Long getPomodoroAlert() {
        return pomodoroAlert;
    }

    public boolean hasActivePomodoros() {
        return activityManager.hasActivePomodoros();
    }

    /**
     * Handlers are annotated here so EventBus treats them as subscribers on this subclass; each
     * one delegates to the base handler.
     */
    @Override
    @Subscribe
    public void onLogChange(LogChangeEvent event) {
        LOG.debug("Logger errors in super onLogChange?!");
        super.onLogChange(event);
    }

    @Override
    public void onOccurrenceLogged(ActivityLog occurrence, Type type) {

    }

    @Override
    @Subscribe
    public void onSync(SyncEvent event) {
        super.onSync(event);
    }

    @Override
    @Subscribe
    public void onTypeChange(TypeChangeEvent event) {
        super.onTypeChange(event);
    }

    /**
     * Unknown ids are ignored. Pause logs the id first, while resume and stop log only when the
     * lookup fails.
     */
    public void pauseActivityId(Long id) {
        LOG.debug("Pausing: " + id);
        ActivityLog log = this.activityManager.findById(id);
        if (log != null) {
            this.pausePressed(log);
        }
    }

    /**
     * The up type's id is checked first and answered with Type.upType() itself; any other id goes
     * through typeManager.findById. id must be non-null because equals is called on it.
     */
    public void pressOnTypeId(Long id) {
        LOG.debug("pressOnTypeId: " + id);
        if (id.equals(Type.upType().getId())) {
            pressOnType(Type.upType());
        } else {
            Type type = this.typeManager.findById(id);
            pressOnType(type);
        }
    }

    public void resumeActivityId(Long id) {
        ActivityLog log = this.activityManager.findById(id);
        if (log != null) {
            this.resumePressed(log);
        } else {
            LOG.debug("Can't find activity to resume: " + id);
        }
    }

    public void setPomodoroAlert(Long pomodoroAlert) {
        this.pomodoroAlert = pomodoroAlert;
    }

    /**
     * Opens MainActivity with the ENTER_COMMENT action and the log id under "id".
     * FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
     */
    @Override
    public void showCommentOnStart(ActivityLog log) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("id", log.getId());
        intent.setAction("io.timetrack.timetrackapp.ENTER_COMMENT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void showCommentOnStop(ActivityLog log) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("id", log.getId());
        intent.setAction("io.timetrack.timetrackapp.ENTER_COMMENT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records the type id and rebroadcasts so the widgets redraw; showPomodoroAlert does the same
     * with pomodoroAlert.
     */
    @Override
    public void showCountdownAlert(Type type) {
        countwodnAlert = type.getId();
        updateWidgets(context);
    }

    @Override
    public void showEditActivity(ActivityLog log) { }

    @Override
    public void showFieldValues(ActivityLog log, Field field) {
    }

    @Override
    public void showPauseAlert(ActivityLog log) {
    }

    @Override
    public void showPomodoroAlert(Type type) {
        pomodoroAlert = type.getId();
        updateWidgets(context);
    }

    @Override
    public void showPremiumRequired(String message) {

    }

    @Override
    public void showResumeAlert(ActivityLog log) {

    }

    @Override
    public void showStartAlert(Type type) {

    }

    @Override
    public void showStopAlert(ActivityLog log) {

    }

    public void stopActivityId(Long id) {
        ActivityLog log = this.activityManager.findById(id);
        if (log != null) {
            this.stopPressed(log);
        } else {
            LOG.debug("Can't find activity to stop: " + id);
        }
    }

    /**
     * Every base-class change ends here and triggers a widget refresh broadcast.
     */
    @Override
    public void viewModelChanged(ActivitiesViewModel viewModel, LogChangeEvent event) {
        LOG.debug("");
        updateWidgets(context);

    }
}
