package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.timetrack.timetrackapp.core.model.TodoDailyCompletion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TodoDailyCompletionRepository extends BaseRepository {
    private static final Logger LOG = LoggerFactory.getLogger(TodoDailyCompletionRepository.class);

    public TodoDailyCompletionRepository(DatabaseHelper db) {
        super(db);
    }

    /**
     * Holds the columns common to insert and update; putChangedValues, from the base class, adds
     * its own columns after these three.
     */
    private ContentValues buildContentValues(TodoDailyCompletion completion) {
        ContentValues values = new ContentValues();
        values.put("todo_id", Long.valueOf(completion.getTodoId()));
        values.put("day_key", Integer.valueOf(completion.getDayKey()));
        values.put("completed_date", Long.valueOf(completion.getCompletedDate()));
        putChangedValues(values, completion);
        return values;
    }

    private TodoDailyCompletion getFromCursor(Cursor c) {
        TodoDailyCompletion completion = new TodoDailyCompletion();
        completion.setId(c.getLong(0));
        completion.setGuid(c.getString(1));
        completion.setTodoId(c.getLong(2));
        completion.setDayKey(c.getInt(3));
        completion.setCompletedDate(c.getLong(4));
        completion.setDeleted(c.getInt(5) > 0);
        completion.setRevision(c.getLong(6));
        completion.setDirty(c.getInt(7) > 0);
        completion.setModifiedDate(c.getLong(8));
        return completion;
    }

    /**
     * Inserts with conflict replacement, so a row that clashes with a table constraint is replaced
     * instead of failing. It then stores the returned row id in the completion and returns it.
     */
    public long save(TodoDailyCompletion completion, SQLiteDatabase db) {
        ContentValues values = buildContentValues(completion);
        values.put("guid", completion.getGuid());
        // 5 = SQLiteDatabase.CONFLICT_REPLACE
        long id = db.insertWithOnConflict("todo_daily_completion", null, values, 5);
        completion.setId(id);
        return id;
    }

    public long save(TodoDailyCompletion completion) {
        return save(completion, getWritableDatabase());
    }

    /**
     * Overwrites the shared columns of the row matched by the completion's id; guid is not
     * written.
     */
    public void update(TodoDailyCompletion completion, SQLiteDatabase db) {
        ContentValues values = buildContentValues(completion);
        db.update("todo_daily_completion", values, "id = ?", new String[]{String.valueOf(completion.getId())});
    }

    public void softDeleteByTodoId(long todoId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_deleted", 1);
        cv.put("sync_status", 1);
        cv.put("modified_date", Long.valueOf(System.currentTimeMillis() / 1000));
        db.update("todo_daily_completion", cv, "todo_id = ? AND is_deleted = 0", new String[]{String.valueOf(todoId)});
    }

    public void softDeleteByTodoIdAndDayKey(long todoId, int dayKey) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_deleted", 1);
        cv.put("sync_status", 1);
        cv.put("modified_date", Long.valueOf(System.currentTimeMillis() / 1000));
        db.update("todo_daily_completion", cv, "todo_id = ? AND day_key = ? AND is_deleted = 0", new String[]{String.valueOf(todoId), String.valueOf(dayKey)});
    }

    public TodoDailyCompletion findByTodoAndDay(long todoId, int dayKey) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT id, guid, todo_id, day_key, completed_date, is_deleted, revision, sync_status, modified_date FROM todo_daily_completion WHERE todo_id = ? AND day_key = ? AND is_deleted = 0", new String[]{String.valueOf(todoId), String.valueOf(dayKey)});
        TodoDailyCompletion result = null;
        if (c.moveToFirst()) {
            result = getFromCursor(c);
        }
        c.close();
        return result;
    }

    public List<TodoDailyCompletion> findCompletedForDay(int dayKey) {
        SQLiteDatabase db = getReadableDatabase();
        List<TodoDailyCompletion> result = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, guid, todo_id, day_key, completed_date, is_deleted, revision, sync_status, modified_date FROM todo_daily_completion WHERE day_key = ? AND is_deleted = 0", new String[]{String.valueOf(dayKey)});
        if (c.moveToFirst()) {
            do {
                result.add(getFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return result;
    }

    public Set<Long> findCompletedTodoIdsForDay(int dayKey) {
        SQLiteDatabase db = getReadableDatabase();
        Set<Long> result = new HashSet<>();
        Cursor c = db.rawQuery("SELECT todo_id FROM todo_daily_completion WHERE day_key = ? AND is_deleted = 0", new String[]{String.valueOf(dayKey)});
        if (c.moveToFirst()) {
            do {
                result.add(Long.valueOf(c.getLong(0)));
            } while (c.moveToNext());
        }
        c.close();
        return result;
    }

    /**
     * A null sinceRevision returns all rows, deleted ones included; otherwise it returns dirty
     * rows or rows above that revision. The base query ends with a space so that the appended
     * WHERE clause joins correctly.
     */
    public List<TodoDailyCompletion> findCompletions(Integer sinceRevision, SQLiteDatabase db) {
        List<TodoDailyCompletion> result = new ArrayList<>();
        String query = "SELECT id, guid, todo_id, day_key, completed_date, is_deleted, revision, sync_status, modified_date FROM todo_daily_completion ";
        String[] params = null;
        if (sinceRevision != null) {
            query = query + "WHERE sync_status = 1 OR revision > ?";
            params = new String[]{sinceRevision.toString()};
        }
        Cursor c = db.rawQuery(query, params);
        if (c.moveToFirst()) {
            do {
                result.add(getFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return result;
    }

    /**
     * Runs one UPDATE per guid resetting sync_status; unknown guids change nothing.
     */
    public void markAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String guid : guids) {
            db.update("todo_daily_completion", values, "guid = ?", new String[]{guid});
        }
    }

    public int numberOfDirtyCompletions() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM todo_daily_completion WHERE sync_status = 1", null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }
}
