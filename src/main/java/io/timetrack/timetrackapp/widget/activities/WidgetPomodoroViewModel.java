/*
 * Adapts the pomodoro view model to the widget: it is its own Listener, and each change it reports
 * goes to widgetHandlerManager.updateWidgets. Starting a new pomodoro and offering a break both
 * switch pomodoroViewMode, clear rootGroup, rebuild types via updateTypes and stamp
 * pomodoroViewModeChangeDate before notifying. The widget then shows work types or break types.
 * The other modal and alert callbacks do nothing.
 */
package io.timetrack.timetrackapp.widget.activities;

import android.content.Context;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.service.WidgetHandlerManager;
import io.timetrack.timetrackapp.ui.activities.PomodoroViewModel;

import java.util.ArrayList;
import java.util.Date;

public class WidgetPomodoroViewModel extends PomodoroViewModel implements PomodoroViewModel.Listener {
    private Context context;
    private WidgetHandlerManager widgetHandlerManager;

    public WidgetPomodoroViewModel(ActivityManager activityManager, TypeManager typeManager, WidgetHandlerManager widgetHandlerManager, UserManager userManager, DateManager dateManager, Context context) {
        // this cannot be referenced in the super call, so null goes up and listener is set once
        // that returns.
        super(activityManager, typeManager, userManager, dateManager, null);
        this.widgetHandlerManager = widgetHandlerManager;
        this.listener = this;
        this.context = context;
    }

    @Override
    public void pressedStartNew() {
        // The listener is notified last, after mode, types and change date are set, so the refresh
        // sees the new state.
        this.pomodoroViewMode = PomodoroViewMode.WorkTypes;
        this.rootGroup = null;
        this.updateTypes();
        pomodoroViewModeChangeDate = new Date();
        listener.viewModelChanged(this);

    }

    @Override
    public void showBreakModal(ArrayList<String> typeIds) {
        this.pomodoroViewMode = PomodoroViewMode.BreakTypes;
        this.rootGroup = null;
        this.updateTypes();
        pomodoroViewModeChangeDate = new Date();
        listener.viewModelChanged(this);

    }

    @Override
    public void showEdit(ActivityLog log) {

    }

    @Override
    public void showPomodoroModal(ArrayList<String> ids) {
    }

    @Override
    public void showQuitAlert() {
    }

    @Override
    public void showResetAlert() {
    }

    @Override
    public void showResumeAlert() {

    }

    @Override
    public void showWarning(String type) {
    }

    @Override
    public void viewModelChanged(PomodoroViewModel viewModel) {
        LOG.debug("");
        widgetHandlerManager.updateWidgets(context);
    }

}
