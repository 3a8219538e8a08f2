/*
 * Runs the first sync off the main thread and reports on it through a Listener. startSync launches
 * a FirstSyncTask, an AsyncTask that calls onStartSync first, makes itself the sync manager's
 * progress listener during firstSync, and forwards step and count pairs to the UI thread as
 * string-resource progress. When the task ends, it reports either finish or error. Only one task
 * runs at a time: the field holding it is cleared in onPostExecute, after which startSync can run
 * again. logout and onSyncFinished are separate calls that the listener makes itself.
 */
package io.timetrack.timetrackapp.ui.other;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.StringRes;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.sync.SyncManager;

public class FirstSyncViewModel {
    /**
     * Every callback runs on the main thread, since they are called from onPreExecute,
     * onProgressUpdate and onPostExecute.
     */
    interface Listener {
        void onStartSync();
        void progressUpdated(@StringRes int id, Object[] args);
        void onFinishSync();
        void onSyncError();
    }

    private final UserManager userManager;
    private final SyncManager syncManager;
    private final TypeManager typeManager;
    private final ActivityManager activityManager;
    private final Listener listener;

    /**
     * Non-null from startSync until onPostExecute; this is the guard against a second concurrent
     * sync.
     */
    private FirstSyncTask firstSyncTask;

    public FirstSyncViewModel(UserManager userManager, SyncManager syncManager, TypeManager typeManager, ActivityManager activityManager, Listener listener) {
        this.userManager = userManager;
        this.syncManager = syncManager;
        this.typeManager = typeManager;
        this.activityManager = activityManager;
        this.listener = listener;
    }

    public void logout() {
        userManager.clear();
    }

    public void onSyncFinished() {
        typeManager.invalidateCache();
        activityManager.invalidateCache();
    }

    public void startSync() {
        if (firstSyncTask != null) {
            return;
        }

        firstSyncTask = new FirstSyncTask();
        firstSyncTask.execute();
    }

    /**
     * Only SUCCESS leads to onFinishSync; every other code reports onSyncError.
     */
    static class FirstSyncResult {
        enum Code {
            SUCCESS,
            FAILURE_UNEXPECTED,
            FAILURE_BAD_CREDENTIALS
        }

        Code code;
    }

    /**
     * An inner class, so it can reach the view model's managers and listener; the StaticFieldLeak
     * lint check is suppressed for it.
     */
    @SuppressLint("StaticFieldLeak")
    class FirstSyncTask extends AsyncTask<Void, Integer, FirstSyncResult> implements SyncManager.SyncManagerProgressListener {
        @Override protected void onPreExecute() {
            listener.onStartSync();
        }

        /**
         * Any exception from setListener or firstSync becomes FAILURE_UNEXPECTED, so the task
         * always returns a result. The sync manager's listener is cleared after either outcome.
         */
        @Override protected FirstSyncResult doInBackground(Void... args) {
            FirstSyncResult result = new FirstSyncResult();

            try {
                syncManager.setListener(this);
                syncManager.firstSync();
                result.code = FirstSyncResult.Code.SUCCESS;
            } catch (Exception e) {
                result.code = FirstSyncResult.Code.FAILURE_UNEXPECTED;
            }

            syncManager.setListener(null);
            return result;
        }

        /**
         * values holds step then count, as published by didUpdateProgress. For example, (2, 150)
         * shows the activities string with 150 as its argument. Steps 0 and 1 ignore count, and
         * any other step shows nothing.
         */
        @Override protected void onProgressUpdate(Integer... values) {
            int step = values[0];
            int count = values[1];

            if (step == 0) {
                listener.progressUpdated(R.string.loading_payment_targets_progress, new Object[0]);
            } else if (step == 1) {
                listener.progressUpdated(R.string.loading_sessions_progress, new Object[0]);
            } else if (step == 2) {
                listener.progressUpdated(R.string.loading_activities_progress, new Object[] { count });
            }
        }

        @Override protected void onPostExecute(FirstSyncResult result) {
            // Cleared before the callbacks, so a retry started from onSyncError can launch a new
            // task.
            firstSyncTask = null;

            if (result.code == FirstSyncResult.Code.SUCCESS) {
                listener.onFinishSync();
            } else {
                listener.onSyncError();
            }
        }

        /**
         * Called by the sync manager on the background thread; publishProgress carries the pair to
         * onProgressUpdate on the main thread.
         */
        @Override public void didUpdateProgress(int step, int count) {
            publishProgress(step, count);
        }
    }
}
