/*
 * Stores activity types and groups in the SQLite tables activity_type and type_tag, and
 * soft-deletes the logs and time intervals that belong to them. Every read selects the same 17
 * columns and builds a Type or Group with getTypeFromCursor, then attaches trimmed tags: findAll
 * uses one bulk map, while findById and findTypes query per type. Writes go through save (insert
 * plus tag rows) or update (column update plus tag replacement), and both also call the inherited
 * putChangedValues. Deletion only marks rows, and it cascades recursively through child groups
 * inside one transaction. Sync support reads the rows that are dirty or newer than a given
 * revision, and markAsSynced later clears their sync_status by guid.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TypeRepository extends BaseRepository {

    private static final Logger LOG = LoggerFactory.getLogger(TypeRepository.class);

    public TypeRepository(DatabaseHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Soft-deletes every row whose parent_id is id by setting is_deleted and sync_status to 1 and
     * stamping modifiedDate, and does the same to that child's logs and time intervals. It runs
     * inside delete's transaction, so a failure at any depth rolls back the whole cascade. It
     * recurses only into children flagged as groups, and each level opens its own cursor while the
     * parent's cursor stays open.
     */
    private void deleteChildrenIds(SQLiteDatabase db, Long id, Long modifiedDate) {
        Cursor cursor = db.rawQuery("SELECT id, is_group FROM activity_type WHERE parent_id = ?", new String[]{id.toString()});
        // An id with no children runs no updates, and the cursor is still closed below.
        if (cursor.moveToFirst()) {
            do {
                Long typeId = cursor.getLong(0);
                boolean isGroup = cursor.getInt(1) > 0;
                ContentValues values = new ContentValues();
                values.put("is_deleted", 1);
                values.put("sync_status", 1);
                values.put("modified_date", modifiedDate);
                // This matches by primary key, so i is at most 1 per child even though the log
                // message says subtypes.
                int i = db.update("activity_type", values, "id = ?", new String[]{typeId.toString()});
                LOG.debug("deleted {} subtypes", i);
                int logs = db.update("log", values, "activity_type_id = ?", new String[]{typeId.toString()});
                LOG.debug("deleted {} logs", logs);
                int intervals = db.update("time_interval", values, "activity_type_id = ?", new String[]{typeId.toString()});
                LOG.debug("deleted {} intervals", intervals);
                if (isGroup) {
                    deleteChildrenIds(db, typeId, modifiedDate);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Loads the whole type_tag table in one query into a map from type_id to a set of trimmed
     * tags. Because it is a set, " work" and "work" collapse into one "work". A type whose only
     * rows have null tags gets no entry, because the put happens only for non-null tags.
     */
    private Map<Long, Set<String>> getTags(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT tag, type_id FROM type_tag", new String[]{});
        Map<Long, Set<String>> allTags = new HashMap<>();
        if (c.moveToFirst()) {
            do {
                Long typeId = c.getLong(1);
                String tag = c.getString(0);
                Set<String> tags = allTags.get(typeId);
                if (tags == null) {
                    tags = new HashSet<>();
                }
                if (tag != null) {
                    tags.add(tag.trim());
                    allTags.put(typeId, tags);
                }
            } while (c.moveToNext());
        }
        c.close();
        return allTags;
    }

    /**
     * Per-type version that returns a list, so duplicate tags are kept. Null tags are skipped, and
     * the finally block closes the cursor even if reading throws.
     */
    private List<String> getTagsForType(SQLiteDatabase db, Long id) {
        Cursor c = db.rawQuery("SELECT tag FROM type_tag WHERE type_id = ?", new String[]{String.valueOf(id)});
        List<String> tagsForType = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    String tag = c.getString(0);
                    if (tag != null) {
                        tagsForType.add(tag.trim());
                    }
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return tagsForType;
    }

    /**
     * Expects exactly the column order of the select used by findAll, findById and findTypes.
     * Indexes 11 to 16 are modified_date, is_archived, calendar_id, readonly, image_data and
     * is_occurrence_type, so editing that select list means editing these indexes too.
     */
    private Type getTypeFromCursor(Cursor c) {
        // 0: id, 1: guid, 2: name, 3: color, 4: image_guid, 5: order_num, 6: is_group, 7: parent_id 8: is_deleted, 9: revision, 10: sync_status
        Type type;
        // A nonzero is_group yields a Group. save writes that back through its instanceof check,
        // so the flag round-trips.
        if (c.getInt(6) > 0) {
            type = new Group();
        } else {
            type = new Type();
        }
        type.setId(c.getLong(0));
        type.setGuid(c.getString(1));
        type.setName(c.getString(2));
        int color = c.getInt(3);
        // Rebuilds the colour from its red, green and blue channels only, and Color.rgb forces
        // alpha to 255. A stored 0x80FF0000 therefore loads as 0xFFFF0000.
        type.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
        type.setImageId(c.getString(4));
        type.setOrder(c.getInt(5));
        type.setParentId(c.getLong(7));
        type.setDeleted(c.getInt(8) > 0);
        type.setRevision(c.getLong(9));

        type.setDirty(c.getInt(10) > 0);
        type.setModifiedDate(c.getLong(11));
        type.setArchived(c.getInt(12) > 0);
        type.setCalendarId(c.getLong(13));
        type.setReadOnly(c.getInt(14) > 0);
        // The image blob is read only for rows that are not deleted. A read failure is logged and
        // the image cleared, so one bad blob does not abort loading a whole list.
        if (!type.isDeleted()) {
            try {
                type.setCustomImageData(c.getBlob(15));
            } catch (Exception e) {
                LOG.error("failed to read image data for type {}: {}", c.getLong(0), e.getMessage());
                type.setCustomImageData(null);
            }
        }
        type.setOccurrenceType(c.getInt(16) > 0);

        return type;
    }

    /**
     * Marks the type deleted on the object. It then updates its row with only what
     * putChangedValues adds to an empty ContentValues, soft-deletes its own logs and intervals,
     * and cascades to its children. The direct logs and intervals take sync_status from
     * type.isDirty(), while descendants always get 1. endTransaction in finally rolls everything
     * back unless setTransactionSuccessful was reached.
     */
    public void delete(Type type) {
        SQLiteDatabase db = getWritableDatabase();
        try {

            db.beginTransaction();

            ContentValues values = new ContentValues();
            type.setDeleted(true);
            putChangedValues(values, type);
            int update = db.update("activity_type", values, "id = ?", new String[]{String.valueOf(type.getId())});

            LOG.debug("deleted {} types", update);

            ContentValues logValues = new ContentValues();
            logValues.put("is_deleted", 1);
            logValues.put("sync_status", type.isDirty()? 1 : 0);
            logValues.put("modified_date", type.getModifiedDate());
            int logs = db.update("log", logValues, "activity_type_id = ?", new String[]{ String.valueOf(type.getId())});

            LOG.debug("deleted {} logs", logs);

            ContentValues intervalValues = new ContentValues();
            intervalValues.put("is_deleted", 1);
            intervalValues.put("sync_status", type.isDirty() ? 1 : 0);
            intervalValues.put("modified_date", type.getModifiedDate());
            int intervals = db.update("time_interval", intervalValues, "activity_type_id = ?", new String[]{String.valueOf(type.getId())});

            LOG.debug("deleted {} intervals", intervals);

            deleteChildrenIds(db, type.getId(), type.getModifiedDate());

            db.setTransactionSuccessful();
        } finally {

            db.endTransaction();
        }
    }

    /**
     * Includes deleted types, read from the readable database.
     */
    public ArrayList<Type> findAll() {
        return findAll(false, getReadableDatabase());
    }

    /**
     * excludeDeleted adds the is_deleted filter, and results are always sorted by order_num. Tags
     * are then joined in memory by id from one extra query, instead of one query per type as in
     * findTypes. Types with no tag rows keep whatever tags the object already had.
     */
    public ArrayList<Type> findAll(boolean excludeDeleted, SQLiteDatabase db) {
        ArrayList<Type> types = new ArrayList<>();
        String query = "SELECT id, guid, name, color, image_guid, order_num, is_group, parent_id, is_deleted, revision, sync_status, modified_date, is_archived, calendar_id, readonly, image_data, is_occurrence_type FROM activity_type "
                .concat(excludeDeleted ? " WHERE is_deleted=0 " : "")
                .concat(" ORDER BY order_num ");
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                Type type = getTypeFromCursor(c);
                types.add(type);
            } while (c.moveToNext());
        }
        c.close();

        Map<Long, Set<String>> allTags = getTags(db);
        for(Type type : types) {
            if (allTags.containsKey(type.getId())) {
                // The tags come from a HashSet, so the resulting list has no defined order. The
                // extra trim repeats what getTags already did.
                type.setTags(allTags.get(type.getId()).stream().map(String::trim).collect(Collectors.toList()));
            }
        }
        return types;
    }

    /**
     * Returns null without querying when id is null or not positive, and also when no row matches.
     * Tags are attached per type through getTagsForType.
     */
    public Type findById(final Long id) {
        if (id != null && id > 0) {
            SQLiteDatabase db = getReadableDatabase();
            String query = "SELECT id, guid, name, color, image_guid, order_num, is_group, parent_id, is_deleted, revision, sync_status, modified_date, is_archived, calendar_id, readonly, image_data, is_occurrence_type FROM activity_type " +
                    " WHERE id = ?";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
            try {
                if (c.moveToFirst()) {
                    Type type = getTypeFromCursor(c);
                    type.setTags(getTagsForType(db, type.getId()));
                    return type;
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    public ArrayList<String> findTags() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<String> tags = new ArrayList<>();
        // Only tags of types that are not deleted are returned, with DISTINCT applied to the raw
        // stored text. Unlike the other reads, no trimming happens here, so "work" and "work "
        // come back as two entries.
        String query = "SELECT DISTINCT tt.tag FROM type_tag tt JOIN activity_type at ON tt.type_id = at.id WHERE at.is_deleted = 0";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                String tag = c.getString(0);
                tags.add(tag);
            } while (c.moveToNext());
        }

        c.close();
        return tags;
    }


    /**
     * With revision null, every row is returned, including deleted ones. Otherwise the result
     * holds dirty rows plus rows whose revision is greater than the argument; for example,
     * revision 5 picks rows at revision 6 and above and any row with sync_status 1. Each type's
     * tags are read with a nested cursor while the outer cursor is still open.
     */
    public ArrayList<Type> findTypes(Integer revision, SQLiteDatabase db) {
        ArrayList<Type> types = new ArrayList<>();
        String selectQuery = "SELECT id, guid, name, color, image_guid, order_num, is_group, parent_id, is_deleted, revision, sync_status, modified_date, is_archived, calendar_id, readonly, image_data, is_occurrence_type FROM activity_type ";
        String[] args = null;
        if (revision != null) {
            selectQuery = selectQuery.concat(" WHERE sync_status=1 OR revision > ?");
            args = new String[]{revision.toString()};
        }

        Cursor c = db.rawQuery(selectQuery, args);
        if (c.moveToFirst()) {
            do {
                Type type = getTypeFromCursor(c);
                types.add(type);

                String tagsQuery = "SELECT tag FROM type_tag WHERE type_id = ? ";
                Cursor tagCursor = db.rawQuery(tagsQuery, new String[]{String.valueOf(type.getId())});
                List<String> tags = new ArrayList<>();
                if (tagCursor.moveToFirst()) {
                    do {
                        String tag = tagCursor.getString(0);
                        if (tag != null) {
                            tags.add(tag.trim());
                        }
                    } while (tagCursor.moveToNext());
                }
                tagCursor.close();
                type.setTags(tags);
            } while (c.moveToNext());
        }
        c.close();
        return types;
    }

    /**
     * Counts all rows, deleted ones included, so a database holding only deleted types still
     * reports true.
     */
    public boolean hasTypes() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT COUNT (*) FROM activity_type";
        Cursor c = db.rawQuery(query, null);

        int total = 0;
        if (c.moveToFirst()) {
            total = c.getInt(0);
        }
        c.close();
        return total > 0;
    }

    /**
     * Clears sync_status with one update per guid, and unknown guids simply match nothing. No
     * transaction is opened here, so atomicity depends on the caller's use of db.
     */
    public void markAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String guid : guids) {
            db.update("activity_type", values, "guid = ?", new String[]{guid});
        }
    }

    /**
     * Counts dirty rows, including ones that are also marked deleted.
     */
    public int numberOfDirtyTypes() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT COUNT (*) FROM activity_type WHERE sync_status = 1";
        Cursor c = db.rawQuery(query, null);

        int total = 0;
        if (c.moveToFirst()) {
            total = c.getInt(0);
        }
        c.close();
        return total;
    }


    /**
     * The returned row id is dropped here, but save(type, db) has already stored it on the type.
     */
    public void save(Type type) {
        LOG.debug("Saving type: " + type.getGuid());
        save(type, getWritableDatabase());
    }

    /**
     * Always inserts, never upserts. SQLiteDatabase.insert returns the new row id, or -1 on error,
     * and that value is set on the type and used for the tag rows.
     */
    public long save(Type type, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("guid", type.getGuid());
        values.put("name", type.getName());
        values.put("color", type.getColor());
        values.put("is_deleted", type.isDeleted());
        values.put("image_guid", type.getImageId());
        values.put("order_num", type.getOrder());
        values.put("is_group", type instanceof Group);
        values.put("is_archived", type.isArchived());
        values.put("calendar_id", type.getCalendarId());
        values.put("readonly", type.isReadOnly());
        values.put("parent_id", type.getParentId());
        values.put("is_occurrence_type", type.isOccurrenceType() ? 1 : 0);
        // The image column is added only when data is present, so a type without an image gets the
        // column's default on insert.
        if (type.getCustomImageData() != null)
            values.put("image_data", type.getCustomImageData());

        putChangedValues(values, type);
        long id = db.insert("activity_type", null, values);
        type.setId(id);

        // Tags are inserted exactly as given; trimming happens only when they are read back.
        if (type.getTags() != null) {
            for (String tag : type.getTags()) {
                values = new ContentValues();
                values.put("type_id", id);
                values.put("tag", tag);
                db.insert("type_tag", null, values);
            }
        }

        return id;
    }

    public int update(Type type) {
        LOG.debug("Updating type:" + type.getGuid());
        return update(type, getWritableDatabase());
    }

    public int update(Type type, SQLiteDatabase db) {
        return update(type, db, false);
    }

    /**
     * keepCalendar true leaves calendar_id untouched in the database. image_data is written even
     * when null, unlike in save, so an object without an image clears the stored one. Nothing here
     * opens a transaction.
     */
    public int update(Type type, SQLiteDatabase db, boolean keepCalendar) {
        ContentValues values = new ContentValues();
        values.put("name", type.getName());
        values.put("color", type.getColor());
        values.put("is_deleted", type.isDeleted());
        values.put("image_guid", type.getImageId());
        values.put("order_num", type.getOrder());
        values.put("is_archived", type.isArchived());
        if (!keepCalendar)
            values.put("calendar_id", type.getCalendarId());
        values.put("parent_id", type.getParentId());
        values.put("readonly", type.isReadOnly());
        values.put("image_data", type.getCustomImageData());

        putChangedValues(values, type);
        int result = db.update("activity_type", values, "id = ?", new String[]{String.valueOf(type.getId())});

        // A non-null tag list replaces all existing tag rows, and an empty list removes them all,
        // while null leaves the tags as they are. The result is the updated row count plus one
        // when tags were replaced; for example, one row updated with tags yields 2.
        if (type.getTags() != null) {
            List<String> tags = type.getTags();
            db.delete("type_tag", "type_id = ?", new String[]{String.valueOf(type.getId())});
            for (String tag : tags) {
                ContentValues cv = new ContentValues();
                cv.put("type_id", type.getId());
                cv.put("tag", tag);
                db.insert("type_tag", null, cv);
            }
            result++;
        }
        return result;
    }

    public void updateOrders(Map<Long, Integer> orderedList) {
        SQLiteDatabase db = getWritableDatabase();

        // Milliseconds divided by 1000 gives seconds, and every reordered row gets this same
        // timestamp.
        long date = new Date().getTime() / 1000;
        try {

            db.beginTransaction();

            // Each id gets its new order_num and is marked dirty for sync, while ids without a row
            // match nothing. The single transaction means either all orders change or none do.
            for (Long id : orderedList.keySet()) {
                ContentValues values = new ContentValues();
                values.put("order_num", orderedList.get(id));
                values.put("sync_status", 1);
                values.put("modified_date", date);

                db.update("activity_type", values, "id = ?", new String[]{id.toString()});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
