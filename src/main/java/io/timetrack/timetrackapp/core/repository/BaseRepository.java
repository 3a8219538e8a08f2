/*
 * Shared base for repositories that hands out the helper's readable and writable databases. It
 * also fills the sync bookkeeping columns that every synced table carries (is_deleted, revision,
 * sync_status, modified_date) and finds the newest modification time across those tables.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.timetrack.timetrackapp.core.model.Model;

public abstract class BaseRepository {
    protected DatabaseHelper databaseHelper;

    public BaseRepository(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public SQLiteDatabase getReadableDatabase() {
        return databaseHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Takes the largest modified_date over five tables, starting from 0. For example, per-table
     * maxima of 100 and 250 give 250.
     */
    public long lastUpdated() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] tables = new String[]{"activity_type",
                "log", "time_interval", "goal", "report"};

        long lastUpdated = 0;
        for (String table : tables) {
            // Try-with-resources closes each cursor before the next table is queried.
            try (Cursor current = db.rawQuery("SELECT MAX(modified_date) FROM " + table, null)) {
                if (current.moveToFirst()) {
                    lastUpdated = Math.max(lastUpdated, current.getLong(0));
                }
            }
        }
        return lastUpdated;
    }

    /**
     * Only writes the bookkeeping columns; the caller adds the model's own columns to the same
     * values.
     */
    public void putChangedValues(ContentValues values, Model model) {
        values.put("is_deleted", model.isDeleted());
        values.put("revision", model.getRevision());
        // Stored as an integer: 1 when the model is dirty, otherwise 0.
        values.put("sync_status", (model.isDirty() ? 1 : 0));
        values.put("modified_date", model.getModifiedDate());
    }
}
