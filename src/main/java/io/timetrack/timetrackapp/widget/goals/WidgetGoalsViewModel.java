/*
 * Widget-side goals view model that reuses GoalsViewModel's handling of sync, log and goal change
 * events. Acting as its own listener, it turns each model change into a broadcast to
 * GoalsWidgetProvider, which then refreshes the goals list.
 */
package io.timetrack.timetrackapp.widget.goals;

import android.content.Context;
import android.content.Intent;

import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.event.GoalChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.ui.goals.GoalsViewModel;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.Subscribe;

public class WidgetGoalsViewModel extends GoalsViewModel implements GoalsViewModel.Listener {

    public WidgetGoalsViewModel(Context context, GoalManager goalManager, Executor executorService) {
        super(context, goalManager, executorService);
        // Registers itself so the parent's change callbacks reach onModelChange below.
        listener = this;
    }

    @Override
    @Subscribe
    public void onSync(SyncEvent event) {
        super.onSync(event);
    }

    @Override
    @Subscribe
    public void onLogChange(LogChangeEvent event) {
        super.onLogChange(event);
    }

    @Override
    @Subscribe
    public void onGoalsChange(GoalChangeEvent event) {
        super.onGoalsChange(event);
    }

    @Override
    public void onModelChange(GoalsViewModel goalsViewModel) {
        // Explicit intent to the provider carrying the action its onReceive matches; the action
        // text must stay identical in both places.
        Intent intent = new Intent(context, GoalsWidgetProvider.class);
        intent.setAction("io.timetrack.timetrackapp.GOALS_VIEW_MODEL_UPDATE");
        context.sendBroadcast(intent);
    }
}
