package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.timetrack.timetrackapp.core.model.Todo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TodoRepository extends BaseRepository {
    private static final Logger LOG = LoggerFactory.getLogger(TodoRepository.class);

    public TodoRepository(DatabaseHelper db) {
        super(db);
    }

    /**
     * is_completed is written as 1 or 0 and read back as true when above 0. putChangedValues, from
     * the base class, appends its columns to these.
     */
    private ContentValues buildContentValues(Todo todo) {
        ContentValues values = new ContentValues();
        values.put("type_id", Long.valueOf(todo.getTypeId()));
        values.put("due_date", Long.valueOf(todo.getDueDateSeconds()));
        values.put("description", todo.getDescription());
        values.put("kind", Integer.valueOf(todo.getKind()));
        values.put("is_completed", Integer.valueOf(todo.isCompleted() ? 1 : 0));
        values.put("completed_date", Long.valueOf(todo.getCompletedDate()));
        values.put("recurrence_mask", Integer.valueOf(todo.getRecurrenceMask()));
        putChangedValues(values, todo);
        return values;
    }

    private Todo getTodoFromCursor(Cursor c) {
        Todo todo = new Todo();
        todo.setId(c.getLong(0));
        todo.setGuid(c.getString(1));
        todo.setTypeId(c.getLong(2));
        todo.setDueDateSeconds(c.getLong(3));
        todo.setDescription(c.getString(4));
        todo.setKind(c.getInt(5));
        todo.setCompleted(c.getInt(6) > 0);
        todo.setCompletedDate(c.getLong(7));
        todo.setRecurrenceMask(c.getInt(8));
        todo.setDeleted(c.getInt(9) > 0);
        todo.setRevision(c.getLong(10));
        todo.setDirty(c.getInt(11) > 0);
        todo.setModifiedDate(c.getLong(12));
        return todo;
    }

    public long save(Todo todo) {
        return save(todo, getWritableDatabase());
    }

    public long save(Todo todo, SQLiteDatabase db) {
        ContentValues values = buildContentValues(todo);
        values.put("guid", todo.getGuid());
        long insert = db.insert("todo", null, values);
        todo.setId(insert);
        return insert;
    }

    public void update(Todo todo) {
        update(todo, getWritableDatabase());
    }

    public void update(Todo todo, SQLiteDatabase db) {
        ContentValues values = buildContentValues(todo);
        db.update("todo", values, "id = ?", new String[]{String.valueOf(todo.getId())});
    }

    public void deleteAndClearLogLinks(Todo todo) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("todo_id", 0);
            cv.put("sync_status", 1);
            cv.put("modified_date", Long.valueOf(System.currentTimeMillis() / 1000));
            db.update("log", cv, "todo_id = ?", new String[]{String.valueOf(todo.getId())});
            todo.setDeleted(true);
            update(todo, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Todo find(long id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo WHERE id = ?", new String[]{String.valueOf(id)});
        Todo todo = null;
        if (c.moveToFirst()) {
            todo = getTodoFromCursor(c);
        }
        c.close();
        return todo;
    }

    public List<Todo> findAll() {
        SQLiteDatabase db = getReadableDatabase();
        List<Todo> todos = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo WHERE is_deleted = 0 ORDER BY due_date ASC", null);
        if (c.moveToFirst()) {
            do {
                todos.add(getTodoFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    public List<Todo> findAllActiveRecurring() {
        SQLiteDatabase db = getReadableDatabase();
        List<Todo> todos = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo WHERE kind = 1 AND is_deleted = 0", null);
        if (c.moveToFirst()) {
            do {
                todos.add(getTodoFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    public List<Todo> findRecurringForDayBit(int dayBit) {
        SQLiteDatabase db = getReadableDatabase();
        List<Todo> todos = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo WHERE kind = 1 AND is_deleted = 0 AND (recurrence_mask & ?) > 0", new String[]{String.valueOf(dayBit)});
        if (c.moveToFirst()) {
            do {
                todos.add(getTodoFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    public List<Todo> findUncompletedClassic() {
        SQLiteDatabase db = getReadableDatabase();
        List<Todo> todos = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo WHERE kind = 0 AND is_completed = 0 AND is_deleted = 0 ORDER BY due_date ASC", null);
        if (c.moveToFirst()) {
            do {
                todos.add(getTodoFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    /**
     * Both bounds are inclusive and are compared against completed_date in the units it was stored
     * in. With bounds 100 and 200, completions at 100 and at 200 are both returned, newest first.
     */
    public List<Todo> findCompletedClassicInRange(long fromDate, long toDate) {
        SQLiteDatabase db = getReadableDatabase();
        List<Todo> todos = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo WHERE kind = 0 AND is_completed = 1 AND is_deleted = 0 AND completed_date >= ? AND completed_date <= ? ORDER BY completed_date DESC", new String[]{String.valueOf(fromDate), String.valueOf(toDate)});
        if (c.moveToFirst()) {
            do {
                todos.add(getTodoFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    /**
     * A null sinceRevision returns all rows, deleted ones included; otherwise it returns dirty
     * rows or rows past that revision.
     */
    public List<Todo> findTodos(Integer sinceRevision, SQLiteDatabase db) {
        List<Todo> todos = new ArrayList<>();
        String query = "SELECT id, guid, type_id, due_date, description, kind, is_completed, completed_date, recurrence_mask, is_deleted, revision, sync_status, modified_date FROM todo ";
        String[] params = null;
        if (sinceRevision != null) {
            query = query + "WHERE sync_status = 1 OR revision > ?";
            params = new String[]{sinceRevision.toString()};
        }
        Cursor c = db.rawQuery(query, params);
        if (c.moveToFirst()) {
            do {
                todos.add(getTodoFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return todos;
    }

    public void markAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String guid : guids) {
            db.update("todo", values, "guid = ?", new String[]{guid});
        }
    }

    public int numberOfDirtyTodos() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM todo WHERE sync_status = 1", null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public void markClassicCompleted(Todo todo, long completedDateSeconds) {
        todo.setCompleted(true);
        todo.setCompletedDate(completedDateSeconds);
        update(todo);
    }
}
