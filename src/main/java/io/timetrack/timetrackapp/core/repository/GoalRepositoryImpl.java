/*
 * Stores goals in a SQLite goal table, with their activity type ids in a goal_type link table and
 * their alerts and tags as JSON text columns. Reads join the two tables and fold the several rows
 * of one goal into a single Goal, appending each further type_id to the goal last added. findAll
 * serves the undeleted goals in display order, while findGoals, markAsSynced and
 * numberOfDirtyGoals work with sync_status and revision for exchanging changes. Methods that take
 * a database run inside the caller's transaction, and the one-argument save and update wrap them
 * in a transaction of their own.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalAlert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoalRepositoryImpl extends BaseRepository implements GoalRepository {

    private static final Logger LOG = LoggerFactory.getLogger(GoalRepositoryImpl.class);

    public GoalRepositoryImpl(DatabaseHelper dbh) {
        super(dbh);
    }

    /**
     * Maps a stored ordinal back to GoalDurationType; an index equal to or past values().length
     * falls back to PER_ACTIVITY instead of throwing.
     */
    private Goal.GoalDurationType durationTypeFromInt(int durationTypeIndex) {
        if (durationTypeIndex < Goal.GoalDurationType.values().length) {
            return Goal.GoalDurationType.values()[durationTypeIndex];
        }
        return Goal.GoalDurationType.PER_ACTIVITY;
    }

    /**
     * Soft delete: the row and its goal_type links stay and only is_deleted is set, so findAll
     * hides the goal while findGoals still returns it flagged as deleted. sync_status and
     * modified_date come from the passed goal, so the caller must set dirtiness and date before
     * calling.
     */
    @Override
    public void delete(Goal goal) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("is_deleted", 1);
            values.put("sync_status", goal.isDirty() ? 1 : 0);
            values.put("modified_date", goal.getModifiedDate());
            db.update("goal", values, "id = ?", new String[]{String.valueOf(goal.getId())});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns undeleted goals, archived ones included, sorted by order_num. The LEFT JOIN gives
     * one row per linked type, or a single row with a NULL type_id when a goal has none. The
     * grouping below needs all rows of one goal to arrive consecutively to build one Goal each.
     */
    @Override
    public List<Goal> findAll() {
        List<Goal> result = new ArrayList<Goal>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT " +
                "g.id, " +
                "g.guid, " +
                "g.name, " +
                "g.duration, " +
                "g.goal_type, " +
                "g.goal_duration_type, " +
                "gt.type_id, " +
                "g.tags, " +
                "g.alerts, " +
                "g.goal_alert_sound, " +
                "g.is_archived, " +
                "g.order_num, " +
                "g.channel_id" +
                "  " +
                "FROM goal g " +
                "LEFT JOIN goal_type gt ON g.id = gt.goal_id " +
                "WHERE g.is_deleted = 0 " +
                "ORDER BY g.order_num", null);

        // 0 means "no goal yet", so the first row, with any nonzero id, starts a new goal, and
        // each later change of id starts the next one.
        Long goalId = 0L;
        if (c.moveToFirst()) {
            do {
                // The != unboxes goalId and compares the numbers, not Long references.
                if (goalId != c.getLong(0)) {
                    Goal goal = new Goal();
                    goalId = c.getLong(0);
                    goal.setId(goalId);
                    goal.setGuid(c.getString(1));
                    goal.setName(c.getString(2));
                    goal.setDuration(c.getInt(3));
                    goal.setGoalType(c.getInt(4) == 0 ? Goal.GoalType.LIMIT_DURATION : Goal.GoalType.REACH_DURATION);
                    goal.setGoalDurationType(durationTypeFromInt(c.getInt(5)));
                    goal.setDeleted(false);
                    goal.setTypeIds(new ArrayList<Long>());
                    // An unmatched LEFT JOIN gives NULL, which getLong reads as 0, so only
                    // positive type ids are added.
                    if (c.getLong(6) > 0) {
                        goal.getTypeIds().add(c.getLong(6));
                    }
                    goal.setTags(new HashSet<>());
                    goal.setAlertSound(c.getString(9));
                    goal.setArchived(c.getInt(10) > 0);
                    goal.setOrder(c.getInt(11));
                    goal.setChannelId(c.getString(12));
                    // Tags are a JSON array of strings; each one is trimmed and collected into a
                    // set, so ["work", " work"] becomes the single tag "work".
                    String tags = c.getString(7);
                    if (tags != null) {
                        Type type = new TypeToken<HashSet<String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        HashSet<String> tagSet = gson.fromJson(tags, type);
                        goal.setTags(tagSet.stream().map(String::trim).collect(Collectors.toSet()));
                    } else {
                        goal.setTags(new HashSet<>());
                    }

                    String alerts = c.getString(8);
                    if (alerts != null) {
                        List<GoalAlert> goalAlerts = new ArrayList<>();
                        try {
                            // Alerts are stored as a JSON array of seconds after the goal
                            Type intSetType = new TypeToken<HashSet<Integer>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Parsing into a set means duplicate seconds such as [600, 600] give
                            // one GoalAlert, and the order of the alerts follows the set rather
                            // than the stored array; message text is left empty.
                            Set<Integer> intAlerts = gson.fromJson(alerts, intSetType);
                            for (Integer seconds : intAlerts) {
                                goalAlerts.add(new GoalAlert(seconds, ""));
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged with the raw text; the goal then gets
                            // whatever alerts were built before the exception, which is an empty
                            // list if the JSON could not be read at all.
                            LOG.error("JSON: " + alerts);
                        }

                        goal.setAlerts(goalAlerts);
                    } else {
                        goal.setAlerts(new ArrayList<>());
                    }


                    result.add(goal);
                } else {
                    // A further row of the same goal carries one more type_id; it is appended to
                    // the goal just added, skipping NULL (read as 0) and ids already present.
                    Long typeId = c.getLong(6);
                    if (typeId > 0) {
                        List<Long> typeIds = result.get(result.size() - 1).getTypeIds();
                        if (!typeIds.contains(typeId)) {
                            typeIds.add(typeId);
                        }
                    }
                }

            } while (c.moveToNext());

        }
        c.close();
        // The sort is stable, so goals with equal order_num keep their query order.
        Collections.sort(result, new Comparator<Goal>() {
            public int compare(Goal g1, Goal g2) {
                return Integer.valueOf(g1.getOrder()).compareTo(Integer.valueOf(g2.getOrder()));
            }
        });

        return result;
    }

    /**
     * Collects goals for syncing from the caller's database. With a revision, only rows that are
     * dirty (sync_status 1) or have a higher revision are returned; for example, revision 40 picks
     * up a goal at 41 and a locally changed goal at 12. With null, every goal is returned. Deleted
     * goals are included and flagged.
     */
    @Override
    public List<Goal> findGoals(Integer revision, SQLiteDatabase db) {
        List<Goal> result = new ArrayList<Goal>();
        String sql;
        String[] params = null;
        if (revision != null) {
            sql = "SELECT " +
                    "g.id, " +
                    "g.guid, " +
                    "g.name, " +
                    "g.duration, " +
                    "g.goal_type, " +
                    "g.goal_duration_type, " +
                    "g.is_deleted, " +
                    "g.alerts, " +
                    "g.tags, " +
                    "gt.type_id, " +
                    "g.modified_date, " +
                    "g.revision, " +
                    "g.goal_alert_sound, " +
                    "g.is_archived, " +
                    "g.order_num" +
                    " " +
                    "FROM goal g " +
                    "LEFT JOIN goal_type gt ON g.id = gt.goal_id " +
                    " WHERE sync_status=1 OR revision > ?";
            params = new String[]{revision.toString()};
        } else {
            sql = "SELECT " +
                    "g.id, " +
                    "g.guid, " +
                    "g.name, " +
                    "g.duration, " +
                    "g.goal_type, " +
                    "g.goal_duration_type, " +
                    "g.is_deleted, " +
                    "g.alerts, " +
                    "g.tags, " +
                    "gt.type_id, " +
                    "g.modified_date, " +
                    "g.revision, " +
                    "g.goal_alert_sound, " +
                    "g.is_archived, " +
                    "g.order_num" +
                    " " +
                    "FROM goal g " +
                    "LEFT JOIN goal_type gt ON g.id = gt.goal_id ";
        }

        Cursor c = db.rawQuery(sql, params);

        // Uses the same grouping as findAll, but the column positions differ: here alerts and tags
        // are columns 7 and 8, type_id is 9, and order_num is 14.
        Long goalId = 0L;
        if (c.moveToFirst()) {
            do {
                if (goalId != c.getLong(0)) {
                    Goal goal = new Goal();
                    goalId = c.getLong(0);
                    goal.setId(goalId);
                    goal.setGuid(c.getString(1));
                    goal.setName(c.getString(2));
                    goal.setDuration(c.getInt(3));
                    goal.setGoalType(c.getInt(4) == 0 ? Goal.GoalType.LIMIT_DURATION : Goal.GoalType.REACH_DURATION);
                    goal.setGoalDurationType(durationTypeFromInt(c.getInt(5)));
                    goal.setAlertSound(c.getString(12));
                    // is_deleted is read from the row rather than forced to false, so soft-deleted
                    // goals come back flagged.
                    goal.setDeleted(c.getInt(6) > 0);
                    goal.setArchived(c.getInt(13) > 0);

                    // Alerts are read as a list, which keeps duplicates and stored order, unlike
                    // findAll. A parse error is not caught here and propagates to the caller. When
                    // the column is NULL, setAlerts is not called.
                    String alerts = c.getString(7);
                    if (alerts != null) {
                        Type type = new TypeToken<ArrayList<Integer>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Integer> alertSeconds = gson.fromJson(alerts, type);

                        List<GoalAlert> goalAlerts = new ArrayList<>();
                        for (Integer alertSecond : alertSeconds) {
                            goalAlerts.add(new GoalAlert(alertSecond, ""));
                        }
                        goal.setAlerts(goalAlerts);
                    }

                    // Trims tags into a set in the same way as findAll; when the column is NULL,
                    // setTags is not called.
                    String tags = c.getString(8);
                    if (tags != null) {
                        Type type = new TypeToken<HashSet<String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        HashSet<String> tagSet = gson.fromJson(tags, type);
                        goal.setTags(tagSet.stream().map(String::trim).collect(Collectors.toSet()));
                    }


                    // Type guids start empty; only type ids are filled from the join.
                    goal.setTypeIds(new ArrayList<>());
                    goal.setTypeGuids(new ArrayList<>());
                    Long typeId = c.getLong(9);
                    if (typeId > 0L) {
                        goal.getTypeIds().add(typeId);
                    }

                    goal.setModifiedDate(c.getLong(10));
                    goal.setRevision(c.getLong(11));
                    goal.setOrder(c.getInt(14));
                    result.add(goal);
                } else {
                    // Later rows of the same goal append their type_id without the duplicate check
                    // that findAll makes.
                    Long typeId = c.getLong(9);
                    if (typeId > 0) {
                        List<Long> typeIds = result.get(result.size() - 1).getTypeIds();
                        typeIds.add(typeId);
                    }
                }

            } while (c.moveToNext());

        }
        c.close();

        return result;
    }

    /**
     * Clears sync_status for each goal whose guid is in ids, with one UPDATE per guid in the
     * caller's database. A guid with no row changes nothing, an empty collection does nothing, and
     * revision is left as it is.
     */
    @Override
    public void markAsSynced(Collection<String> ids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String id : ids) {
            db.update("goal", values, "guid = ?", new String[]{id});
        }
    }

    /**
     * Counts goals with pending local changes, soft-deleted ones included; gives 0 when none are
     * dirty.
     */
    @Override
    public int numberOfDirtyGoals() {
        SQLiteDatabase db = getReadableDatabase();

        String sql = "SELECT COUNT (*) " +
                "FROM goal " +
                "WHERE sync_status = 1";
        Cursor c = db.rawQuery(sql, null);

        int n = 0;
        if (c.moveToFirst()) {
            n = c.getInt(0);
        }
        c.close();
        return n;
    }

    /**
     * Inserts a new goal row, then one goal_type row per type id, linked by the row id that insert
     * returns; that id is not set back on goal. Runs in the caller's transaction, and getTypeIds
     * must not be null. Enums are stored as their ordinals, which durationTypeFromInt and the
     * goal_type check in the reads turn back into constants.
     */
    @Override
    public void save(Goal goal, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        values.put("duration", goal.getDuration());
        values.put("name", goal.getName());
        values.put("guid", goal.getGuid());
        values.put("goal_type", goal.getGoalType().ordinal());
        values.put("goal_duration_type", goal.getGoalDurationType().ordinal());
        values.put("is_deleted", goal.isDeleted());
        values.put("revision", goal.getRevision());
        values.put("sync_status", goal.isDirty() ? 1 : 0);
        values.put("modified_date", goal.getModifiedDate());
        values.put("goal_alert_sound", goal.getAlertSound());
        values.put("is_archived", goal.isArchived());
        values.put("order_num", goal.getOrder());
        values.put("channel_id", goal.getChannelId());

        // Alerts are stored only as their seconds-after-goal values, so alerts at 300 and 900
        // become [300,900], and a null list is stored as []. Messages are not stored, and the
        // reads rebuild alerts with empty text.
        List<Integer> alerts = new ArrayList<>();
        if (goal.getAlerts() != null) {
            for (GoalAlert alert : goal.getAlerts()) {
                alerts.add(alert.getSecondsAfterGoal());
            }
        }
        Gson gson = new Gson();
        String data = gson.toJson(alerts);
        values.put("alerts", data);

        Gson gsonTags = new Gson();
        // Null tags are written as [] so the column holds a JSON array rather than NULL.
        String dataTags = gsonTags.toJson(goal.getTags() != null ? goal.getTags() : new ArrayList());
        values.put("tags", dataTags);

        Long id = db.insert("goal", null, values);
        for (Long typeId : goal.getTypeIds()) {
            values = new ContentValues();
            values.put("goal_id", id);
            values.put("type_id", typeId);
            db.insert("goal_type", null, values);

        }

    }

    /**
     * Rewrites every column except guid for the row with goal.getId(), then replaces the goal's
     * links. All goal_type rows for the id are deleted and the current type ids are reinserted, so
     * a removed type disappears. Without the delete, old links would remain next to the new ones.
     */
    @Override
    public void update(Goal goal, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        values.put("duration", goal.getDuration());
        values.put("name", goal.getName());
        values.put("goal_type", goal.getGoalType().ordinal());
        values.put("goal_duration_type", goal.getGoalDurationType().ordinal());
        values.put("is_deleted", goal.isDeleted());
        values.put("revision", goal.getRevision());
        values.put("sync_status", goal.isDirty() ? 1 : 0);
        values.put("modified_date", goal.getModifiedDate());
        values.put("goal_alert_sound", goal.getAlertSound());
        values.put("is_archived", goal.isArchived());
        values.put("order_num", goal.getOrder());
        values.put("channel_id", goal.getChannelId());

        List<Integer> alerts = new ArrayList<>();
        if (goal.getAlerts() != null) {
            for (GoalAlert alert : goal.getAlerts()) {
                alerts.add(alert.getSecondsAfterGoal());
            }
        }
        Gson gson = new Gson();
        String data = gson.toJson(alerts);
        values.put("alerts", data);

        Gson gsonTags = new Gson();
        String dataTags = gsonTags.toJson(goal.getTags() != null ? goal.getTags() : new ArrayList());
        values.put("tags", dataTags);

        db.update("goal", values,
                "id = ?",
                new String[]{String.valueOf(goal.getId())});

        db.delete("goal_type", "goal_id = ?", new String[]{String.valueOf(goal.getId())});

        for (Long typeId : goal.getTypeIds()) {
            values = new ContentValues();
            values.put("goal_id", goal.getId());
            values.put("type_id", typeId);
            db.insert("goal_type", null, values);

        }
    }

    /**
     * Sets order_num for each goal id in the map inside one transaction, and marks each row dirty
     * with a shared timestamp. If any update throws, none of them are kept. An id with no row
     * updates nothing.
     */
    @Override
    public void updateOrders(Map<Long, Integer> orders) {
        SQLiteDatabase db = getWritableDatabase();
        // Milliseconds are divided down to whole seconds, so 5,432 ms becomes 5.
        long now = new Date().getTime() / 1000;
        try {
            db.beginTransaction();
            for (Long goalId : orders.keySet()) {

                ContentValues values = new ContentValues();
                values.put("order_num", orders.get(goalId));
                values.put("sync_status", 1);
                values.put("modified_date", now);
                db.update("goal", values,
                        "id = ?",
                        new String[]{goalId.toString()});
                System.out.println();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs save(goal, db) in its own transaction; if it throws, endTransaction without
     * setTransactionSuccessful rolls back the goal row and any link rows already inserted.
     */
    @Override
    public void save(Goal goal) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            save(goal, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Wraps update in a transaction in the same way, so the goal_type delete and reinsert commit
     * or roll back together with the row update; an SQLException is logged and rethrown.
     */
    @Override
    public void update(Goal goal) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            update(goal, db);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e("updateGoal", "Exception during goal update", ex);
            throw ex;
        } finally {
            db.endTransaction();
        }
    }
}
