/*
 * Callbacks SyncTask uses to report how one sync run ended.
 */
package io.timetrack.timetrackapp;

public interface SyncTaskDelegate {
    void onSuccessfulSync();

    void onSyncCancelled();

    void onSyncFailure();
}
