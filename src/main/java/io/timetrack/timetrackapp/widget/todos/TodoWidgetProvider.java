package io.timetrack.timetrackapp.widget.todos;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.model.Todo;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Widget provider for the Todos widget.
 *
 * Tapping a todo row completes/starts the todo via a broadcast to this provider.
 */
public class TodoWidgetProvider extends AppWidgetProvider {

    private static final Logger LOG = LoggerFactory.getLogger(TodoWidgetProvider.class);

    @Inject
    TodoManager todoManager;
    @Inject
    ActivityManager activityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come first, because drawWidget and handleTodoClick read the injected managers and
        // onUpdate is reached through super.onReceive.
        MainApplication.inject(this);

        String action = intent.getAction();
        if (action == null) {
            // With no action there is nothing to route, so the base class handles it.
            super.onReceive(context, intent);
            return;
        }

        if (action.equals("io.timetrack.timetrackapp.TODO_WIDGET_UPDATE")) {
            updateCollection(context);
        } else if (action.equals("io.timetrack.timetrackapp.TODO_WIDGET_CLICK")) {
            handleTodoClick(context, intent);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context ctxt, AppWidgetManager mgr, int[] appWidgetIds) {
        // Redraws only the IDs passed in; the base onUpdate is not called.
        for (int widgetId : appWidgetIds) {
            drawWidget(ctxt, widgetId);
        }
    }

    /**
     * Draws the widget layout synchronously. Called by onUpdate() and updateCollection().
     */
    private void drawWidget(Context ctxt, int widgetId) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctxt);
        RemoteViews widget = new RemoteViews(ctxt.getPackageName(), R.layout.widget_todos);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
        String theme = prefs.getString("widget_theme", "dark");
        if (theme.equals("dark")) {
            widget.setInt(R.id.todoWidgetContainer, "setBackgroundResource", R.drawable.counter_white_background);
        } else {
            widget.setInt(R.id.todoWidgetContainer, "setBackgroundResource", R.drawable.gradient_counter);
        }

        boolean isDark = theme.equals("dark") || theme.contains("white");
        int textColor = isDark ? Color.WHITE : Color.BLACK;
        widget.setTextViewText(R.id.todoHeader, ctxt.getString(R.string.todos_label));
        widget.setTextColor(R.id.todoHeader, textColor);

        // Show completion count in header
        int uncompleted = todoManager.findUncompletedToday().size();
        int completed = todoManager.findCompletedToday().size();
        int total = uncompleted + completed;
        widget.setTextViewText(R.id.todoCount, completed + "/" + total);
        widget.setTextColor(R.id.todoCount, textColor);

        // Show/hide empty state
        if (total == 0) {
            widget.setViewVisibility(R.id.todoListView, android.view.View.GONE);
            widget.setViewVisibility(R.id.emptyView, android.view.View.VISIBLE);
            widget.setTextColor(R.id.emptyView, textColor);
        } else {
            widget.setViewVisibility(R.id.todoListView, android.view.View.VISIBLE);
            widget.setViewVisibility(R.id.emptyView, android.view.View.GONE);
        }

        // Set up ListView
        Intent serviceIntent = new Intent(ctxt, TodoWidgetService.class);
        widget.setRemoteAdapter(R.id.todoListView, serviceIntent);
        widget.setEmptyView(R.id.todoListView, R.id.emptyView);

        // Pending intent template for clicks
        Intent clickIntent = new Intent(ctxt, TodoWidgetProvider.class);
        clickIntent.setAction("io.timetrack.timetrackapp.TODO_WIDGET_CLICK");
        // Mutable so the host can merge each row's fill-in extras into this broadcast; request
        // code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for all instances.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(ctxt, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        widget.setPendingIntentTemplate(R.id.todoListView, clickPendingIntent);

        // Replaces this instance's whole layout with the one built above.
        mgr.updateAppWidget(widgetId, widget);
        // Also notify the adapter so the ListView refreshes item data
        mgr.notifyAppWidgetViewDataChanged(widgetId, R.id.todoListView);
    }

    private void handleTodoClick(Context context, Intent intent) {
        // -1 marks a missing extra, so a broadcast without row extras stops at the check below and
        // does not refresh.
        long todoId = intent.getLongExtra("todo_id", -1);
        long typeId = intent.getLongExtra("type_id", -1);
        boolean completed = intent.getBooleanExtra("completed", false);
        int kind = intent.getIntExtra("todo_kind", 0);

        LOG.debug("Widget click: todoId={}, typeId={}, completed={}, kind={}", todoId, typeId, completed, kind);

        if (todoId < 0 || typeId < 0) {
            return;
        }

        // Taps on completed rows change nothing but still refresh the widget.
        if (!completed) {
            Todo todo = todoManager.findById(todoId);
            if (todo != null) {
                if (todo.getKind() == 0) {
                    todoManager.completeClassic(todo);
                } else {
                    todoManager.completeRecurringToday(todo);
                }
                activityManager.startWithTodo(typeId, "", todoId);
                LOG.debug("Started typeId={} with todoId={}", typeId, todoId);
            }
        }

        // Redraws every instance so the count, checkmarks and timer reflect the change.
        updateCollection(context);
    }

    /**
     * Looks up all instances of this provider and redraws each one; each redraw also triggers a
     * list data reload.
     */
    private void updateCollection(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName thisProvider = new ComponentName(context, TodoWidgetProvider.class);
        int[] widgetIds = mgr.getAppWidgetIds(thisProvider);
        for (int widgetId : widgetIds) {
            drawWidget(context, widgetId);
        }
    }
}
