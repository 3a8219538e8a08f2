/*
 * Reads and writes rows of the report table as Report objects, with the linked field's id and guid
 * pulled in through a LEFT JOIN on field. Both read queries list the same fourteen columns in the
 * same order, and getReportFromCursor reads them by position, so the column list and the index
 * reads must change together. Type guids and tags are stored as JSON string arrays through Gson,
 * and the range type is stored as an enum ordinal. For sync, findReports picks rows changed
 * locally or past a revision, and markAsSynced clears their dirty flag by guid.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.timetrack.timetrackapp.core.model.Report;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportRepository extends BaseRepository {
    private static final Logger LOG = LoggerFactory.getLogger(ReportRepository.class);

    public ReportRepository(DatabaseHelper db) {
        super(db);
    }

    /**
     * Builds a Report from the current cursor row by column position, matching the SELECT lists in
     * findAll and findReports. A null JSON column becomes an empty list, so this method never
     * hands back null type guids or tags; save and update likewise write an empty array for a null
     * list.
     */
    private Report getReportFromCursor(Cursor c) {
        Report report = new Report();
        report.setId(c.getLong(0));
        report.setGuid(c.getString(1));
        report.setName(c.getString(2));
        report.setShowUntracked(c.getLong(3) > 0);
        report.setOrder(c.getInt(4));
        String typesJson = c.getString(5);
        if (typesJson != null) {
            // Gson needs the generic list type captured through an anonymous TypeToken subclass,
            // since a plain class literal would lose the String element type.
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            report.setTypeGuids((ArrayList) new Gson().fromJson(typesJson, listType));
        } else {
            report.setTypeGuids(new ArrayList<>());
        }
        String tagsJson = c.getString(6);
        if (tagsJson != null) {
            Type listType2 = new TypeToken<ArrayList<String>>() {
            }.getType();
            report.setTags((ArrayList) new Gson().fromJson(tagsJson, listType2));
        } else {
            report.setTags(new ArrayList<>());
        }
        // Unknown range types leave the report's default type in place
        int typeOrdinal = c.getInt(7);
        if (typeOrdinal < Report.ReportType.values().length) {
            report.setType(Report.ReportType.values()[typeOrdinal]);
        }
        report.setDeleted(c.getInt(8) > 0);
        report.setRevision(c.getLong(9));
        report.setDirty(c.getInt(10) > 0);
        report.setModifiedDate(c.getLong(11));
        report.setFieldId(c.getLong(12));
        report.setFieldGuid(c.getString(13));
        return report;
    }

    /**
     * Soft-deletes by setting is_deleted on the row matched by id, inside a transaction; the row
     * itself is kept. Sync status and modified date are copied from the report as passed, so the
     * caller sets the dirty flag and modified date first; the Report object's own deleted flag is
     * left unchanged.
     */
    public void delete(Report report) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("is_deleted", 1);
            cv.put("sync_status", Integer.valueOf(report.isDirty() ? 1 : 0));
            cv.put("modified_date", Long.valueOf(report.getModifiedDate()));
            db.update("report", cv, "id = ?", new String[]{String.valueOf(report.getId())});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads reports sorted by name, dropping soft-deleted rows when excludeDeleted is true. An
     * empty table gives an empty list, because moveToFirst then returns false.
     */
    public ArrayList<Report> findAll(boolean excludeDeleted, SQLiteDatabase db) {
        ArrayList<Report> reports = new ArrayList<>();
        String sql = "SELECT r.id, r.guid, r.name, r.show_untracked, r.order_num, r.types_json, r.tags_json, r.range_type, r.is_deleted, r.revision, r.sync_status, r.modified_date, f.id AS field_id, f.guid AS field_guid FROM report r LEFT JOIN field f ON r.field_id = f.id" + (excludeDeleted ? " WHERE r.is_deleted=0 ORDER BY r.name" : " ORDER BY r.name");
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                reports.add(getReportFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return reports;
    }

    public List<Report> findAll() {
        return findAll(true, getReadableDatabase());
    }

    /**
     * Linear scan over findAll(), so it loads every non-deleted report; a soft-deleted or unknown
     * id returns null.
     */
    public Report findById(long id) {
        for (Report report : findAll()) {
            if (report.getId() == id) {
                return report;
            }
        }
        return null;
    }

    /**
     * With a null sinceRevision, returns every row, deleted ones included; otherwise returns rows
     * that are dirty or whose revision is above the given one. For sinceRevision 10, a clean row
     * at revision 10 is skipped, a row at 11 is returned, and a dirty row at revision 3 is
     * returned. There is no ORDER BY, so row order is up to SQLite.
     */
    public ArrayList<Report> findReports(Integer sinceRevision, SQLiteDatabase db) {
        ArrayList<Report> reports = new ArrayList<>();
        String sql = "SELECT r.id, r.guid, r.name, r.show_untracked, r.order_num, r.types_json, r.tags_json, r.range_type, r.is_deleted, r.revision, r.sync_status, r.modified_date, f.id AS field_id, f.guid AS field_guid FROM report r LEFT JOIN field f ON r.field_id = f.id";
        String[] params = null;
        if (sinceRevision != null) {
            sql = sql + " WHERE r.sync_status=1 OR r.revision > ?";
            params = new String[]{sinceRevision.toString()};
        }
        Cursor c = db.rawQuery(sql, params);
        if (c.moveToFirst()) {
            do {
                reports.add(getReportFromCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return reports;
    }

    /**
     * Clears sync_status with one UPDATE per guid; an unknown guid changes nothing, and an empty
     * collection issues no statements.
     */
    public void markAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String guid : guids) {
            db.update("report", values, "guid = ?", new String[]{guid});
        }
    }

    public int numberOfDirtyReports() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT (*) FROM report WHERE sync_status = 1", null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Inserts a new row and returns the row id from SQLiteDatabase.insert, which is -1 on failure;
     * the id is not written back into the report. getType() must be non-null, and only field_id is
     * stored, because field_guid is read back through the join.
     */
    public long save(Report report, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("guid", report.getGuid());
        values.put("name", report.getName());
        values.put("show_untracked", Boolean.valueOf(report.isShowUntracked()));
        values.put("is_deleted", Boolean.valueOf(report.isDeleted()));
        values.put("order_num", Integer.valueOf(report.getOrder()));
        values.put("revision", Long.valueOf(report.getRevision()));
        values.put("sync_status", Integer.valueOf(report.isDirty() ? 1 : 0));
        values.put("modified_date", Long.valueOf(report.getModifiedDate()));
        values.put("tags_json", new Gson().toJson(report.getTags() != null ? report.getTags() : new ArrayList()));
        values.put("types_json", new Gson().toJson(report.getTypeGuids() != null ? report.getTypeGuids() : new ArrayList()));
        values.put("range_type", Integer.valueOf(report.getType().ordinal()));
        values.put("field_id", Long.valueOf(report.getFieldId()));
        return db.insert("report", null, values);
    }

    /**
     * Rewrites the editable columns of the row matched by report id and returns how many rows
     * changed, which is 0 if the id is absent; guid keeps its stored value.
     */
    public int update(Report report, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("name", report.getName());
        values.put("is_deleted", Boolean.valueOf(report.isDeleted()));
        values.put("order_num", Integer.valueOf(report.getOrder()));
        values.put("revision", Long.valueOf(report.getRevision()));
        values.put("sync_status", Integer.valueOf(report.isDirty() ? 1 : 0));
        values.put("tags_json", new Gson().toJson(report.getTags() != null ? report.getTags() : new ArrayList()));
        values.put("types_json", new Gson().toJson(report.getTypeGuids() != null ? report.getTypeGuids() : new ArrayList()));
        values.put("range_type", Integer.valueOf(report.getType().ordinal()));
        values.put("field_id", Long.valueOf(report.getFieldId()));
        values.put("modified_date", Long.valueOf(report.getModifiedDate()));
        values.put("show_untracked", Boolean.valueOf(report.isShowUntracked()));
        return db.update("report", values, "id = ?", new String[]{String.valueOf(report.getId())});
    }

    public int update(Report report) {
        return update(report, getWritableDatabase());
    }

    /**
     * Inserts with a writable handle and closes that handle afterwards; the new row id is
     * discarded.
     */
    public void save(Report report) {
        SQLiteDatabase db = getWritableDatabase();
        save(report, db);
        db.close();
    }
}
