package io.timetrack.timetrackapp.ui.goals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalAlert;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds the goal being edited. Every change is written to the goal and reported through
 * onModelChange; save stores it and reports onSave, or reports an error.
 */
public class EditGoalViewModel {

    /**
     * The duration periods come first in GoalDurationType; an occurrence period sits this many
     * places after the duration period of the same length (PER_DAY and OCCURRENCES_PER_DAY).
     */
    private static final int OCCURRENCE_OFFSET = 6;

    public interface Listener {
        void onModelChange(EditGoalViewModel model);

        void onSave();

        void showError(String message);

        void playSound(String key);
    }

    private final Context context;
    private final Listener listener;
    private final Goal goal;
    private final GoalManager goalManager;

    public EditGoalViewModel(Context context, Listener listener, Goal goal, GoalManager goalManager) {
        this.context = context;
        this.listener = listener;
        this.goal = goal;
        this.goalManager = goalManager;
    }

    private void changed() {
        listener.onModelChange(this);
    }

    public List<GoalAlert> getAlerts() {
        return goal.getAlerts() != null ? goal.getAlerts() : new ArrayList<>();
    }

    /**
     * A duration goal shows hours and minutes, for example "1h 30m".
     */
    public String getDurationTitle() {
        return DateUtils.hmDuration(goal.getDuration());
    }

    public String getGoalName() {
        return goal.getName() != null ? goal.getName() : "";
    }

    public Goal.GoalDurationType getGoalPeriodType() {
        return goal.getGoalDurationType();
    }

    /**
     * The name of the goal's notification channel, the default goal channel when it has none.
     */
    public String getGoalSoundTitle() {
        String channelId = goal.getChannelId() != null ? goal.getChannelId() : "GOAL_CHANNEL_ID";
        NotificationChannel channel = context.getSystemService(NotificationManager.class).getNotificationChannel(channelId);
        return channel != null ? channel.getName().toString() : "";
    }

    public String getOccurrenceTitle() {
        return String.valueOf(goal.getDuration());
    }

    /**
     * The period's entry in array_goal_durations, or in array_goal_based_on_durations for an
     * occurrence goal; both arrays follow the GoalDurationType order.
     */
    public String getPeriodTitle() {
        int ordinal = goal.getGoalDurationType().ordinal();
        if (isDurationBased()) {
            return context.getResources().getStringArray(R.array.array_goal_durations)[ordinal];
        }
        return context.getResources().getStringArray(R.array.array_goal_based_on_durations)[ordinal - Goal.GoalDurationType.OCCURRENCES_PER_DAY.ordinal()];
    }

    public Set<String> getTags() {
        return goal.getTags();
    }

    public String getTypesName() {
        int count = goal.getTypeIds() != null ? goal.getTypeIds().size() : 0;
        if (count == 0) {
            return context.getString(R.string.select_type);
        }
        return String.format(context.getString(R.string.number_of_types_selected), count);
    }

    public boolean isDurationBased() {
        return !goal.isOccurrenceGoal();
    }

    public void save() {
        if (goal.getName() == null || goal.getName().trim().isEmpty()) {
            listener.showError(context.getString(R.string.name_is_empty));
            return;
        }
        if (goal.isNew()) {
            goalManager.save(goal);
        } else {
            goalManager.update(goal);
        }
        listener.onSave();
    }

    public void setAlerts(List<GoalAlert> alerts) {
        goal.setAlerts(alerts);
        changed();
    }

    /**
     * Moves the goal to the period of the same length of the other kind and starts it from a
     * plain amount: one hour, or one occurrence. Per-activity and per-interval goals have no
     * occurrence counterpart and become per day.
     */
    public void setBasedOnDuration(boolean basedOnDuration) {
        if (basedOnDuration == isDurationBased()) {
            return;
        }
        int ordinal = goal.getGoalDurationType().ordinal();
        if (basedOnDuration) {
            goal.setGoalDurationType(Goal.GoalDurationType.values()[ordinal - OCCURRENCE_OFFSET]);
            goal.setDuration(3600);
        } else {
            int durationOrdinal = Math.max(ordinal, Goal.GoalDurationType.PER_DAY.ordinal());
            goal.setGoalDurationType(Goal.GoalDurationType.values()[durationOrdinal + OCCURRENCE_OFFSET]);
            goal.setDuration(1);
        }
        changed();
    }

    /**
     * Seconds for a duration goal, a count for an occurrence goal.
     */
    public void setDuration(long duration) {
        goal.setDuration((int) duration);
        changed();
    }

    public void setGoalChannelId(String channelId) {
        goal.setChannelId(channelId);
        changed();
    }

    public void setGoalName(String name) {
        goal.setName(name);
    }

    public void setGoalType(Goal.GoalType goalType) {
        goal.setGoalType(goalType);
        changed();
    }

    public void setPeriodForDuration(Goal.GoalDurationType type) {
        goal.setGoalDurationType(type);
        changed();
    }

    public void setPeriodForOccurrence(Goal.GoalDurationType type) {
        goal.setGoalDurationType(type);
        changed();
    }

    public void setTags(Set<String> tags) {
        goal.setTags(tags);
        changed();
    }

    public void setTypeIds(long[] typeIds) {
        List<Long> ids = new ArrayList<>();
        for (long id : typeIds) {
            ids.add(id);
        }
        goal.setTypeIds(ids);
        changed();
    }
}
