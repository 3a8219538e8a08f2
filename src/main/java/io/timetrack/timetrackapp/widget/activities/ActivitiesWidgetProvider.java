/*
 * Drives the home-screen activities widget. onUpdate and refresh broadcasts lay out each placed
 * widget with a list backed by ActivitiesWidgetService and a click template that broadcasts back
 * to this provider. onReceive turns those clicks into calls on the widget view models. A click is
 * recognised by its button-key extra. A broadcast with no key and one of the two update actions
 * triggers updateCollection instead. Fields are injected only after super.onReceive has already
 * dispatched standard widget broadcasts such as onUpdate, so drawWidget and updateCollection use
 * none of them.
 */
package io.timetrack.timetrackapp.widget.activities;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.MainActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitiesWidgetProvider extends AppWidgetProvider {
    private static final Logger LOG = LoggerFactory.getLogger(ActivitiesWidgetProvider.class);

    /**
     * Filled by MainApplication.inject inside onReceive and null until then.
     */
    @Inject protected WidgetActivitiesViewModel activitiesViewModel;
    @Inject protected WidgetPomodoroViewModel pomodoroViewModel;
    @Inject protected EventBus bus;
    @Inject protected TypeManager typeManager;

    /**
     * Builds the full RemoteViews for one widget id and pushes it. The adapter intent carries that
     * id to the list service. A stored theme of "dark", which is also the default when nothing is
     * stored, picks the dark background; any other value picks the white one.
     */
    private void drawWidget(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Intent intent = new Intent(context, ActivitiesWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        rv.setRemoteAdapter(R.id.widget_list_view, intent);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = sharedPref.getString("widget_theme", "dark");
        if (theme.equals("dark")) {
            rv.setInt(R.id.widget_scrollview, "setBackgroundResource", R.drawable.widget_list_header_bg);
        } else {
            rv.setInt(R.id.widget_scrollview, "setBackgroundResource", R.drawable.widget_list_header_bg_white);
            if (theme.contains("white")) {
            }

        }
        // Template for list-item clicks: each item's fill-in intent is merged into this broadcast,
        // so a click arrives with this update action plus the item's extras.
        Intent active = new Intent(context, getClass());
        active.setAction("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_UPDATE");

        int flags = 0;
        // From Android 12 a PendingIntent must declare its mutability, and it must be mutable for
        // item fill-ins to merge. Request code 0 with an identical intent gives every widget one
        // shared PendingIntent, refreshed in place by FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, active, flags);
            rv.setPendingIntentTemplate(R.id.widget_list_view, pendingIntent);

        } else {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.widget_list_view, pendingIntent);

        }

        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    /**
     * Refreshes every placed instance of this provider. notifyAppWidgetViewDataChanged makes each
     * list re-query its RemoteViewsFactory. On API 36 and above each widget is also fully redrawn
     * through drawWidget.
     */
    private void updateCollection(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view);
        if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
            for (int appWidgetId : appWidgetIds) {
                drawWidget(context, appWidgetId);
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context arg0, AppWidgetManager arg1, int arg2, Bundle arg3) {
        super.onAppWidgetOptionsChanged(arg0, arg1, arg2, arg3);
        LOG.debug(" onAppWidgetOptionsChanged: "+this);

    }

    @Override
    public void onDeleted(Context arg0, int[] arg1) {
        super.onDeleted(arg0, arg1);
        LOG.debug(" onDeleted: "+this);
    }

    @Override
    public void onDisabled(Context arg0) {
        super.onDisabled(arg0);
        LOG.debug("onDisabled: "+this);
    }

    @Override
    public void onEnabled(Context arg0) {
        super.onEnabled(arg0);
        LOG.debug("onEnabled: "+this);
    }

    /**
     * super.onReceive first routes the standard widget actions to the lifecycle callbacks.
     * Injection follows because a fresh receiver instance handles each broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        MainApplication.inject(this);

        // action stays null when there are no extras or no button key. So every branch below that
        // calls getExtras() runs only when extras exist, and getLong yields 0 for a missing id.
        String action = null;
        if (intent.getExtras() != null) {
            action = intent.getExtras().getString("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_BUTTON_KEY");
        }
        LOG.debug("onReceive: "+action);

        LOG.debug("onReceiveAction: "+intent.getAction());

        // Pomodoro buttons count only while a pomodoro is active; otherwise they match nothing at
        // all. Break, reset and resume post a LogChangeEvent after the view-model call. For
        // example, RESET with an active pomodoro calls reset() and then posts; with none active it
        // does nothing.
        if (activitiesViewModel.hasActivePomodoros()) {
            pomodoroViewModel.getCurrentPomodoro();
            if ("io.timetrack.timetrackapp.POMODORO_WIDGET_BREAK".equals(action)) {
                pomodoroViewModel.pressedBreak();
                bus.post(new LogChangeEvent());
            }
            else if ("io.timetrack.timetrackapp.POMODORO_WIDGET_CANCEL".equals(action)) {
                pomodoroViewModel.pressedCancel();
            }
            else if ("io.timetrack.timetrackapp.POMODORO_WIDGET_RESET".equals(action)) {
                pomodoroViewModel.reset();
                bus.post(new LogChangeEvent());
            }
            else if ("io.timetrack.timetrackapp.POMODORO_WIDGET_RESUME".equals(action)) {
                pomodoroViewModel.resumePomodoro();
                bus.post(new LogChangeEvent());
            }
            else if ("io.timetrack.timetrackapp.POMODORO_WIDGET_START_NEW".equals(action)) {
                pomodoroViewModel.pressedStartNew();
            }
            else if ("io.timetrack.timetrackapp.POMODORO_WIDGET_TYPE".equals(action)) {
                Long typeId = intent.getExtras().getLong("activityTypeId");
                final Type type = typeManager.findById(typeId);
                pomodoroViewModel.pressOnType(type);
            }
        }
        // This chain runs whether or not the pomodoro block did, and at most one branch matches
        // because the action strings all differ.
        if ("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_TYPE".equals(action)) {
            Long typeId = intent.getExtras().getLong("activityTypeId");

            activitiesViewModel.pressOnTypeId(typeId);
        }
        else if ("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_STOP".equals(action)) {
            Long id = intent.getExtras().getLong("activityId");
            activitiesViewModel.stopActivityId(id);
        }

        else if ("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_PAUSE".equals(action)) {
            Long id = intent.getExtras().getLong("activityId");
            activitiesViewModel.pauseActivityId(id);
        }
        else if ("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_RESUME".equals(action)) {
            Long id = intent.getExtras().getLong("activityId");
            activitiesViewModel.resumeActivityId(id);
        }
        else if ("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_CLICK".equals(action)) {
            // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);


        }
        else if ("io.timetrack.timetrackapp.START_USUAL".equals(action)) {
            Long id = intent.getExtras().getLong("activityId");

            // Both start choices zero pomodoroAlert, its cleared value, before starting the type
            // as a plain activity or as a pomodoro.
            activitiesViewModel.setPomodoroAlert(0L);
            activitiesViewModel.forceStart(id);
        }
        else if ("io.timetrack.timetrackapp.START_CANCEL".equals(action)) {
            activitiesViewModel.cancelPomodoroAlert();
        }
        else if ("io.timetrack.timetrackapp.START_POMODORO".equals(action)) {
            long id = intent.getExtras().getLong("activityId");

            activitiesViewModel.setPomodoroAlert(0L);
            activitiesViewModel.startPomodoroWithTypeId(id);
        }

        // Refresh path: WidgetActivitiesViewModel.updateWidgets sends the update action with
        // widget ids but no button key. A list click carries the same action but a non-null key,
        // so it skips this.
        if (action == null && ("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_UPDATE".equals(intent.getAction())
                || "io.timetrack.timetrackapp.ACTIVITIES_VIEW_MODEL_UPDATE".equals(intent.getAction()))) {
            updateCollection(context, intent);
        }
    }

    @Override
    public void onRestored(Context arg0, int[] arg1, int[] arg2) {
        super.onRestored(arg0, arg1, arg2);
        LOG.debug("onRestored: "+this);
    }

    /**
     * Each listed widget is laid out from scratch; an empty array draws nothing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LOG.debug("onUpdate: "+appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            drawWidget(context, appWidgetId);
        }
    }
}
