/*
 * Holds a fixed catalogue of twelve goal-alert choices, built from string resources at
 * construction, plus a replaceable selected list. The activity sets the selected list and then
 * changes it through the getter. It stays null until setSelectedAlerts is called, so it must be
 * set before the adapter binds rows.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Context;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.GoalAlert;

import java.util.ArrayList;
import java.util.List;

class SelectAlertsViewModel {

    private List<GoalAlert> alerts = new ArrayList<>();
    private List<GoalAlert> selectedAlerts;

    public SelectAlertsViewModel(Context context) {

        // add default available alerts
        alerts.add(new GoalAlert(0, context.getString(R.string.goals_field_alerts_at_time_of_event)));
        // The number put into the text equals the offset's absolute value divided by 60, e.g. -300
        // gives 5 and -7200 gives 120; negative offsets use the before-event string.
        alerts.add(new GoalAlert(-60, String.format(context.getString(R.string.goals_field_alerts_before_event), 1)));
        alerts.add(new GoalAlert(-300, String.format(context.getString(R.string.goals_field_alerts_before_event), 5)));
        alerts.add(new GoalAlert(-600, String.format(context.getString(R.string.goals_field_alerts_before_event), 10)));
        alerts.add(new GoalAlert(-900, String.format(context.getString(R.string.goals_field_alerts_before_event), 15)));
        alerts.add(new GoalAlert(-1800, String.format(context.getString(R.string.goals_field_alerts_before_event), 30)));
        alerts.add(new GoalAlert(-3600, String.format(context.getString(R.string.goals_field_alerts_before_event), 60)));
        alerts.add(new GoalAlert(-7200, String.format(context.getString(R.string.goals_field_alerts_before_event), 120)));
        // Positive offsets use the after-event string and stop at 900 (15), while the before-event
        // choices go down to -7200.
        alerts.add(new GoalAlert(60, String.format(context.getString(R.string.goals_field_alerts_after_event), 1)));
        alerts.add(new GoalAlert(300, String.format(context.getString(R.string.goals_field_alerts_after_event), 5)));
        alerts.add(new GoalAlert(600, String.format(context.getString(R.string.goals_field_alerts_after_event), 10)));
        alerts.add(new GoalAlert(900, String.format(context.getString(R.string.goals_field_alerts_after_event), 15)));
    }

    /**
     * Returns the live list rather than a copy, so the adapter's positions index it directly.
     */
    public List<GoalAlert> getAlerts() {
        return alerts;
    }

    /**
     * Returns the live list; the activity's toggle changes it in place.
     */
    public List<GoalAlert> getSelectedAlerts() {
        return selectedAlerts;
    }

    /**
     * Stores the given list by reference without copying it.
     */
    public void setSelectedAlerts(List<GoalAlert> selectedAlerts) {
        this.selectedAlerts = selectedAlerts;
    }
}
