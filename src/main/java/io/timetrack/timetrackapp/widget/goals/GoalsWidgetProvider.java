/*
 * Widget provider for the goals list. onUpdate builds each widget instance's layout, binds its
 * list to GoalsWidgetService, and sets the theme background and a click template. onReceive turns
 * broadcasts into list data refreshes. A refresh asks AppWidgetManager to notify the list data of
 * every instance of this provider. Both WidgetGoalsViewModel's change broadcast and taps on list
 * rows arrive here.
 */
package io.timetrack.timetrackapp.widget.goals;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import io.timetrack.timetrackapp.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoalsWidgetProvider extends AppWidgetProvider {

    private static final Logger LOG = LoggerFactory.getLogger(GoalsWidgetProvider.class);


    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("Receive: " + intent.getAction());
        // Both branches notify the same list for all instances; super.onReceive still runs
        // afterwards, so standard widget broadcasts reach onUpdate.
        if ("io.timetrack.timetrackapp.GOALS_VIEW_MODEL_UPDATE".equals(intent.getAction())) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context, getClass())),
                    R.id.goalsList);
        } else {
            updateCollection(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context ctxt, AppWidgetManager mgr, int[] appWidgetIds) {
        super.onUpdate(ctxt, mgr, appWidgetIds);
        LOG.debug("onUpdate called");
        for (int widgetId : appWidgetIds) {
            drawWidget(ctxt, widgetId);
        }
    }

    private void drawWidget(Context ctxt, int widgetId) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctxt);

        RemoteViews widget = new RemoteViews(ctxt.getPackageName(),
                R.layout.widget_goals);
        // List view itself
        Intent listIntent = new Intent(ctxt, GoalsWidgetService.class);
        // Ties the adapter request to one widget instance's ID.
        listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        widget.setRemoteAdapter(R.id.goalsList, listIntent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
        String theme = prefs.getString("widget_theme", "dark");
        // The dark theme styles only the label; every other theme puts the gradient on the whole
        // container instead.
        if (theme.equals("dark")) {
            widget.setInt(R.id.goalsListLabel, "setBackgroundResource", R.drawable.counter_white_background);
        } else {
            widget.setInt(R.id.container, "setBackgroundResource", R.drawable.gradient_counter);
        }
        Intent mainIntent = new Intent(ctxt, getClass());
        // Broadcasts back to this provider with no action set, so a tap falls into the else branch
        // of onReceive and causes a refresh.
        PendingIntent startActivityPendingIntent = PendingIntent.getBroadcast(ctxt, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Pending intent template to open new views
        widget.setPendingIntentTemplate(R.id.goalsList, startActivityPendingIntent);

        mgr.updateAppWidget(widgetId, widget);
    }

    private void updateCollection(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context, getClass())),
                R.id.goalsList);
    }

}
