/*
 * Reads and writes user-defined fields in the SQLite "field" table, their per-activity-type
 * settings in "type_field", and per-log values from "activity_field". Public methods without a
 * database argument get one from BaseRepository and wrap writes in a transaction, then delegate to
 * overloads that take an SQLiteDatabase so sync code can batch them in its own transaction. Every
 * loaded field passes through getFieldFromCursor, which relies on the fixed column order of the
 * SELECT, and then initTypeFields, which runs one more query per field. The sync_status column is
 * read as the dirty flag; markAsSynced resets it to 0, while findFields and numberOfDirtyFields
 * select on it.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.TypeField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldRepository extends BaseRepository {
    private static final Logger LOG = LoggerFactory.getLogger(FieldRepository.class);

    public FieldRepository(DatabaseHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Only fields not soft-deleted.
     */
    public List<Field> findAll() {
        return findAll(getReadableDatabase(), true);
    }

    public List<Field> findAll(boolean active) {
        return findAll(getReadableDatabase(), active);
    }

    public void save(Field value) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // The transaction makes the field row and its type_field rows commit together; if any
            // insert throws, endTransaction runs without setTransactionSuccessful and everything
            // rolls back.
            save(value, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(Field value) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // The update deletes and then re-inserts type_field rows, so the transaction keeps a
            // failure from leaving the field with no type links.
            update(value, db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("updateGoal", "Exception during goal update", e);
            // Rethrown after logging so the caller still sees the failure, and the finally block
            // rolls back.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    private ArrayList<Field> findAll(SQLiteDatabase db, boolean active) {
        ArrayList<Field> fields = new ArrayList<Field>();

        // The column order here must match the indices read by getFieldFromCursor (0 = id through
        // 12 = ask_on_pause). With active false the WHERE is dropped and soft-deleted rows are
        // returned too.
        Cursor cursor = db.rawQuery("SELECT id, guid, name, field_type, predefined_values, is_deleted," +
                " revision, sync_status, modified_date, readonly, ask_on_start, ask_on_stop, ask_on_pause FROM field" + (active ? " WHERE is_deleted=0 " : ""), null);
        if (cursor.moveToFirst()) {
            do {
                final Field field = getFieldFromCursor(cursor);
                // Runs one extra query per field, so N fields cost N + 1 queries.
                initTypeFields(field, db);
                fields.add(field);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fields;
    }

    private ActivityField getActivityField(Cursor cursor) {
        // The indices match the activity_field SELECT in getFields (field_value, predefined_value,
        // log_id, field_id); the last argument is false, where the defaults built in getFields
        // pass true.
        return new ActivityField(cursor.getFloat(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), false);
    }

    private Field getFieldFromCursor(Cursor cursor) {
        Field field = new Field();

        field.setId(cursor.getLong(0));
        field.setGuid(cursor.getString(1));
        field.setName(cursor.getString(2));

        // Stored codes map as 0 → PER_RECORD, 1 → PER_HOUR and any other value (2, 7, -1) →
        // PREDEFINED. save and update write FieldType.ordinal(), so values read back correctly
        // only while those two constants keep ordinals 0 and 1.
        final int fieldType = cursor.getInt(3);
        if (fieldType == 0) {
            field.setFieldType(Field.FieldType.PER_RECORD);
        } else if (fieldType == 1) {
            field.setFieldType(Field.FieldType.PER_HOUR);
        } else {
            field.setFieldType(Field.FieldType.PREDEFINED);
        }

        field.setPredefinedValues(getPredefinedValues(cursor.getString(4)));

        field.setDeleted(cursor.getInt(5) > 0);
        field.setRevision(cursor.getLong(6));
        field.setDirty(cursor.getInt(7) > 0);
        field.setModifiedDate(cursor.getLong(8));
        field.setReadOnly(cursor.getInt(9) > 0);
        field.setAskOnStart(cursor.getInt(10) > 0);
        field.setAskOnStop(cursor.getInt(11) > 0);
        field.setAskOnPause(cursor.getInt(12) > 0);
        return field;
    }

    /**
     * A NULL column gives an empty mutable list; otherwise Gson parses a JSON string array such as
     * ["a","b"].
     */
    private List<String> getPredefinedValues(String serializedValues) {
        if (serializedValues != null) {
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build a list of String.
            Type listType = new TypeToken<ArrayList<String>>(){}.getType();
            return new Gson().fromJson(serializedValues, listType) ;
        }
        return new ArrayList<String>();
    }

    private TypeField getTypeFieldFromCursor(Cursor cursor) {
        // Columns are read out of SELECT order: index 4 (activity type guid) is the third
        // argument, field_value is read as a float, and default_predefined_value comes last. All
        // three type_field queries must keep this column order.
        return new TypeField(cursor.getLong(0), cursor.getLong(1), cursor.getString(4), cursor.getFloat(2), cursor.getString(3));
    }


    private void initTypeFields(Field field, SQLiteDatabase db) {

        // The inner joins drop any type_field row whose activity type or field row is missing;
        // deleted fields are not filtered here.
        Cursor cursor = db.rawQuery("SELECT field_id, activity_type_id, field_value, default_predefined_value, at.guid AS activity_type_guid  \n" +
                "FROM type_field JOIN activity_type at ON activity_type_id=at.id JOIN field f ON field_id=f.id " +
                " WHERE field_id = ? ", new String[]{String.valueOf(field.getId())});
        final List<TypeField> fields = new ArrayList<TypeField>();

        if (cursor.moveToFirst()) {
            do {
                fields.add(getTypeFieldFromCursor(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        field.setTypeFields(fields);
    }

    /**
     * Soft delete: the row stays and only the columns that putChangedValues adds are updated. The
     * caller's object is marked deleted before the write, so it stays marked even if the update
     * throws.
     */
    public void delete(Field field) {
        final SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues valuesToUpdate = new ContentValues();
            field.setDeleted(true);
            putChangedValues(valuesToUpdate, field);
            db.update("field", valuesToUpdate,  "id = ?", new String[]{String.valueOf(field.getId())});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null revision returns every field, deleted ones included. Otherwise it returns rows still
     * flagged sync_status=1 plus rows with a newer revision; for example, revision 5 returns
     * revision 6 and up plus any unsynced row. The caller owns db and its transaction.
     */
    public ArrayList<Field> findFields(Integer revision, SQLiteDatabase db) {
        ArrayList<Field> fields = new ArrayList<Field>();

        String sql = "SELECT id, guid, name, field_type, predefined_values, is_deleted," +
                " revision, sync_status, modified_date, readonly, ask_on_start, ask_on_stop, ask_on_pause FROM field";

        String[] args = null;
        if (revision != null) {
            args = new String[]{revision.toString()};
            sql += " WHERE sync_status=1 OR revision > ?";
        }

        Cursor cursor = db.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            do {
                final Field field = getFieldFromCursor(cursor);
                initTypeFields(field, db);
                fields.add(field);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fields;
    }

    /**
     * Defaults come from type_field for the log's activity type, for non-deleted fields only.
     * Stored activity_field rows for the log then replace them by field_id.
     */
    public List<ActivityField> getFields(ActivityLog activityLog) {
        final List<TypeField> typeFields = new ArrayList<TypeField>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT field_id, activity_type_id, field_value, default_predefined_value, at.guid AS activity_type_guid  \n" +
                "FROM type_field JOIN activity_type at ON activity_type_id=at.id JOIN field f ON field_id=f.id " +
                " WHERE activity_type_id = ? AND f.is_deleted=0", new String[]{String.valueOf(activityLog.getTypeId())});
        if (cursor.moveToFirst()) {
            do {
                typeFields.add(getTypeFieldFromCursor(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();

        final List<ActivityField> activityFields = new ArrayList<ActivityField>();
        // If the type has no linked fields, the result is empty even when activity_field rows
        // exist for this log.
        if (!typeFields.isEmpty()) {
            // LinkedHashMap keeps the default query order; replacing a value leaves its key in
            // place, so overridden fields keep their position.
            final Map<Long, ActivityField> fieldMap = new LinkedHashMap<Long, ActivityField>();

            for (TypeField typeField : typeFields) {
                final ActivityField field = new ActivityField(typeField.getValue(), typeField.getPredefinedValue(), activityLog.getId(), typeField.getFieldId(), true);
                fieldMap.put(typeField.getFieldId(), field);
            }

            // Only a log with a positive id has stored values; a new log with id 0 gets only the
            // defaults.
            if (activityLog.getId() > 0) {
                Cursor fieldCursor = db.rawQuery("SELECT field_value, predefined_value, log_id, field_id  \n" +
                        "FROM activity_field WHERE log_id = ?", new String[]{String.valueOf(activityLog.getId())});
                if (fieldCursor.moveToFirst()) {
                    do {
                        final ActivityField field = getActivityField(fieldCursor);
                        // A stored value whose field_id is not among the defaults, for example a
                        // field later unlinked from the type, is added at the end rather than
                        // dropped.
                        fieldMap.put(field.getFieldId(), field);
                    } while (fieldCursor.moveToNext());
                }
                fieldCursor.close();
            }

            activityFields.addAll(fieldMap.values());
        }

        return activityFields;
    }

    public TypeField getTypeField(long fieldId, long typeId) {
        SQLiteDatabase db = getReadableDatabase();
        TypeField result = null;

        Cursor cursor = db.rawQuery("SELECT field_id, activity_type_id, field_value, default_predefined_value, at.guid AS activity_type_guid  \n" +
                "FROM type_field JOIN activity_type at ON activity_type_id=at.id JOIN field f ON field_id=f.id " +
                " WHERE activity_type_id = ? AND field_id = ?", new String[]{String.valueOf(typeId), String.valueOf(fieldId)});
        // If several rows match, the last one wins; with no match the method returns null.
        if (cursor.moveToFirst()) {
            do {
                result = getTypeFieldFromCursor(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    public void save(Field field, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("name", field.getName());
        values.put("guid", field.getGuid());
        values.put("field_type", field.getFieldType().ordinal());
        values.put("readonly", field.isReadOnly());
        values.put("ask_on_start", field.isAskOnStart());
        values.put("ask_on_stop", field.isAskOnStop());
        values.put("ask_on_pause", field.isAskOnPause());
        // A null list is stored as "[]", so reading it back yields an empty list through Gson
        // rather than through the NULL branch.
        final List<String> predefinedValues = field.getPredefinedValues() != null ? field.getPredefinedValues() : new ArrayList<String>();
        values.put("predefined_values", new Gson().toJson(predefinedValues));
        putChangedValues(values, field);

        // The new row id is written back to the Field and then to each TypeField, so the type rows
        // below point at the inserted field.
        long id = db.insert("field", null, values);
        field.setId(id);

        // getTypeFields() must not be null here or the loop throws.
        for (TypeField typeField : field.getTypeFields()) {
            typeField.setFieldId(id);
            ContentValues cVals = new ContentValues();
            cVals.put("activity_type_id", typeField.getTypeId());
            cVals.put("default_predefined_value", typeField.getPredefinedValue());
            cVals.put("field_id", typeField.getFieldId());
            cVals.put("field_value", typeField.getValue());

            db.insert("type_field", null, cVals);
        }
    }

    public void update(Field field, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("name", field.getName());
        // guid is not part of the update, so a field keeps the guid it was inserted with.
        values.put("field_type", field.getFieldType().ordinal());
        values.put("readonly", field.isReadOnly());
        values.put("ask_on_start", field.isAskOnStart());
        values.put("ask_on_stop", field.isAskOnStop());
        values.put("ask_on_pause", field.isAskOnPause());
        final List<String> predefinedValues = field.getPredefinedValues() != null ? field.getPredefinedValues() : new ArrayList<String>();
        values.put("predefined_values", new Gson().toJson(predefinedValues));
        putChangedValues(values, field);

        db.update("field", values,  "id = ?", new String[]{String.valueOf(field.getId())});

        // Type links are replaced wholesale: all existing rows for the field are removed and the
        // current list is inserted, so an empty list unlinks the field from every type.
        db.delete("type_field", "field_id = ?", new String[]{String.valueOf(field.getId())});

        for (TypeField typeField : field.getTypeFields()) {
            ContentValues cVals = new ContentValues();
            cVals.put("activity_type_id", typeField.getTypeId());
            cVals.put("default_predefined_value", typeField.getPredefinedValue());
            cVals.put("field_id", field.getId());
            cVals.put("field_value", typeField.getValue());

            db.insert("type_field", null, cVals);
        }
    }

    /**
     * Issues one UPDATE per guid, and a guid with no matching row changes nothing. The caller
     * supplies db and controls the transaction.
     */
    public void markAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String guid : guids) {
            db.update("field", values,  "guid = ?", new String[]{guid});
        }
    }

    public int numberOfDirtyFields() {
        // COUNT always yields one row, so the loop reads the single value; 0 stays the result only
        // if the cursor is empty.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT (*) FROM field WHERE sync_status = 1" , null);
        int result = 0;
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getInt(0);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }
}
