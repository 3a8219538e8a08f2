/*
 * Turns goal timing data into list items and tells one listener whenever goals, logs or sync
 * change. The three handlers run only while the object is registered on a greenrobot EventBus, and
 * each just forwards to reloadDataAndNotifyUI. That method loads nothing itself; it hands this
 * model to the listener, which pulls what it needs.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Context;

import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.event.GoalChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalTime;
import io.timetrack.timetrackapp.core.sync.SyncEvent;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoalsViewModel {
    private static final Logger LOG = LoggerFactory.getLogger(GoalsViewModel.class);
    protected GoalManager goalManager;
    protected Context context;
    private final Executor executorService;
    protected Listener listener;

    public GoalsViewModel(Context context, GoalManager goalManager, Executor executorService) {
        this.context = context;
        this.goalManager = goalManager;
        this.executorService = executorService;
    }


    /**
     * Every event type is handled the same way, and the event contents are ignored.
     */
    @Subscribe
    public void onGoalsChange(GoalChangeEvent event) {
        reloadDataAndNotifyUI();
    }

    @Subscribe
    public void onLogChange(LogChangeEvent event) {
        reloadDataAndNotifyUI();
    }

    @Subscribe
    public void onSync(SyncEvent event) {
        reloadDataAndNotifyUI();
    }


    /**
     * Copies goal fields and time figures into a new GoalsItem; it never changes the GoalTime
     * passed in.
     */
    public static GoalsItem convert(GoalTime time, Context context) {
        GoalsItem item = new GoalsItem();
        item.setId(time.getGoal().getId());
        item.setTitle(time.getGoal().getName());
        item.setDescription(time.getGoal().getDescription(context));
        // Spent time is narrowed to int before subtracting, and the result is not clamped:
        // duration 3600 with 1200 spent gives 2400, while 4000 spent gives -400.
        item.setLeftTime(time.getGoal().getDuration() - (int) time.getSpentTime());
        item.setSpentTime(time.getSpentTime());
        item.setGoalDuration(time.getGoal().getDuration());
        item.setStartDate(time.getStartDate());
        item.setReachGoal(time.getGoal().getGoalType() == Goal.GoalType.REACH_DURATION);
        item.setOccurrenceBased(time.getGoal().isOccurrenceGoal());
        item.setArchived(time.getGoal().isArchived());
        return item;
    }

    public void reloadDataAndNotifyUI() {
        // With no listener set, events are dropped rather than queued.
        if (listener != null) {
            listener.onModelChange(this);
        }
    }

    /**
     * A non-null listener is notified at once so it sees the current state; passing null detaches
     * without any callback.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            reloadDataAndNotifyUI();
        }

    }

    public interface Listener {

        void onModelChange(GoalsViewModel model);
    }
}
