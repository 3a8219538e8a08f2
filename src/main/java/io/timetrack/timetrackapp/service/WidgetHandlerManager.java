package io.timetrack.timetrackapp.service;

import android.content.Context;
import android.content.Intent;

import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetProvider;
import io.timetrack.timetrackapp.widget.goals.GoalsWidgetProvider;
import io.timetrack.timetrackapp.widget.todos.TodoWidgetProvider;

/**
 * Asks the home-screen widgets to redraw after data changes, with the refresh action each provider
 * listens for.
 */
public class WidgetHandlerManager {
    private final Context context;

    public WidgetHandlerManager(Context context) {
        this.context = context;
    }

    public void update() {
        updateWidgets(context);
    }

    public void updateWidgets(Context context) {
        context.sendBroadcast(new Intent(context, ActivitiesWidgetProvider.class).setAction("io.timetrack.timetrackapp.ACTIVITIES_WIDGET_UPDATE"));
        context.sendBroadcast(new Intent(context, GoalsWidgetProvider.class).setAction("io.timetrack.timetrackapp.GOALS_VIEW_MODEL_UPDATE"));
        context.sendBroadcast(new Intent(context, TodoWidgetProvider.class).setAction("io.timetrack.timetrackapp.TODO_WIDGET_UPDATE"));
    }
}
