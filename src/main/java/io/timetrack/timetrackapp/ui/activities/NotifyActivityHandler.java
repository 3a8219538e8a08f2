/*
 * Runs timer actions named by an intent's "action" extra on the activity log whose id is in the
 * "activity" extra. Each intent is handled on the IntentService worker thread: the action is
 * checked, goalManager.empty() is called, and the activity is looked up. Pause, stop and resume
 * then go straight to ActivityManager. Pomodoro actions go through a PomodoroViewModel with this
 * service as its listener, and its callbacks do nothing because the service has no screen. Unknown
 * actions, and a break when hasSingleBreakType is false, open MainActivity instead.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.ui.MainActivity;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifyActivityHandler extends IntentService implements PomodoroViewModel.Listener {

    private static final Logger LOG = LoggerFactory.getLogger(NotifyActivityHandler.class);

    @Inject protected UserManager userManager;
    @Inject protected ActivityManager activityManager;
    @Inject protected GoalManager goalManager;
    @Inject protected TypeManager typeManager;
    @Inject protected DateManager dateManager;
    @Inject protected EventBus bus;

    public NotifyActivityHandler(String name) {
        super(name);
    }

    public NotifyActivityHandler() {
        super("NotifyActivityHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens here, before onHandleIntent runs, so the @Inject fields are set by the
        // time any intent is processed.
        MainApplication.inject(this);
    }

    @Override
    public void onHandleIntent(Intent data) {
        String action = (String) data.getExtras().get("action");
        // Without an action nothing happens, and the goal manager is not touched.
        if( action == null ){
            return;
        }
        goalManager.empty();
        // validate
        Long activityId = (Long) data.getExtras().get("activity");
        // The id must be a positive Long; a missing id or an unknown activity ends processing with
        // no change.
        if (activityId == null || activityId <= 0) {
            return;
        }
        ActivityLog activity = activityManager.findById(activityId);
        if (activity == null) {
            return;
        }
        // process
        if (action.equals("pause")) {
            activityManager.pause(activity, null);

        } else if (action.equals("stop")) {
            activityManager.stop(activity, null);
            // After the stop, the comment screen opens only when the activity is not deleted and
            // its type guid is in the user's comment-on-stop list.
            if (activity.isDeleted() || !userManager.currentUser().getSettings().getCommentOnStopTypes().contains(activity.getTypeGuid())) {
                return;
            }
            Context context = getApplicationContext();
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("id", activity.getId());
            i.setAction("io.timetrack.timetrackapp.ENTER_COMMENT");
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service's application
            // context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (action.equals("resume")) {
            activityManager.resume(activity, null);

        } else if( action.startsWith("pomodoro") ) {
            PomodoroViewModel rpvm = new PomodoroViewModel(activityManager, typeManager, userManager, dateManager, this);
            // load is called before any of the pomodoro actions below.
            rpvm.load();
            if( action.equals("pomodoro_break") ) {
                // When hasSingleBreakType is true the break is started here; otherwise the app is
                // opened instead.
                if (rpvm.hasSingleBreakType()) {
                    rpvm.pressedBreak();
                } else {
                    openApplication(getApplicationContext());
                }
            } else if( action.equals("pomodoro_reset")) {
                rpvm.reset();
            } else if( action.equals("pomodoro_resume")) {
                rpvm.resumePomodoro();
            } else {
                LOG.warn("unprocessed pomodoro action: " + action);
                openApplication(getApplicationContext());
            }

        } else { // any
            LOG.warn("unprocessed action: " + action);
            openApplication(getApplicationContext());
        }
    }

    private void openApplication(Context context){
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to close open system dialogs such as the
        // notification shade, so the opened app can be seen.
        Intent closeNotification = new Intent( Intent.ACTION_CLOSE_SYSTEM_DIALOGS );
        context.sendBroadcast(closeNotification);
    }

    /**
     * The listener callbacks are left empty: alerts, edits and modals need a screen, and this
     * service has none.
     */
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
    public void showWarning(String message) {

    }

    @Override
    public void showEdit(ActivityLog activity) {

    }

    @Override
    public void viewModelChanged(PomodoroViewModel viewModel) {

    }

    @Override
    public void showPomodoroModal(ArrayList<String> types) {

    }

    @Override
    public void showBreakModal(ArrayList<String> types) {

    }
}
