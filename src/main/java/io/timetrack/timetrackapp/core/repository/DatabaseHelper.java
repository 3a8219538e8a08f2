/*
 * Owns the app's SQLite schema and a few bulk write helpers. Android's SQLiteOpenHelper calls
 * onConfigure, then either onCreate for a new file or onUpgrade when the stored version is below
 * 42, and finally onOpen. onCreate builds the oldest tables and then hands off to onUpgrade from
 * version 0, so fresh installs and upgraded devices pass through the same migration steps. The
 * insert helpers write one row each on a database the caller passes in. deleteTypes and
 * resetRevision instead open the writable database themselves and wrap their updates in a
 * transaction.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import androidx.annotation.VisibleForTesting;

import io.timetrack.timetrackapp.core.model.ActivityLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseHelper.class);
    /**
     * Used only by the version-22 migration step, which needs it to reach the default shared
     * preferences.
     */
    private final Context context;

    /**
     * Lets tests open a separately named file with the same schema and version as the app's
     * database.
     */
    @VisibleForTesting
    public DatabaseHelper(Context context, String dbName) {
        // Android compares 42 with the version stored in the file to choose between onCreate and
        // onUpgrade. The last migration block is guarded by oldVersion < 42, so a new step needs
        // both a new guard and a higher number here.
        super(context, dbName, null, 42);
        this.context = context;
    }

    public DatabaseHelper(Context context) {
        super(context, "timetrackio.db", null, 42);
        this.context = context;
    }

    /**
     * Migration step 23 creates field, plus type_field joining fields to activity types and
     * activity_field joining fields to logs. Steps 24, 29 and 30 later add columns to these three
     * tables, so this must already have run; on a fresh install onCreate reaches it through
     * onUpgrade.
     */
    private void addFields(SQLiteDatabase sqLiteDatabase) {
        String createFieldTable = "CREATE TABLE field (id INTEGER PRIMARY KEY" +
                ", guid TEXT NOT NULL UNIQUE" +
                ", name TEXT NOT NULL" +
                ", field_type INTEGER DEFAULT 0" +
                ", is_deleted INTEGER DEFAULT 0" +
                ", sync_status INTEGER DEFAULT 0" +
                ",  revision INTEGER DEFAULT 0" +
                ", modified_date INTEGER DEFAULT 0" +
                ")";
        sqLiteDatabase.execSQL(createFieldTable);

        String createTypeFieldTable = "CREATE TABLE type_field (id INTEGER PRIMARY KEY" +
                ", activity_type_id INTEGER DEFAULT 0" +
                ", field_id INTEGER DEFAULT 0" +
                ", FOREIGN KEY(activity_type_id) REFERENCES activity_type(id)" +
                ",FOREIGN KEY(field_id) REFERENCES field(id) )";
        sqLiteDatabase.execSQL(createTypeFieldTable);

        String createActivityFieldTable = "CREATE TABLE activity_field (id INTEGER PRIMARY KEY" +
                ", log_id INTEGER" +
                ", field_id INTEGER" +
                ", FOREIGN KEY (log_id) REFERENCES log(id)" +
                ", FOREIGN KEY(field_id) REFERENCES field(id))";
        sqLiteDatabase.execSQL(createActivityFieldTable);
    }

    /**
     * Step 6 adds pomodoro_type to both time_interval and log; rows that already exist read 0
     * through the default.
     */
    private void addPomodoroSupport2(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE time_interval ADD COLUMN pomodoro_type INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE log ADD COLUMN pomodoro_type INTEGER DEFAULT 0");
    }

    /**
     * Step 40: the UNIQUE constraint allows a single cached row per goal, period type and period
     * start. The lookup index covers those same three columns in that order, and the second index
     * serves queries on the start and end range.
     */
    private void createGoalStatsCacheTable(SQLiteDatabase sqLiteDatabase) {
        String createTable = "CREATE TABLE goal_stats_cache (id INTEGER PRIMARY KEY, "
                + "goal_id INTEGER NOT NULL, "
                + "period_type INTEGER NOT NULL, "
                + "period_start INTEGER NOT NULL, "
                + "period_end INTEGER NOT NULL, "
                + "duration_ms INTEGER NOT NULL, "
                + "occurrences INTEGER NOT NULL, "
                + "goal_reached INTEGER NOT NULL, "
                + "computed_at INTEGER NOT NULL, "
                + "is_current_period INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE(goal_id, period_type, period_start)"
                + ")";
        sqLiteDatabase.execSQL(createTable);
        sqLiteDatabase.execSQL("CREATE INDEX 'goal_stats_cache_lookup' ON 'goal_stats_cache' ('goal_id', 'period_type', 'period_start')");
        sqLiteDatabase.execSQL("CREATE INDEX 'goal_stats_cache_period_range' ON 'goal_stats_cache' ('period_start', 'period_end')");
    }

    /**
     * Deletes every row from each of the sixteen tables the schema defines, leaving the tables and
     * indexes in place. It works on the caller's database and starts no transaction of its own. If
     * a statement throws, tables emptied before it stay empty unless the caller's own transaction
     * rolls back.
     */
    public void clearData(SQLiteDatabase db) {
        db.execSQL("DELETE FROM time_interval");
        db.execSQL("DELETE FROM log_tag");
        db.execSQL("DELETE FROM log");
        db.execSQL("DELETE FROM goal_type");
        db.execSQL("DELETE FROM goal_notification");
        db.execSQL("DELETE FROM goal");
        db.execSQL("DELETE FROM type_tag");
        db.execSQL("DELETE FROM activity_type");
        db.execSQL("DELETE FROM report");
        db.execSQL("DELETE FROM event");
        db.execSQL("DELETE FROM type_field");
        db.execSQL("DELETE FROM activity_field");
        db.execSQL("DELETE FROM field");
        db.execSQL("DELETE FROM goal_stats_cache");
        db.execSQL("DELETE FROM todo");
        db.execSQL("DELETE FROM todo_daily_completion");
    }

    /**
     * Soft-deletes every activity type at once: rows stay but are flagged deleted, marked with
     * sync_status 1, and given the current time in whole seconds (5_250 ms becomes 5). Logs and
     * intervals of these types are not changed here.
     */
    public void deleteTypes() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // The seconds value is bound as a string; the INTEGER affinity of modified_date stores
            // it as a number.
            db.execSQL("UPDATE activity_type SET is_deleted=1, sync_status=1, modified_date=?", new String[]{(System.currentTimeMillis() / 1000) + ""});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            LOG.error("Failed to delete activity types", e);
            // The error is logged and rethrown. endTransaction in the finally block then rolls the
            // update back, because setTransactionSuccessful was never reached.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes one time_interval row and returns its row id, or -1 when SQLiteDatabase.insert fails,
     * for example on a duplicate guid. revision starts at 0, sync_status is left out and so stored
     * as NULL, and the boolean isDeleted is stored as 1 or 0. start and finish are stored
     * unchanged, with no check that finish comes after start.
     */
    public long insertInterval(SQLiteDatabase db, String intervalGuid, long startTime, long finishTime, long logId, long typeId, boolean isDeleted) {

        ContentValues cv = new ContentValues();

        cv.put("guid", intervalGuid);
        cv.put("revision", 0);
        cv.put("is_deleted", isDeleted);
        cv.put("log_id", logId);
        cv.put("start", startTime);
        cv.put("finish", finishTime);
        cv.put("activity_type_id", typeId);
        // Timestamps in these rows are whole seconds, because integer division drops the
        // milliseconds.
        cv.put("modified_date", System.currentTimeMillis() / 1000);

        return db.insert("time_interval", null, cv);
    }

    /**
     * Writes a log already in the STOPPED state, stored as the enum's ordinal, so reordering
     * ActivityLogState changes the value written here. start_date and planned_duration stay NULL.
     * Returns the row id, or -1 on failure such as a duplicate guid.
     */
    public long insertLog(SQLiteDatabase db, String logGuid, String comment, long typeId, boolean isDeleted) {

        ContentValues cv = new ContentValues();
        cv.put("guid", logGuid);
        cv.put("revision", 0);
        cv.put("is_deleted", isDeleted);
        cv.put("comment", comment);
        cv.put("activity_type_id", typeId);
        cv.put("state", ActivityLog.ActivityLogState.STOPPED.ordinal());
        cv.put("modified_date", System.currentTimeMillis() / 1000);

        return db.insert("log", null, cv);
    }

    /**
     * Writes one activity type with revision 0, sync_status 1 and not archived. parentId is stored
     * as given, so 0 is saved as 0 rather than NULL. A duplicate typeGuid breaks the UNIQUE
     * constraint, and insert then returns -1.
     */
    public long insertType(SQLiteDatabase db, String typeGuid, String typeName, int color, String imageGuid, int orderNum, long parentId, boolean isDeleted, boolean isGroup) {

        ContentValues cv = new ContentValues();
        cv.put("guid", typeGuid);
        cv.put("name", typeName);
        cv.put("color", color);
        cv.put("image_guid", imageGuid);
        cv.put("order_num", orderNum);
        cv.put("revision", 0);
        cv.put("parent_id", parentId);
        cv.put("is_deleted", isDeleted);
        cv.put("sync_status", 1);
        cv.put("modified_date", System.currentTimeMillis() / 1000);
        cv.put("is_archived", false);
        cv.put("is_group", isGroup);

        return db.insert("activity_type", null, cv);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // onConfigure runs before onCreate, onUpgrade and onOpen, so write-ahead logging is
        // already in force for every later statement. It lets reads go on while a write is in
        // progress.
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Only the tables that predate the migration steps are created here. Later columns such as
        // is_archived, calendar_id and readonly on activity_type come from onUpgrade.
        String createTypesTable = "CREATE TABLE activity_type (id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, name TEXT NOT NULL, " +
                "             color INTEGER, image_guid TEXT, order_num INTEGER," +
                "             is_group INTEGER DEFAULT 0, parent_id INTEGER," +
                "             revision INTEGER, sync_status INTEGER, modified_date INTEGER, is_deleted INTEGER NOT NULL DEFAULT 0," +
                "             FOREIGN KEY(parent_id) REFERENCES activity_type(id))";

        db.execSQL(createTypesTable);

        String createLogTable = "CREATE TABLE log ( id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, start_date INTEGER, state INTEGER, comment TEXT, " +
                "activity_type_id INTEGER NOT NULL," +
                "             planned_duration INTEGER, revision INTEGER, sync_status INTEGER, modified_date INTEGER, is_deleted INTEGER NOT NULL DEFAULT 0, " +
                "             FOREIGN KEY(activity_type_id) REFERENCES activity_type(id))";
        db.execSQL(createLogTable);

        String createIntervalTable = "CREATE TABLE time_interval ( id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, start INTEGER NOT NULL, " +
                "finish INTEGER NOT NULL, comment TEXT, " +
                "   log_id INTEGER NOT NULL, activity_type_id INTEGER NOT NULL, revision INTEGER, sync_status INTEGER, modified_date INTEGER, is_deleted INTEGER NOT NULL DEFAULT 0, " +
                "  FOREIGN KEY(log_id) REFERENCES log(id))";

        db.execSQL(createIntervalTable);

        String createGoalTable = "CREATE TABLE goal ( id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, name TEXT, duration INTEGER NOT NULL, goal_type INTEGER NOT NULL, " +
                " goal_duration_type INTEGER NOT NULL, tags TEXT, alerts TEXT," +
                "    revision INTEGER, sync_status INTEGER, modified_date INTEGER, is_deleted INTEGER NOT NULL DEFAULT 0)";

        db.execSQL(createGoalTable);

        String label = "CREATE TABLE goal_type ( goal_id INTEGER NOT NULL, type_id INTEGER NOT NULL )";

        db.execSQL(label);

        String logTag = "CREATE TABLE log_tag (log_id INTEGER NOT NULL, tag TEXT NOT NULL, FOREIGN KEY (log_id) REFERENCES log(id))";

        db.execSQL(logTag);

        String goalNotifications = "CREATE TABLE goal_notification (id INTEGER PRIMARY KEY, goal_id INTEGER NOT NULL, " +
                "seconds_after_goal INTEGER NOT NULL, notify_time INTEGER NOT NULL, goal_time INTEGER NOT NULL, FOREIGN KEY (goal_id) REFERENCES goal(id))";

        db.execSQL(goalNotifications);

        // time_interval_deleted exists only until step 12 drops it. Removing it here would make
        // that DROP INDEX fail on every new install.
        db.execSQL("CREATE INDEX 'time_interval_start' ON 'time_interval' ('start')");
        db.execSQL("CREATE INDEX 'time_interval_finish' ON 'time_interval' ('finish')");
        db.execSQL("CREATE INDEX 'time_interval_deleted' ON 'time_interval' ('is_deleted')");

        // Runs every migration step from version 0, so a new install ends with the same schema as
        // a fully upgraded one. Each step must therefore also work on freshly created, empty
        // tables.
        onUpgrade(db, 0, 42);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Set again on every open. NORMAL syncs less often; in WAL mode, a power loss may undo the
        // latest commits but does not corrupt the file.
        db.execSQL("PRAGMA synchronous=NORMAL;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // The guards are separate ifs, not else-ifs, and they run in source order. Upgrading from
        // version 20, for example, runs every block from the one guarded by < 21 through the one
        // guarded by < 42. newVersion is only compared with oldVersion, so every later block runs
        // whatever its value.
        if (newVersion > oldVersion) {
            if (oldVersion < 6) {
                addPomodoroSupport2(sqLiteDatabase);
            }
            if (oldVersion < 7) {
                sqLiteDatabase.execSQL("CREATE INDEX 'log_state' ON 'log' ('state')");
            }
            if (oldVersion < 8) {
                sqLiteDatabase.execSQL("CREATE INDEX 'log_state_deleted' ON 'log' ('state', 'is_deleted')");
            }
            if (oldVersion < 9) {
                sqLiteDatabase.execSQL("ALTER TABLE goal ADD COLUMN goal_alert_sound TEXT");
            }
            if (oldVersion < 10) {
                sqLiteDatabase.execSQL("ALTER TABLE goal ADD COLUMN is_archived INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE activity_type ADD COLUMN is_archived INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY, name TEXT NOT NULL, " +
                        "range_type INTEGER DEFAULT 0, types_json TEXT NOT NULL, tags_json TEXT NOT NULL, show_untracked INTEGER DEFAULT 0," +
                        "order_num INTEGER DEFAULT 0, guid TEXT NOT NULL UNIQUE, is_deleted INTEGER DEFAULT 0, " +
                        "sync_status INTEGER DEFAULT 0, revision INTEGER DEFAULT 0, modified_date INTEGER DEFAULT 0)");
            }
            if (oldVersion < 11) {
                sqLiteDatabase.execSQL("CREATE INDEX 'log_activity_type_id' ON 'log' ('activity_type_id')");
            }
            if (oldVersion < 12) {
                // Replaces the single-column is_deleted index with composite ones that lead with
                // start or finish.
                sqLiteDatabase.execSQL("DROP INDEX 'time_interval_deleted'");
                sqLiteDatabase.execSQL("CREATE INDEX 'time_interval_start_deleted' ON 'time_interval' ('start', 'is_deleted')");
                sqLiteDatabase.execSQL("CREATE INDEX 'time_interval_finish_deleted' ON 'time_interval' ('finish', 'is_deleted')");
            }
            if (oldVersion < 13) {
                sqLiteDatabase.execSQL("CREATE INDEX 'time_interval_start_finish_deleted' ON 'time_interval' ('start', 'finish', 'is_deleted')");
            }
            if (oldVersion < 14) {
                sqLiteDatabase.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY, guid TEXT NOT NULL, " +
                        "start_date INTEGER DEFAULT 0, end_date INTEGER DEFAULT 0, type_id INTEGER, " +
                        "event_id TEXT, " +
                        "is_deleted INTEGER DEFAULT 0, sync_status INTEGER DEFAULT 0, " +
                        "revision INTEGER DEFAULT 0, modified_date INTEGER DEFAULT 0)");
            }
            if (oldVersion < 15) {
                // The table from step 14 is dropped with all its rows and recreated with event_id
                // as INTEGER instead of TEXT. An upgrade from below 14 runs both steps, so the
                // TEXT version exists only briefly.
                sqLiteDatabase.execSQL("DROP TABLE event");
                sqLiteDatabase.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY, guid TEXT NOT NULL, " +
                        "start_date INTEGER DEFAULT 0, end_date INTEGER DEFAULT 0, type_id INTEGER, " +
                        "event_id INTEGER, " +
                        "is_deleted INTEGER DEFAULT 0, sync_status INTEGER DEFAULT 0, " +
                        "revision INTEGER DEFAULT 0, modified_date INTEGER DEFAULT 0)");
            }
            if (oldVersion < 16) {
                sqLiteDatabase.execSQL("CREATE TABLE type_tag (type_id INTEGER NOT NULL, tag TEXT NOT NULL, FOREIGN KEY (type_id) REFERENCES activity_type(id))");
            }
            if (oldVersion < 17) {
                sqLiteDatabase.execSQL("ALTER TABLE goal ADD COLUMN order_num INTEGER NOT NULL DEFAULT 0");
            }

            if (oldVersion < 18) {
                sqLiteDatabase.execSQL("ALTER TABLE goal_notification ADD COLUMN message TEXT");

                // Every stored notification is deleted right after the column is added. Rows from
                // before this step therefore never keep a NULL message.
                sqLiteDatabase.execSQL("DELETE FROM goal_notification");
            }
            if (oldVersion < 19) {
                // Carries a type's soft delete down to its data. Intervals and logs that are still
                // live but point at a deleted type are marked deleted with sync_status 1.
                sqLiteDatabase.execSQL("UPDATE time_interval SET is_deleted = 1, sync_status = 1 WHERE is_deleted = 0 AND activity_type_id IN (SELECT id FROM activity_type WHERE is_deleted = 1)");
                sqLiteDatabase.execSQL("UPDATE log SET is_deleted = 1, sync_status = 1 WHERE is_deleted = 0 AND activity_type_id IN (SELECT id FROM activity_type WHERE is_deleted = 1)");
            }

            if (oldVersion < 20) {
                sqLiteDatabase.execSQL("ALTER TABLE time_interval ADD COLUMN event_id INTEGER");
                sqLiteDatabase.execSQL("ALTER TABLE activity_type ADD COLUMN calendar_id INTEGER");
            }
            if (oldVersion < 21) {
                sqLiteDatabase.execSQL("ALTER TABLE goal ADD COLUMN channel_id TEXT");
            }
            if (oldVersion < 22) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // commit writes the flag synchronously during the migration. This step changes
                // shared preferences only, not the schema.
                prefs.edit().putBoolean("notify_about_oreo_changes", true).commit();
            }

            if (oldVersion < 23) {
                addFields(sqLiteDatabase);
            }
            if (oldVersion < 24) {
                sqLiteDatabase.execSQL("ALTER TABLE type_field ADD COLUMN field_value REAL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE activity_field ADD COLUMN field_value REAL DEFAULT 0");
            }

            if (oldVersion < 25) {
                sqLiteDatabase.execSQL("ALTER TABLE report ADD COLUMN field_id INTEGER DEFAULT 0");
            }
            if (oldVersion < 26) {
                sqLiteDatabase.execSQL("CREATE INDEX 'type_sync_status' ON 'activity_type' ('sync_status')");
            }

            if (oldVersion < 27) {
                sqLiteDatabase.execSQL("CREATE INDEX 'type_deleted' ON 'activity_type' ('is_deleted')");
            }

            if (oldVersion < 28) {
                sqLiteDatabase.execSQL("CREATE INDEX 'type_revision' ON 'activity_type' ('revision')");
            }

            if (oldVersion < 29) {
                sqLiteDatabase.execSQL("ALTER TABLE type_field ADD COLUMN default_predefined_value TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE activity_field ADD COLUMN predefined_value TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE field ADD COLUMN predefined_values TEXT");
            }

            if (oldVersion < 30) {
                sqLiteDatabase.execSQL("ALTER TABLE activity_type ADD COLUMN readonly INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE field ADD COLUMN readonly INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE field ADD COLUMN ask_on_start INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE field ADD COLUMN ask_on_pause INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE field ADD COLUMN ask_on_stop INTEGER NOT NULL DEFAULT 0");
            }
            if (oldVersion < 31) {
                sqLiteDatabase.execSQL("ALTER TABLE activity_type ADD COLUMN image_data BLOB");
            }
            if (oldVersion < 32) {
                sqLiteDatabase.execSQL("ALTER TABLE log ADD COLUMN planned_finish INTEGER");
            }

            if (oldVersion < 33) {
                sqLiteDatabase.execSQL("CREATE INDEX 'log_tag_log_id' ON 'log_tag' ('log_id')");
            }
            if (oldVersion < 34) {
                sqLiteDatabase.execSQL("CREATE INDEX 'log_sync_status' ON 'log' ('sync_status')");
                sqLiteDatabase.execSQL("CREATE INDEX 'log_revision' ON 'log' ('revision')");
            }

            if (oldVersion < 35) {
                sqLiteDatabase.execSQL("CREATE INDEX 'time_interval_l_id' ON 'time_interval' ('log_id')");
            }
            if (oldVersion < 36) {
                // A partial index: only rows with sync_status 1 enter it, which keeps it small
                // while such rows are few.
                sqLiteDatabase.execSQL("CREATE INDEX 'log_sync_status_is_true' ON 'log' ('sync_status') WHERE sync_status = 1");
            }

            if (oldVersion < 37) {
                sqLiteDatabase.execSQL("CREATE INDEX 'log_modified_date' ON 'log'('modified_date')");
                sqLiteDatabase.execSQL("CREATE INDEX 'time_interval_modified_date' ON 'time_interval'('modified_date')");
            }

            if (oldVersion < 38) {
                // A partial index holding only non-deleted logs in state 1 or 2. SQLite uses it
                // only when a query's WHERE clause implies that same condition.
                sqLiteDatabase.execSQL("CREATE INDEX 'log_current_activities' ON 'log' ('state', 'is_deleted') WHERE (state = 1 OR state = 2) and is_deleted = 0");
            }

            if (oldVersion < 39) {
                // IF NOT EXISTS lets this step succeed even when indexes with these names are
                // already present.
                sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS 'time_interval_sync_status' ON 'time_interval' ('sync_status') WHERE sync_status = 1");
                sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS 'time_interval_revision' ON 'time_interval' ('revision')");
            }

            if (oldVersion < 40) {
                createGoalStatsCacheTable(sqLiteDatabase);
            }

            if (oldVersion < 41) {
                sqLiteDatabase.execSQL("ALTER TABLE activity_type ADD COLUMN is_occurrence_type INTEGER DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE time_interval ADD COLUMN is_occurrence INTEGER DEFAULT 0");
            }
            if (oldVersion < 42) {
                sqLiteDatabase.execSQL("ALTER TABLE log ADD COLUMN todo_id INTEGER DEFAULT 0");
                sqLiteDatabase.execSQL("CREATE TABLE todo (id INTEGER PRIMARY KEY" +
                        ", guid TEXT NOT NULL UNIQUE" +
                        ", type_id INTEGER" +
                        ", due_date INTEGER DEFAULT 0" +
                        ", description TEXT" +
                        ", kind INTEGER DEFAULT 0" +
                        ", is_completed INTEGER DEFAULT 0" +
                        ", completed_date INTEGER DEFAULT 0" +
                        ", completed_log_id INTEGER DEFAULT 0" +
                        ", recurrence_mask INTEGER DEFAULT 0" +
                        ", is_deleted INTEGER NOT NULL DEFAULT 0" +
                        ", revision INTEGER DEFAULT 0" +
                        ", sync_status INTEGER DEFAULT 0" +
                        ", modified_date INTEGER DEFAULT 0" +
                        ")");
                sqLiteDatabase.execSQL("CREATE INDEX 'todo_type_id' ON 'todo' ('type_id')");
                sqLiteDatabase.execSQL("CREATE INDEX 'todo_kind_completed_deleted' ON 'todo' ('kind', 'is_completed', 'is_deleted')");
                sqLiteDatabase.execSQL("CREATE TABLE todo_daily_completion (id INTEGER PRIMARY KEY" +
                        ", guid TEXT NOT NULL UNIQUE" +
                        ", todo_id INTEGER NOT NULL" +
                        ", day_key INTEGER NOT NULL" +
                        ", completed_date INTEGER DEFAULT 0" +
                        ", log_id INTEGER DEFAULT 0" +
                        ", is_deleted INTEGER NOT NULL DEFAULT 0" +
                        ", revision INTEGER DEFAULT 0" +
                        ", sync_status INTEGER DEFAULT 0" +
                        ", modified_date INTEGER DEFAULT 0" +
                        ", UNIQUE(todo_id, day_key)" +
                        ")");
                sqLiteDatabase.execSQL("CREATE INDEX 'todo_daily_completion_lookup' ON 'todo_daily_completion' ('todo_id', 'day_key', 'is_deleted')");
            }
        }
    }

    /**
     * Sets revision and sync_status to 0 on the nine tables that carry both columns, all in one
     * transaction. Either every table is reset, or, if a statement throws, none are.
     * goal_stats_cache and link tables such as log_tag and type_field have no such columns and are
     * left alone.
     */
    public void resetRevision() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL("UPDATE time_interval SET revision=0, sync_status=0");
            db.execSQL("UPDATE log SET revision=0, sync_status=0");
            db.execSQL("UPDATE goal SET revision=0, sync_status=0");
            db.execSQL("UPDATE activity_type SET revision=0, sync_status=0");
            db.execSQL("UPDATE report SET revision=0, sync_status=0");
            db.execSQL("UPDATE event SET revision=0, sync_status=0");
            db.execSQL("UPDATE field SET revision=0, sync_status=0");
            db.execSQL("UPDATE todo SET revision=0, sync_status=0");
            db.execSQL("UPDATE todo_daily_completion SET revision=0, sync_status=0");
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            LOG.error("Failed to reset revisions", e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
