/*
 * Reads and writes rows of the event table through the shared DatabaseHelper. Rows are looked up
 * by event_id, and an ApplicationEvent is either inserted or updated depending on whether it has
 * an id.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.timetrack.timetrackapp.core.model.ApplicationEvent;

/**
 * The event table: links a calendar provider event (event_id) to an activity type (type_id).
 */
public class EventRepository extends BaseRepository {

    public EventRepository(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    public ApplicationEvent findByEventId(long eventId) {
        SQLiteDatabase db = getReadableDatabase();
        // Only the first non-deleted row with this event_id is read. A NULL type_id comes back as
        // null, and no match returns null.
        try (Cursor c = db.rawQuery("SELECT id, guid, type_id, event_id FROM event WHERE event_id = ? AND is_deleted = 0",
                new String[]{String.valueOf(eventId)})) {
            if (c.moveToFirst()) {
                ApplicationEvent event = new ApplicationEvent();
                event.setId(c.getLong(0));
                event.setGuid(c.getString(1));
                event.setTypeId(c.isNull(2) ? null : c.getLong(2));
                event.setEventId(c.getLong(3));
                return event;
            }
        }
        return null;
    }

    /**
     * Inserts an event without id (the new id is set on it) and updates one with an id.
     */
    public void save(ApplicationEvent event) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("guid", event.getGuid());
        values.put("type_id", event.getTypeId());
        values.put("event_id", event.getEventId());
        values.put("modified_date", System.currentTimeMillis() / 1000);
        // is_deleted is not among the values, so an insert takes the column default 0 and an
        // update leaves it unchanged. A failed insert sets the id to -1.
        if (event.getId() == null) {
            event.setId(db.insert("event", null, values));
        } else {
            db.update("event", values, "id = ?", new String[]{String.valueOf(event.getId())});
        }
    }
}
