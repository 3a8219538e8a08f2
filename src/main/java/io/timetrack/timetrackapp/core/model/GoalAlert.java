package io.timetrack.timetrackapp.core.model;

import android.content.Context;

import io.timetrack.timetrackapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goal notification at an offset from the moment the goal is reached: negative seconds are
 * before it, positive after. Two alerts are equal when their offsets are.
 */
public class GoalAlert implements Serializable {

    private static final int[] OFFSETS = {0, -60, -300, -600, -900, -1800, -3600, -7200, 60, 300, 600, 900};

    private final int secondsAfterGoal;
    private final String description;
    private GoalAlertType goalAlertType = GoalAlertType.GoalAlertTypeSingle;

    public GoalAlert(int secondsAfterGoal, String description) {
        this.secondsAfterGoal = secondsAfterGoal;
        this.description = description;
    }

    /**
     * The offsets a goal can be given, in the order they are offered.
     */
    public static List<GoalAlert> goalAlertList() {
        List<GoalAlert> alerts = new ArrayList<>();
        for (int offset : OFFSETS) {
            alerts.add(new GoalAlert(offset, ""));
        }
        return alerts;
    }

    /**
     * The given description, or one made from the offset in minutes.
     */
    public String description(Context context) {
        if (description != null && !description.isEmpty()) {
            return description;
        }
        if (secondsAfterGoal == 0) {
            return context.getString(R.string.goals_field_alerts_at_time_of_event);
        } else if (secondsAfterGoal < 0) {
            return String.format(context.getString(R.string.goals_field_alerts_before_event), -secondsAfterGoal / 60);
        }
        return String.format(context.getString(R.string.goals_field_alerts_after_event), secondsAfterGoal / 60);
    }

    public int getSecondsAfterGoal() {
        return secondsAfterGoal;
    }

    public void setGoalAlertType(GoalAlertType goalAlertType) {
        this.goalAlertType = goalAlertType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoalAlert && ((GoalAlert) o).secondsAfterGoal == secondsAfterGoal;
    }

    @Override
    public int hashCode() {
        return secondsAfterGoal;
    }
}
