package io.timetrack.timetrackapp.widget.todos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides data to the scrollable ListView inside the Todos widget.
 *
 * Each row shows:
 * - A colored dot (activity type color)
 * - A checkbox/checkmark (tap to complete/start)
 * - Todo description
 * - Activity type name (dimmer)
 * - Running indicator and elapsed timer if the todo has a running activity log
 */
public class TodoRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final TodoManager todoManager;
    private final TypeManager typeManager;
    private final ActivityManager activityManager;

    /**
     * Replaced rather than cleared on each load; its order defines the list positions.
     */
    private List<TodoItem> items = new ArrayList<>();
    private Map<Long, ActivityLog> runningByTodoId = new HashMap<>();

    public TodoRemoteViewsFactory(Context context, TodoManager todoManager,
                                   TypeManager typeManager, ActivityManager activityManager) {
        this.context = context;
        this.todoManager = todoManager;
        this.typeManager = typeManager;
        this.activityManager = activityManager;
    }

    /** A simple holder combining todo data with its activity type. */
    public static class TodoItem {
        final Todo todo;
        final Type type;
        final boolean completed;

        public TodoItem(Todo todo, Type type, boolean completed) {
            this.todo = todo;
            this.type = type;
            this.completed = completed;
        }
    }

    /**
     * Creates a small circle bitmap in the given color.
     */
    private Bitmap createColorDot(int color, int sizeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to whole pixels by truncation; for example, 10 dp at density 2.75 gives 27
        // px and a circle of radius 13.5 filling the square bitmap.
        int size = (int)(sizeDp * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        float radius = size / 2.0f;
        canvas.drawCircle(radius, radius, radius, paint);

        return bitmap;
    }

    private String formatRecurrenceDays(int mask) {
        String[] dayNames = {"S", "M", "T", "W", "T", "F", "S"};
        StringBuilder sb = new StringBuilder();
        // Bit i of the mask selects letter i, and bits above 6 are ignored; for example, mask 62
        // (bits 1 to 5) gives "·MTWTF·".
        for (int i = 0; i < 7; i++) {
            if ((mask & (1 << i)) != 0) {
                sb.append(dayNames[i]);
            } else {
                sb.append("·");  // middle dot for days off
            }
        }
        return sb.toString();
    }

    private int getTextColor() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = prefs.getString("widget_theme", "dark");
        // An unset preference counts as "dark"; any theme name containing "white" also gives white
        // text, and all others give black.
        if (theme.equals("dark") || theme.contains("white")) {
            return Color.WHITE;
        } else {
            return Color.BLACK;
        }
    }

    @Override
    public void onCreate() {
        loadData();
    }

    @Override
    public void onDataSetChanged() {
        loadData();
    }

    private void loadData() {
        // New collections are built each time, so nothing from the previous load survives.
        items = new ArrayList<>();
        runningByTodoId = new HashMap<>();

        // Get running activities to show the running indicator
        List<ActivityLog> runningActivities = activityManager.findCurrentActivities();
        for (ActivityLog log : runningActivities) {
            if (log.getTodoId() > 0) {
                runningByTodoId.put(log.getTodoId(), log);
            }
        }

        // Uncompleted todos first
        List<Todo> uncompleted = todoManager.findUncompletedToday();
        for (Todo todo : uncompleted) {
            // getViewAt allows for a null type here.
            Type type = typeManager.findById(todo.getTypeId());
            items.add(new TodoItem(todo, type, false));
        }

        // Completed todos below
        List<Todo> completed = todoManager.findCompletedToday();
        for (Todo todo : completed) {
            Type type = typeManager.findById(todo.getTypeId());
            items.add(new TodoItem(todo, type, true));
        }
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A position beyond the snapshot yields null.
        if (position >= items.size()) {
            return null;
        }

        TodoItem item = items.get(position);
        Todo todo = item.todo;
        Type type = item.type;
        boolean completed = item.completed;

        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.row_todo_widget);

        int textColor = getTextColor();

        // Description
        String description = todo.getDescription();
        if (description == null || description.isEmpty()) {
            description = type != null ? type.getName() : "Todo";
        }
        row.setTextViewText(R.id.txtTodoDescription, description);
        row.setTextColor(R.id.txtTodoDescription, textColor);

        // Activity type name (only show if different from description)
        if (type != null && !type.getName().equals(description)) {
            row.setTextViewText(R.id.txtActivityType, type.getName());
            row.setTextColor(R.id.txtActivityType, textColor);
            row.setViewVisibility(R.id.txtActivityType, View.VISIBLE);
        } else {
            row.setViewVisibility(R.id.txtActivityType, View.GONE);
        }

        // Color dot
        if (type != null) {
            Bitmap dot = createColorDot(type.getColor(), 10);
            row.setImageViewBitmap(R.id.todoColorDot, dot);
        }

        // Checkbox/checkmark state
        if (completed) {
            row.setImageViewResource(R.id.todoCheckbox, android.R.drawable.checkbox_on_background);
            row.setFloat(R.id.txtTodoDescription, "setAlpha", 0.4f);
            row.setFloat(R.id.txtActivityType, "setAlpha", 0.3f);
        } else {
            row.setImageViewResource(R.id.todoCheckbox, android.R.drawable.checkbox_off_background);
            row.setFloat(R.id.txtTodoDescription, "setAlpha", 1.0f);
            row.setFloat(R.id.txtActivityType, "setAlpha", 0.6f);
        }

        // Running indicator and chronometer
        ActivityLog runningLog = runningByTodoId.get(todo.getId());
        // The timer is shown only for a log that is in the map, is in the RUNNING state and has a
        // start time.
        if (runningLog != null && runningLog.getState() == ActivityLog.ActivityLogState.RUNNING && runningLog.getStart() != null) {
            row.setViewVisibility(R.id.runningIndicator, View.VISIBLE);
            // Green dot for running
            Bitmap runningDot = createColorDot(0xFF4CAF50, 6);  // green
            row.setImageViewBitmap(R.id.runningDot, runningDot);
            // Elapsed timer counting UP
            long elapsed = System.currentTimeMillis() - runningLog.getStart().getTime();
            long chronometerBase = SystemClock.elapsedRealtime() - elapsed;
            row.setChronometer(R.id.activityTimer, chronometerBase, null, true);
        } else {
            row.setViewVisibility(R.id.runningIndicator, View.GONE);
            // Stopped at a base of now, so the hidden timer reads zero.
            row.setChronometer(R.id.activityTimer, SystemClock.elapsedRealtime(), null, false);
        }

        // Day-of-week indicator for recurring todos
        if (todo.getKind() == 1) {
            row.setTextViewText(R.id.recurrenceInfo, formatRecurrenceDays(todo.getRecurrenceMask()));
            row.setTextColor(R.id.recurrenceInfo, textColor);
            row.setViewVisibility(R.id.recurrenceInfo, View.VISIBLE);
        } else {
            row.setViewVisibility(R.id.recurrenceInfo, View.GONE);
        }

        // Tap on checkbox area → complete the todo / start tracking
        Bundle clickBundle = new Bundle();
        clickBundle.putLong("todo_id", todo.getId());
        clickBundle.putLong("type_id", todo.getTypeId());
        clickBundle.putBoolean("completed", completed);
        clickBundle.putInt("todo_kind", todo.getKind());
        Intent clickIntent = new Intent();
        clickIntent.putExtras(clickBundle);
        row.setOnClickFillInIntent(R.id.todoCheckbox, clickIntent);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        if (position < items.size()) {
            return items.get(position).todo.getId();
        }
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
