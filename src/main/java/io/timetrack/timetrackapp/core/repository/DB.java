/*
 * SQLiteOpenHelper that builds the schema on first creation. It creates four main tables
 * (activity_type, log, time_interval, goal), a goal_type table holding goal_id/type_id pairs, and
 * three indexes on time_interval. Each main table has guid, revision, sync_status, modified_date
 * and is_deleted columns, which BaseRepository fills and reads. Two MergeService resolvers define
 * when two ActivityLogInterval objects are the same one and when they differ: one matches by guid
 * and counts deletion state, the other matches by local id and ignores it.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.sync.MergeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DB extends SQLiteOpenHelper {

    private static final Logger LOG = LoggerFactory.getLogger(DB.class);

    // Intervals are matched by guid; a change in deletion state also counts as a change
    private static MergeService.MergeResolver<ActivityLogInterval> activitySyncResolver = new MergeService.MergeResolver<ActivityLogInterval>() {
        @Override
        public boolean isChanged(ActivityLogInterval interval, ActivityLogInterval other) {
            // Any difference in from, to or pomodoro type marks a change; getFrom and getTo must
            // be non-null on the first interval. For example, identical times and type but only
            // one side deleted still gives true.
            return !interval.getFrom().equals(other.getFrom()) || !interval.getTo().equals(other.getTo())
                    || interval.getPomodoroType() != other.getPomodoroType()
                    || !interval.isDeleted() == other.isDeleted();
        }

        @Override
        public boolean isTheSameObject(ActivityLogInterval interval, ActivityLogInterval other) {
            // Null on either side means no match rather than an exception.
            if (interval != null && other != null) {
                return interval.getGuid().equals(other.getGuid());
            }
            return false;
        }
    };

    // Intervals are matched by local id
    private static MergeService.MergeResolver<ActivityLogInterval> activityNoSyncResolver = new MergeService.MergeResolver<ActivityLogInterval>() {
        @Override
        public boolean isChanged(ActivityLogInterval interval, ActivityLogInterval other) {
            return !interval.getFrom().equals(other.getFrom()) || !interval.getTo().equals(other.getTo())
                    || interval.getPomodoroType() != other.getPomodoroType();
        }

        @Override
        public boolean isTheSameObject(ActivityLogInterval interval, ActivityLogInterval other) {
            // Unlike the guid resolver, deletion state is not part of isChanged here, so a
            // deletion alone does not count as a change.
            return interval != null && other != null && interval.getId() == other.getId();
        }
    };

    /**
     * Fixed absolute location of the database file for this package.
     */
    public static String getPath() {
        return "/data/data/io.timetrack.timetrackapp/databases/timetrackio.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String createActivityType = "CREATE TABLE activity_type (" +
                "id INTEGER PRIMARY KEY, " +
                "guid TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "             color INTEGER, " +
                "image_guid TEXT, " +
                "order_num INTEGER, " +
                "            is_group INTEGER DEFAULT 0, " +
                "parent_id INTEGER, " +
                "            revision INTEGER, " +
                "sync_status INTEGER, " +
                "modified_date INTEGER, " +
                "is_deleted INTEGER NOT NULL DEFAULT 0, " +
                "            FOREIGN KEY(parent_id) REFERENCES activity_type(id)" +
                ")";
        db.execSQL(createActivityType);

        // Each log row must reference an activity_type through activity_type_id.
        String createActivityLog = "CREATE TABLE log " +
                "( " +
                "id INTEGER PRIMARY KEY," +
                " guid TEXT NOT NULL, " +
                "start_date INTEGER, " +
                "state INTEGER, " +
                "comment TEXT, " +
                "activity_type_id INTEGER NOT NULL, " +
                "            planned_duration INTEGER, " +
                "revision INTEGER, " +
                "sync_status INTEGER, " +
                "modified_date INTEGER, " +
                "is_deleted INTEGER NOT NULL DEFAULT 0, " +
                "             FOREIGN KEY(activity_type_id) REFERENCES activity_type(id)" +
                ")";
        db.execSQL(createActivityLog);

        // start and finish are required, and every interval references both a log row and an
        // activity type, though only log_id carries a foreign key clause.
        String createTimeInterval = "CREATE TABLE time_interval ( " +
                "id INTEGER PRIMARY KEY, " +
                "guid TEXT NOT NULL, " +
                "start INTEGER NOT NULL, " +
                "finish INTEGER NOT NULL, " +
                "comment TEXT, " +
                "   log_id INTEGER NOT NULL, " +
                "activity_type_id INTEGER NOT NULL, " +
                "revision INTEGER, " +
                "sync_status INTEGER, " +
                "modified_date INTEGER, " +
                "is_deleted INTEGER NOT NULL DEFAULT 0, " +
                "  FOREIGN KEY(log_id) REFERENCES log(id)" +
                ")";
        db.execSQL(createTimeInterval);

        // duration, goal_type and goal_duration_type are required; name may be null.
        String createGoal = "CREATE TABLE goal " +
                "( " +
                "id INTEGER PRIMARY KEY, " +
                "guid TEXT NOT NULL, " +
                "name TEXT, " +
                "duration INTEGER NOT NULL, " +
                "goal_type INTEGER NOT NULL, " +
                " goal_duration_type INTEGER NOT NULL, " +
                "   revision INTEGER, " +
                "sync_status INTEGER, " +
                "modified_date INTEGER, " +
                "is_deleted INTEGER NOT NULL DEFAULT 0)";
        db.execSQL(createGoal);

        // There is no key or constraint, so one goal_id can appear with many type_id values.
        String createGoalType = "CREATE TABLE goal_type ( goal_id INTEGER NOT NULL, type_id INTEGER NOT NULL )";
        db.execSQL(createGoalType);

        // These three indexes let lookups on time_interval by start, finish or is_deleted avoid a
        // full table scan.
        String createStartIdx = "CREATE INDEX 'time_interval_start' ON 'time_interval' ('start')";
        db.execSQL(createStartIdx);

        String createFinishIdx = "CREATE INDEX 'time_interval_finish' ON 'time_interval' ('finish')";
        db.execSQL(createFinishIdx);

        String createDeletedIdx = "CREATE INDEX 'time_interval_deleted' ON 'time_interval' ('is_deleted')";
        db.execSQL(createDeletedIdx);
    }

    /**
     * A null name makes SQLiteOpenHelper open an in-memory database, not the file at getPath; the
     * schema version is 1.
     */
    protected DB() {
        super((Context) null, (String) null, (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * Nothing runs here, so no schema change is applied when the version number rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

}
