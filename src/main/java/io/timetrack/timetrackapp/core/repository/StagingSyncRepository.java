/*
 * Reads rows from the sync_staging table and turns them into model objects; each row holds one
 * entity as JSON text, tagged with an entity_type string. getStagedEntities fetches one type's
 * rows in id order and parses each json_data value with Gson into a raw Map. The typed getters
 * pass each map to the model's fromJson. The count methods run COUNT(*) queries, either for one
 * type or for the whole table, and getStagedCountsByType gathers five per-type counts into one
 * map. Every read uses the readable database from BaseRepository and closes its cursor in a
 * finally block.
 */
package io.timetrack.timetrackapp.core.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StagingSyncRepository extends BaseRepository {
    private static final Logger LOG = LoggerFactory.getLogger(StagingSyncRepository.class);
    /**
     * One Gson instance is reused for every parse in getStagedEntities.
     */
    private final Gson gson = new Gson();

    public StagingSyncRepository(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Returns one raw map per staged row of the given type, ordered by row id; a type with no rows
     * yields an empty list. Gson parses JSON numbers in an untyped Map as Double, so each fromJson
     * receives doubles rather than ints.
     */
    private List<Map> getStagedEntities(String entityType) {
        List<Map> entities = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("sync_staging",
                    new String[]{"json_data"},
                    "entity_type = ?",
                    new String[]{entityType},
                    null, null, "id ASC");

            while (cursor.moveToNext()) {
                String json = cursor.getString(0);
                Map entity = gson.fromJson(json, Map.class);
                entities.add(entity);
            }
        } finally {
            // The null check covers a query that throws before the cursor is assigned.
            if (cursor != null) {
                cursor.close();
            }
        }

        return entities;
    }

    public List<ActivityLog> getStagedActivities() {
        List<Map> entities = getStagedEntities("activity");
        List<ActivityLog> activities = new ArrayList<>();
        for (Map entity : entities) {
            activities.add(ActivityLog.fromJson(entity));
        }
        return activities;
    }

    public int getStagedCount(String entityType) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sync_staging WHERE entity_type = ?",
                    new String[]{entityType});

            // COUNT(*) yields one row, so the fallback 0 below is reached only if the cursor comes
            // back empty.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Runs five separate COUNT queries. A type with no rows maps to 0: for example, two staged
     * goals and nothing else gives goal=2 and 0 for the other four keys.
     */
    public Map<String, Integer> getStagedCountsByType() {
        Map<String, Integer> counts = new HashMap<>();
        counts.put("type", getStagedCount("type"));
        counts.put("activity", getStagedCount("activity"));
        counts.put("goal", getStagedCount("goal"));
        counts.put("report", getStagedCount("report"));
        counts.put("field", getStagedCount("field"));
        return counts;
    }

    public List<Field> getStagedFields() {
        List<Map> entities = getStagedEntities("field");
        List<Field> fields = new ArrayList<>();
        for (Map entity : entities) {
            fields.add(Field.fromJson(entity));
        }
        return fields;
    }

    public List<Goal> getStagedGoals() {
        List<Map> entities = getStagedEntities("goal");
        List<Goal> goals = new ArrayList<>();
        for (Map entity : entities) {
            goals.add(Goal.fromJson(entity));
        }
        return goals;
    }

    public List<Report> getStagedReports() {
        List<Map> entities = getStagedEntities("report");
        List<Report> reports = new ArrayList<>();
        for (Map entity : entities) {
            reports.add(Report.fromJson(entity));
        }
        return reports;
    }

    public List<Type> getStagedTypes() {
        List<Map> entities = getStagedEntities("type");
        List<Type> types = new ArrayList<>();
        for (Map entity : entities) {
            types.add(Type.fromJson(entity));
        }
        return types;
    }

    /**
     * Counts every staged row whatever its entity_type, so it can exceed the sum of
     * getStagedCountsByType if rows carry other type strings.
     */
    public int getTotalStagedCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sync_staging", null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }
}
