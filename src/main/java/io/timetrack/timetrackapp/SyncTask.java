/*
 * Runs one SyncManager.sync() call off the main thread and reports the outcome to a
 * SyncTaskDelegate. doInBackground turns that call's result or exception into a SyncResult code.
 * onPostExecute, which AsyncTask runs on the main thread afterwards, picks exactly one delegate
 * callback from that code.
 */
package io.timetrack.timetrackapp;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import io.timetrack.timetrackapp.core.sync.SyncDataChangedException;
import io.timetrack.timetrackapp.core.sync.SyncManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncTask extends AsyncTask<Void, Void, SyncService.SyncResult> {
    private static final Logger LOG = LoggerFactory.getLogger(SyncTask.class);
    private final SyncManager syncManager;
    private final SyncTaskDelegate delegate;
    private boolean cancel;

    public SyncTask(SyncManager syncManager, @NonNull SyncTaskDelegate delegate) {
        this.syncManager = syncManager;
        this.delegate = delegate;
    }

    @Override
    public SyncService.SyncResult doInBackground(Void... params) {
        SyncService.SyncResult result = new SyncService.SyncResult();
        try {
            syncManager.sync();
            result.code = SyncService.SyncResult.Code.SUCCESS;
        } catch (SyncDataChangedException e) {
            result.code = SyncService.SyncResult.Code.FAILURE_CANCELLED;
        } catch (Exception e) {
            LOG.error("Sync exception: " + e);
            result.code = SyncService.SyncResult.Code.FAILURE_UNEXPECTED;
        }
        return result;
    }

    @Override
    public void onPostExecute(SyncService.SyncResult result) {
        SyncService.SyncResult.Code code = result.code;
        if (code == SyncService.SyncResult.Code.SUCCESS) {
            LOG.debug("Sync success");
            delegate.onSuccessfulSync();
        } else if (code == SyncService.SyncResult.Code.FAILURE_CANCELLED) {
            delegate.onSyncCancelled();
        } else {
            LOG.error("Sync error");
            delegate.onSyncFailure();
        }
    }

    @Override
    public void onPreExecute() {
        LOG.debug("On pre execute");
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

}
