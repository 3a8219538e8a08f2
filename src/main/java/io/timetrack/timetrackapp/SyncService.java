/*
 * Keeps at most one background sync running in response to data-change events posted on the
 * EventBus. Each subscribed handler calls sync(), which starts a SyncTask when none is in flight
 * and otherwise only sets syncCancelled to record that another pass is wanted. SyncTask reports
 * back through the SyncTaskDelegate callbacks, which clear syncTask so the next sync() can start a
 * task, and may post a delayed retry on a Handler. failedSyncs counts consecutive cancelled runs
 * and lengthens the retry delay; a success resets it.
 */
package io.timetrack.timetrackapp;

import android.os.AsyncTask;
import android.os.Handler;

import io.timetrack.timetrackapp.core.managers.event.FieldChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.ForceSyncEvent;
import io.timetrack.timetrackapp.core.managers.event.GoalChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.ReportChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TagChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TodoChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.sync.GcmEvent;
import io.timetrack.timetrackapp.core.sync.SyncManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncService implements SyncTaskDelegate {

    private static final Logger LOG = LoggerFactory.getLogger(SyncService.class);
    private final SyncManager syncManager;
    /**
     * Set when sync() is called while a task is already running; the success callback then
     * schedules one more pass so changes made during the run also go out.
     */
    private boolean syncCancelled;

    /**
     * The in-flight task, or null when idle; it is cleared by whichever delegate callback ends the
     * run.
     */
    private SyncTask syncTask;
    /**
     * Consecutive cancelled runs, used to grow the retry delay; only a successful sync resets it
     * to zero.
     */
    private int failedSyncs = 0;

    public SyncService(SyncManager syncManager, EventBus bus) {
        this.syncManager = syncManager;
        bus.register(this);
    }

    /**
     * The delay comes from the Handler.postDelayed calls that schedule this method.
     */
    private void syncAfterDelay() {
        sync();
    }

    @Subscribe
    public void onFieldChange(FieldChangeEvent event) {
        sync();
    }

    @Subscribe
    public void onForceSync(ForceSyncEvent event) {
        sync();
    }

    @Subscribe
    public void onGoalChange(GoalChangeEvent event) {
        // Goal changes trigger a sync only when the event is flagged for it.
        if (event.isSync()) {
            sync();
        }
    }

    @Subscribe
    public void onLogChange(LogChangeEvent event) {
        sync();
    }

    @Subscribe
    public void onPushSync(GcmEvent event) {
        // Push messages of any other type are ignored.
        if ("sync".equals(event.getType())) {
            sync();
        }
    }

    @Subscribe
    public void onReportChange(ReportChangeEvent event) {
        sync();
    }

    @Override
    public void onSuccessfulSync() {
        syncTask = null;
        failedSyncs = 0;
        // A request arrived during the run, so one follow-up pass is queued one second later.
        if (syncCancelled) {
            syncCancelled = false;
            LOG.debug("Successful sync");
            new Handler().postDelayed(this::syncAfterDelay, 1000);
        }
    }

    @Override
    public void onSyncCancelled() {
        LOG.debug("Sync cancelled");
        syncTask = null;
        failedSyncs++;
        // The retry delay grows linearly: 6000 ms after the first cancellation, 11000 ms after the
        // second, 16000 ms after the third.
        new Handler().postDelayed(this::syncAfterDelay, 1000 + 5000 * failedSyncs);
    }

    @Override
    public void onSyncFailure() {
        // No retry is scheduled and failedSyncs is left unchanged, so the next sync() comes from a
        // later event.
        syncTask = null;
    }

    @Subscribe
    public void onTagChange(TagChangeEvent event) {
        sync();
    }

    @Subscribe
    public void onTodoChange(TodoChangeEvent event) {
        sync();
    }

    @Subscribe
    public void onTypeChange(TypeChangeEvent event) {
        sync();
    }

    /**
     * Outcome handed from SyncTask.doInBackground to onPostExecute; SyncTask sets the
     * package-private code.
     */
    public static class SyncResult {
        Code code;

        public enum Code {
            SUCCESS,
            FAILURE_UNEXPECTED,
            FAILURE_BAD_CREDENTIALS,
            FAILURE_CANCELLED
        }
    }

    public void register() {

    }

    public void sync() {
        LOG.debug("Prepare");
        // While offline the call is dropped without setting syncCancelled, so nothing is queued
        // for later.
        if (syncManager.isOffline()) {
            return;
        }
        if (syncTask == null) {
            syncCancelled = false;
            syncTask = new SyncTask(syncManager, this);

            // Runs on the shared thread pool rather than AsyncTask's default serial executor.
            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // A call during a running task starts nothing; it only marks that another pass is
            // needed.
            syncCancelled = true;
        }
    }


}
