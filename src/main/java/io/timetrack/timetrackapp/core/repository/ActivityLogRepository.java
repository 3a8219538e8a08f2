package io.timetrack.timetrackapp.core.repository;

import assertion.Assert;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.sync.MergeResult;
import io.timetrack.timetrackapp.core.sync.MergeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods without a database argument open their own database and, for writes, their own
 * transaction; the overloads that take a SQLiteDatabase run inside whatever transaction the caller
 * holds, so several of them can share one.
 */
public class ActivityLogRepository extends BaseRepository {

    /**
     * Orders intervals newest first by start time: start times 1000, 3000 and 2000 sort to 3000,
     * 2000, 1000. Equal start times compare as 0, and since Collections.sort is stable they keep
     * their input order.
     */
    private static Comparator<ActivityLogInterval> intervalComparator = (lhs, rhs) -> {
        if (lhs.getFromTime() == rhs.getFromTime())
            return 0;
        else if (lhs.getFromTime() > rhs.getFromTime())
            return -1;
        else
            return 1;
    };

    /**
     * Resolver used by update in sync mode: stored and incoming intervals are paired by guid, and
     * a pair counts as changed when its start, end or deleted flag differs.
     */
    private static MergeService.MergeResolver<ActivityLogInterval> activitySyncResolver =
            new MergeService.MergeResolver<ActivityLogInterval>() {


                @Override
                public boolean isChanged(ActivityLogInterval entity1, ActivityLogInterval entity2) {
                    // The last term reads as (!entity1.isDeleted()) == entity2.isDeleted(), which
                    // is true exactly when the two deleted flags differ.
                    return !entity1.getFrom().equals(entity2.getFrom()) ||
                            !entity1.getTo().equals(entity2.getTo()) ||
                            !entity1.isDeleted() == entity2.isDeleted();
                }

                @Override
                public boolean isTheSameObject(ActivityLogInterval entity1, ActivityLogInterval entity2) {
                    // A null on either side never counts as the same interval.
                    if (entity1 == null || entity2 == null) return false;
                    return entity1.getGuid().equals(entity2.getGuid());
                }
            };

    /**
     * Resolver for normal edits: intervals are paired by database row id, and only a change of
     * start or end counts as changed; a pair that differs only in deleted flag or comment is not
     * reported as changed.
     */
    private static MergeService.MergeResolver<ActivityLogInterval> activityNoSyncResolver =
            new MergeService.MergeResolver<ActivityLogInterval>() {


                @Override
                public boolean isChanged(ActivityLogInterval entity1, ActivityLogInterval entity2) {
                    return !entity1.getFrom().equals(entity2.getFrom()) ||
                            !entity1.getTo().equals(entity2.getTo());
                }

                @Override
                public boolean isTheSameObject(ActivityLogInterval entity1, ActivityLogInterval entity2) {
                    return entity1 != null && entity2 != null && entity1.getId() == (entity2.getId());
                }
            };

    private static final Logger LOG = LoggerFactory.getLogger(ActivityLogRepository.class);

    /**
     * Guids of every log written through save, update or delete on this instance; batchRemove,
     * batchUpdate, updateInterval and the tag methods do not add to it, and nothing in this class
     * clears it.
     */
    private Set<String> changedActivityGuids = new HashSet<>();

    public ActivityLogRepository(DatabaseHelper helper) {
        super(helper);
    }

    /**
     * Returns null when no log row has this id. The log comes back with its non-deleted intervals
     * and its tags; activity fields and the type guid are not loaded here.
     */
    @Nullable
    public ActivityLog find(Long activityId) {
        return find(activityId, getReadableDatabase(), false);
    }


    /**
     * Loads a log by row id in three queries on the given database: the log row, its intervals and
     * its tags. isDeleted set to true includes soft-deleted intervals, which update relies on for
     * merging; false filters them out. When the log row is missing it returns null without running
     * the other two queries.
     */
    private ActivityLog find(Long activityId, SQLiteDatabase db, boolean isDeleted) {
        ActivityLog activityLog = null;
        // Column order here must match the indexes read in getLogFromCursor.
        String logQuery = "SELECT id, guid, activity_type_id, state, start_date, comment, planned_finish, is_deleted, revision, sync_status, modified_date, pomodoro_type, todo_id FROM log WHERE id='" + activityId + "'";
        Cursor c = db.rawQuery(logQuery, null);

        if (c.moveToFirst()) {
            activityLog = getLogFromCursor(c);

            String query = "SELECT id, guid, start, finish, log_id, comment, is_deleted, revision, sync_status, modified_date, pomodoro_type, event_id FROM time_interval  WHERE log_id = ? " +
                    (isDeleted ? "" : " AND is_deleted = 0");
            Cursor cInt = db.rawQuery(query, new String[]{String.valueOf(activityLog.getId())});
            List<ActivityLogInterval> intervals = new ArrayList<>();

            if (cInt.moveToFirst()) {
                do {
                    ActivityLogInterval interval = getIntervalFromCursor(cInt);
                    // Sets the same log id that getIntervalFromCursor already read from the log_id
                    // column.
                    interval.setActivityId(activityLog.getId());
                    intervals.add(interval);
                }
                while (cInt.moveToNext());
            }
            // Each cursor is closed before the next query so only one is open at a time within
            // this method.
            cInt.close();

            Cursor cTags = db.rawQuery("SELECT tag FROM log_tag WHERE log_id = ? ", new String[]{String.valueOf(activityLog.getId())});
            List<String> tags = new ArrayList<>();
            if (cTags.moveToFirst()) {
                do {
                    tags.add(cTags.getString(0));
                }
                while (cTags.moveToNext());
            }
            cTags.close();

            // Both lists are set even when empty, so a log that exists comes back with empty lists
            // rather than null ones.
            activityLog.setIntervals(intervals);
            activityLog.setTags(tags);

        }
        c.close();


        return activityLog;
    }

    /**
     * Maps a row of the 13-column log projection used by find and the other lookups. Enum columns
     * hold ordinals, so values()[n] turns them back, and an ordinal outside the enum's range
     * throws ArrayIndexOutOfBoundsException.
     */
    private ActivityLog getLogFromCursor(Cursor c) {
        ActivityLog log = new ActivityLog();
        log.setId(c.getLong(0));
        log.setGuid(c.getString(1));
        log.setTypeId(c.getLong(2));
        log.setState(ActivityLog.ActivityLogState.values()[c.getInt(3)]);
        log.setComment(c.getString(5));
        // planned_finish holds milliseconds; 0 stands for no notification date and becomes null.
        log.setNotifyDate(c.getLong(6) > 0 ? new Date(c.getLong(6)) : null);
        log.setDeleted(c.getInt(7) > 0);
        log.setRevision(c.getLong(8));
        log.setDirty(c.getInt(9) > 0);
        log.setModifiedDate(c.getLong(10));
        log.setPomodoroType(ActivityLogInterval.PomodoroType.values()[c.getInt(11)]);
        log.setTodoId(c.getLong(12));

        // Start is restored only for a RUNNING log, converted from stored seconds to milliseconds,
        // so 1500 becomes a Date at 1500000 ms; for other states start_date is ignored and start
        // stays unset.
        if (log.getState() == ActivityLog.ActivityLogState.RUNNING) {
            long start = c.getLong(4);
            log.setStart(new Date(start * 1000));
        }

        return log;
    }

    /**
     * Maps the 12-column interval projection used by find, findIntervalByUUID and
     * findIntervalById. start and finish are stored in seconds and multiplied by 1000, so a stored
     * 90 becomes 90000 ms. The type id is not part of this projection and is not set.
     */
    private ActivityLogInterval getIntervalFromCursor(Cursor c) {
        ActivityLogInterval interval = new ActivityLogInterval();
        interval.setId(c.getLong(0));
        interval.setGuid(c.getString(1));
        interval.setFromTime(c.getLong(2) * 1000);
        interval.setToTime(c.getLong(3) * 1000);
        interval.setActivityId(c.getLong(4));
        interval.setComment(c.getString(5));
        // Only the exact value 1 counts as deleted here, while the sync flag on the next lines
        // treats any positive value as set.
        interval.setDeleted(c.getInt(6) == 1);
        interval.setRevision(c.getLong(7));
        interval.setDirty(c.getInt(8) > 0);
        interval.setModifiedDate(c.getLong(9));
        interval.setPomodoroType(ActivityLogInterval.PomodoroType.values()[c.getInt(10)]);
        interval.setEventId(c.getLong(11));
        return interval;
    }

    /**
     * Saves a new log in its own transaction. An SQLException is logged and not rethrown;
     * setTransactionSuccessful is then skipped, so endTransaction rolls all inserts back and the
     * caller sees a normal return.
     */
    public void save(ActivityLog activity) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();

            save(activity, db);


            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LOG.error("SQLException in ActivityLogRepository.save method: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Non-migration insert for callers that manage their own transaction; returns the new log row
     * id.
     */
    public long save(ActivityLog activity, SQLiteDatabase db) {

        return save(activity, db, false);
    }

    /**
     * Updates in its own transaction using the row-id resolver. Unlike save, exceptions are not
     * caught: they propagate after endTransaction rolls the work back.
     */
    public void update(ActivityLog activityLog) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();
            update(activityLog, db, false);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Writes the log row, reconciles its stored intervals with activityLog's list through a merge,
     * replaces tags and fields when they are given, and finally stamps every interval of the log
     * with the log's type, revision, dirty flag and modified date. syncMode picks the
     * guid-matching resolver; otherwise intervals are paired by row id. Runs on the caller's db,
     * so the caller owns the transaction.
     */
    public void update(ActivityLog activityLog, SQLiteDatabase db, boolean syncMode) {
        ContentValues values = new ContentValues();
        values.put("activity_type_id", activityLog.getTypeId());
        values.put("comment", activityLog.getComment());
        values.put("state", activityLog.getState().ordinal());
        // Start is saved as whole seconds, truncated: a start at 12345678 ms is stored as 12345,
        // and a null start as 0.
        values.put("start_date", activityLog.getStart() != null ? activityLog.getStart().getTime() / 1000 : 0);
        values.put("revision", activityLog.getRevision());
        values.put("sync_status", activityLog.isDirty() ? 1 : 0);
        values.put("modified_date", activityLog.getModifiedDate());
        values.put("is_deleted", activityLog.isDeleted());
        values.put("pomodoro_type", activityLog.getPomodoroType().ordinal());
        if (activityLog.getNotifyDate() != null) {
            // planned_finish keeps milliseconds, unlike start_date; 0 marks no date, matching how
            // getLogFromCursor reads it back.
            values.put("planned_finish", activityLog.getNotifyDate().getTime());
        } else {
            values.put("planned_finish", 0);
        }
        values.put("todo_id", activityLog.getTodoId());

        // Soft-deleted intervals are loaded too, so the stored side of the merge includes rows
        // that are already marked deleted.
        ActivityLog storedActivityLog = find(activityLog.getId(), db, true);

        if (storedActivityLog == null) {
            LOG.error("activityLog not found for id = " + activityLog.getId());
        }

        // The log's comment is copied onto every incoming interval before merging. It reaches the
        // table only for intervals written by updateInterval, since saveInterval writes no comment
        // column.
        for (ActivityLogInterval interval : activityLog.getIntervals()) {
            interval.setComment(activityLog.getComment());
        }

        MergeResult<ActivityLogInterval> result;

        // The merge result supplies the created, updated and removed lists handled below, with
        // pairing and change tests taken from the chosen resolver.
        if (syncMode) {
            result = new MergeService<ActivityLogInterval>().merge(storedActivityLog.getIntervals(),
                    activityLog.getIntervals(),
                    activitySyncResolver);
        } else {
            result = new MergeService<ActivityLogInterval>().merge(storedActivityLog.getIntervals(),
                    activityLog.getIntervals(),
                    activityNoSyncResolver);
        }


        // The log row is written before the intervals; the interval writes below take the log id
        // and type from activityLog, not from this row.
        db.update("log", values, "id = ?", new String[]{String.valueOf(activityLog.getId())});

        // New intervals get the log's id and type before insert, and their id is replaced by the
        // new row id so the caller's objects match the database.
        for (ActivityLogInterval updatedInterval : result.getCreatedObjects()) {
            updatedInterval.setActivityId(activityLog.getId());
            updatedInterval.setTypeId(activityLog.getTypeId());
            updatedInterval.setId(saveInterval(updatedInterval, db));
        }

        for (ActivityLogInterval updatedInterval : result.getUpdatedObjects()) {
            // modifyLog is false because the log row was already written above with its own sync
            // values.
            updateInterval(updatedInterval, db, false);
        }

        // Removed intervals are only flagged is_deleted here; their revision, sync_status and
        // modified_date come from the log-wide interval update at the end, which matches by log_id
        // and so reaches them too.
        for (ActivityLogInterval removedIntervals : result.getRemovedObjects()) {
            ContentValues valuesInt = new ContentValues();
            valuesInt.put("is_deleted", 1);
            db.update("time_interval", valuesInt, "id = ?", new String[]{String.valueOf(removedIntervals.getId())});
        }


        // A null tag list leaves stored tags alone; a non-null list, even an empty one, replaces
        // them completely by delete-then-insert.
        if (activityLog.getTags() != null) {

            List<String> tags = activityLog.getTags();

            db.delete("log_tag", "log_id = ?", new String[]{String.valueOf(activityLog.getId())});

            for (String tag : tags) {
                ContentValues tagsValues = new ContentValues();
                tagsValues.put("log_id", activityLog.getId());
                tagsValues.put("tag", tag);
                db.insert("log_tag", null, tagsValues);
            }

        }

        // Fields follow the same rule as tags: null leaves them untouched, a list replaces them.
        if (activityLog.getFields() != null) {

            List<ActivityField> fields = activityLog.getFields();

            db.delete("activity_field", "log_id = ?", new String[]{String.valueOf(activityLog.getId())});

            for (ActivityField activityField : fields) {
                // Fields whose isDef is true are not stored, so after this update only the other
                // fields remain in activity_field for the log.
                if (!activityField.isDef()) {
                    ContentValues fieldValues = new ContentValues();
                    fieldValues.put("field_id", activityField.getFieldId());
                    fieldValues.put("log_id", activityLog.getId());
                    fieldValues.put("predefined_value", activityField.getPredefinedValue());
                    fieldValues.put("field_value", activityField.getValue());

                    db.insert("activity_field", null, fieldValues);
                }
            }

        }


        // Runs last so it also covers the intervals inserted above and the soft-deleted ones:
        // every interval row of the log takes the log's type, revision, dirty flag and modified
        // date.
        ContentValues intervalValues = new ContentValues();
        intervalValues.put("activity_type_id", activityLog.getTypeId());
        intervalValues.put("revision", activityLog.getRevision());
        intervalValues.put("sync_status", activityLog.isDirty() ? 1 : 0);
        intervalValues.put("modified_date", activityLog.getModifiedDate());
        db.update("time_interval", intervalValues, "log_id = ?", new String[]{String.valueOf(activityLog.getId())});


        // Added after all writes on db were issued; the set is not rolled back if the caller's
        // transaction later fails.
        changedActivityGuids.add(activityLog.getGuid());
    }

    /**
     * Writes one interval's times (seconds, truncated), comment, deleted flag, pomodoro type and
     * event id by row id. With modifyLog the parent log is marked dirty and its modified_date set
     * to the current time in seconds, so a clock at 1234567 ms stores 1234.
     */
    public void updateInterval(ActivityLogInterval interval, SQLiteDatabase db, boolean modifyLog) {
        ContentValues values = new ContentValues();
        values.put("start", interval.getFrom().getTime() / 1000);
        values.put("finish", interval.getTo().getTime() / 1000);
        values.put("comment", interval.getComment());
        values.put("is_deleted", interval.isDeleted());
        values.put("pomodoro_type", interval.getPomodoroType().ordinal());
        values.put("event_id", interval.getEventId());
        db.update("time_interval", values, "id = ?", new String[]{String.valueOf(interval.getId())});
        if (modifyLog) {
            ContentValues logValues = new ContentValues();
            logValues.put("sync_status", 1);
            logValues.put("modified_date", new Date().getTime() / 1000);
            db.update("log", logValues, "id = ?", new String[]{String.valueOf(interval.getActivityId())});
        }
    }

    /**
     * Inserts the log row, then its intervals, tags and fields, all tied to the new row id.
     * migrationMode reads state and start through getStateInt and getStartInSeconds instead of the
     * enum ordinal and the Date; pomodoro type is written the same way in both modes.
     */
    public long save(ActivityLog activity, SQLiteDatabase db, boolean migrationMode) {
        ContentValues values = new ContentValues();
        values.put("activity_type_id", activity.getTypeId());
        values.put("comment", activity.getComment());
        values.put("guid", activity.getGuid());
        values.put("is_deleted", activity.isDeleted());

        if (migrationMode) {
            values.put("state", activity.getStateInt());
            values.put("start_date", activity.getStartInSeconds());
            values.put("pomodoro_type", activity.getPomodoroType().ordinal());
        } else {
            values.put("state", activity.getState().ordinal());
            values.put("start_date", activity.getStart() != null ? activity.getStart().getTime() / 1000 : 0);
            values.put("pomodoro_type", activity.getPomodoroType().ordinal());
        }

        values.put("revision", activity.getRevision());
        values.put("sync_status", activity.isDirty() ? 1 : 0);
        values.put("modified_date", activity.getModifiedDate());
        if (activity.getNotifyDate() != null) {
            values.put("planned_finish", activity.getNotifyDate().getTime());
        } else {
            values.put("planned_finish", 0);
        }
        values.put("todo_id", activity.getTodoId());

        // The log must be inserted first: its returned row id becomes log_id for every child row
        // below.
        long activityId = db.insert("log", null, values);

        if (activity.getIntervals() != null) {
            // Each interval takes the log's id, type and modified date, replacing what it had, and
            // then receives its own new row id.
            for (ActivityLogInterval activityLogInterval : activity.getIntervals()) {
                activityLogInterval.setActivityId(activityId);
                activityLogInterval.setTypeId(activity.getTypeId());
                activityLogInterval.setModifiedDate(activity.getModifiedDate());
                long attachedIntervalId = saveInterval(activityLogInterval, db, migrationMode);
                activityLogInterval.setId(attachedIntervalId);
            }
        }


        if (activity.getTags() != null) {
            for (String tag : activity.getTags()) {
                ContentValues tagsValues = new ContentValues();
                tagsValues.put("log_id", activityId);
                tagsValues.put("tag", tag);
                db.insert("log_tag", null, tagsValues);
            }
        }

        // Unlike update, every field is inserted here, including ones whose isDef is true.
        if (activity.getFields() != null) {
            for (ActivityField activityField : activity.getFields()) {
                ContentValues fieldValues = new ContentValues();
                fieldValues.put("field_id", activityField.getFieldId());
                fieldValues.put("log_id", activityId);
                fieldValues.put("field_value", activityField.getValue());
                fieldValues.put("predefined_value", activityField.getPredefinedValue());

                db.insert("activity_field", null, fieldValues);
            }
        }


        // The log's id is set only after its children are written; they use the local activityId.
        activity.setId(activityId);

        changedActivityGuids.add(activity.getGuid());

        return activityId;
    }

    /**
     * Non-migration variant; times are read from getFrom and getTo.
     */
    public long saveInterval(ActivityLogInterval interval, SQLiteDatabase db) {

        return saveInterval(interval, db, false);
    }

    /**
     * Inserts one interval and returns its row id. Only guid, deleted flag, log id, type, times,
     * pomodoro type, revision, dirty flag and modified date are written; comment and event_id are
     * left to updateInterval. In migration mode times come from getFromSeconds and getToSeconds,
     * otherwise from the Dates divided by 1000.
     */
    public long saveInterval(ActivityLogInterval interval, SQLiteDatabase db, boolean migrationMode) {
        ContentValues values = new ContentValues();

        values.put("guid", interval.getGuid());
        values.put("is_deleted", interval.isDeleted());
        values.put("log_id", interval.getActivityId());
        values.put("activity_type_id", interval.getTypeId());
        if (migrationMode) {
            values.put("start", interval.getFromSeconds());
            values.put("finish", interval.getToSeconds());
            values.put("pomodoro_type", interval.getPomodoroType().ordinal());
        } else {
            values.put("start", interval.getFrom().getTime() / 1000);
            values.put("finish", interval.getTo().getTime() / 1000);
            values.put("pomodoro_type", interval.getPomodoroType().ordinal());
        }
        values.put("revision", interval.getRevision());
        values.put("sync_status", interval.isDirty() ? 1 : 0);
        values.put("modified_date", interval.getModifiedDate());

        return db.insert("time_interval", null, values);
    }


    /**
     * Soft-deletes a log and all of its intervals in one transaction: both tables get is_deleted
     * 1, sync_status 1 and the log's revision and modified date. Exceptions propagate after
     * rollback, and in that case the guid below is not added.
     */
    public void delete(ActivityLog activity) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("is_deleted", 1);
            values.put("revision", activity.getRevision());
            values.put("sync_status", 1);
            values.put("modified_date", activity.getModifiedDate());

            db.update("log", values, "id = ?", new String[]{String.valueOf(activity.getId())});

            db.update("time_interval", values, "log_id = ?", new String[]{String.valueOf(activity.getId())});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


        changedActivityGuids.add(activity.getGuid());
    }

    /**
     * Lists non-deleted logs whose state ordinal is 1 or 2, in id order. Each row is mapped and
     * then reloaded through find, so each log costs three more queries but comes back with its
     * non-deleted intervals and tags.
     */
    public List<ActivityLog> findCurrentActivities() {
        List<ActivityLog> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT id, guid, activity_type_id, state, start_date, comment, planned_finish, is_deleted, revision, sync_status, modified_date, pomodoro_type, todo_id FROM log " +
                "WHERE (state = 1 OR state = 2) AND is_deleted = 0 ORDER BY id";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                ActivityLog activityLog = getLogFromCursor(c);
                activityLog = find(activityLog.getId(), db, false);
                result.add(activityLog);

            } while (c.moveToNext());
        }
        c.close();

        return result;
    }


    /**
     * Distinct tags attached to any non-deleted log, in alphabetical order; tags found only on
     * soft-deleted logs are left out.
     */
    public List<String> findTags() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT DISTINCT at.tag FROM log_tag at INNER JOIN log a ON at.log_id = a.id WHERE a.is_deleted=0 ORDER BY at.tag";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return result;

    }


    /**
     * Soft-deletes the given intervals in one transaction and decides for each parent log whether
     * the log goes too. Example: log 7 holds intervals 1, 2 and 3; removing 1 and 2 leaves 3, so
     * log 7 is only touched (dirty, new modified date); removing all three soft-deletes log 7 as
     * well, unless it is RUNNING.
     */
    public void batchRemove(List<ActivityLogInterval> intervals) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Groups interval ids by their activity id so each parent log is checked once.
            Map<Long, Set<Long>> activityIntervals = new HashMap<>();
            for (ActivityLogInterval interval : intervals) {
                if (!activityIntervals.containsKey(interval.getActivityId())) {
                    activityIntervals.put(interval.getActivityId(), new HashSet<Long>());
                }
                activityIntervals.get(interval.getActivityId()).add(interval.getId());
            }
            Set<ActivityLog> toBeDeleted = new HashSet<>();
            Set<ActivityLog> toBeTouched = new HashSet<>();

            for (Map.Entry<Long, Set<Long>> ids : activityIntervals.entrySet()) {
                // check if activity is empty after removing
                ActivityLog activity = find(ids.getKey(), db, false);
                // The find above excludes soft-deleted intervals, so intervals deleted earlier do
                // not keep the log alive.
                Set<Long> removedIntervals = ids.getValue();
                boolean remainNonRemovedIntervals = false;
                for (ActivityLogInterval interval : activity.getIntervals()) {
                    if (!removedIntervals.contains(interval.getId())) {
                        // this activity won't be deleted because some intervals remained
                        remainNonRemovedIntervals = true;
                        break;

                    }
                }

                // A RUNNING log is kept even when every one of its intervals is being removed.
                if (remainNonRemovedIntervals || activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                    toBeTouched.add(activity);
                } else {
                    toBeDeleted.add(activity);
                }
            }

            // One timestamp, in seconds, is shared by every row this batch writes.
            Date deletionDate = new Date();

            // Interval rows are flagged before the logs; all writes share the transaction, so an
            // exception rolls every one of them back.
            for (ActivityLogInterval interval : intervals) {
                ContentValues values = new ContentValues();
                values.put("is_deleted", true);
                values.put("sync_status", 1);
                values.put("modified_date", deletionDate.getTime() / 1000);
                db.update("time_interval", values, "id = ?", new String[]{String.valueOf(interval.getId())});
            }

            for (ActivityLog log : toBeDeleted) {
                ContentValues values = new ContentValues();
                values.put("is_deleted", true);
                values.put("sync_status", 1);
                values.put("modified_date", deletionDate.getTime() / 1000);
                db.update("log", values, "id = ?", new String[]{String.valueOf(log.getId())});
            }

            for (ActivityLog log : toBeTouched) {
                ContentValues values = new ContentValues();
                values.put("sync_status", 1);
                values.put("modified_date", deletionDate.getTime() / 1000);
                db.update("log", values, "id = ?", new String[]{String.valueOf(log.getId())});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Moves the given intervals to another type and gives their parent logs the same type, in one
     * transaction. Only the listed intervals change in time_interval, while each parent log's
     * activity_type_id changes as a whole. All touched rows are marked dirty with one modified
     * date in seconds.
     */
    public void batchUpdate(List<ActivityLogInterval> updatedInputIntervals, Type type) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // A set, so a log holding several of the intervals is updated once.
            Set<Long> updatedActivities = new HashSet<>();

            for (ActivityLogInterval interval : updatedInputIntervals) {
                updatedActivities.add(interval.getActivityId());
            }

            Date updateDate = new Date();

            for (ActivityLogInterval interval : updatedInputIntervals) {
                ContentValues values = new ContentValues();
                values.put("sync_status", 1);
                values.put("activity_type_id", type.getId());
                values.put("modified_date", updateDate.getTime() / 1000);
                db.update("time_interval ", values, "id = ?", new String[]{String.valueOf(interval.getId())});
            }

            for (Long activityId : updatedActivities) {
                ContentValues values = new ContentValues();
                values.put("sync_status", 1);
                values.put("activity_type_id", type.getId());
                values.put("modified_date", updateDate.getTime() / 1000);
                db.update("log", values, "id = ?", new String[]{String.valueOf(activityId)});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Looks up one interval by row id, soft-deleted ones included; null if absent. The type id is
     * not loaded.
     */
    public ActivityLogInterval findInterval(Long id) {
        SQLiteDatabase db = getReadableDatabase();

        return findIntervalById(id, db);
    }

    /**
     * Same lookup by guid; the UUID's toString form, lowercase with hyphens, is what gets compared
     * with the guid column.
     */
    public ActivityLogInterval findInterval(UUID uuid) {
        return findIntervalByUUID(uuid, getReadableDatabase());
    }

    private ActivityLogInterval findIntervalByUUID(UUID uuid, SQLiteDatabase db) {
        String query = "SELECT id, guid, start, finish, log_id, comment, is_deleted, revision, sync_status, modified_date, pomodoro_type, event_id FROM time_interval  WHERE guid='" + uuid + "'";
        Cursor c = db.rawQuery(query, null);

        // try-with-resources on the existing cursor closes it on both the found and the null
        // return.
        try (c) {
            if (c.moveToFirst()) {
                return getIntervalFromCursor(c);
            }
            return null;
        }
    }

    private ActivityLogInterval findIntervalById(long id, SQLiteDatabase db) {
        String query = "SELECT id, guid, start, finish, log_id, comment, is_deleted, revision, sync_status, modified_date, pomodoro_type, event_id FROM time_interval  WHERE id='" + id + "'";
        Cursor c = db.rawQuery(query, null);

        try (c) {
            if (c.moveToFirst()) {
                return getIntervalFromCursor(c);
            }
            return null;
        }
    }


    /**
     * Returns non-deleted intervals of non-deleted types that overlap the range, newest start
     * first. A non-empty typeIds set is split into chunks of 300, one query each; since the filter
     * is on each log's single type id, an interval can match only one chunk. Example: 650 type ids
     * run as queries over 300, 300 and 50 ids whose results are concatenated and then sorted.
     */
    public List<ActivityLogInterval> findIntervals(Date fromDate, Date toDate, @Nullable Set<Long> typeIds,
                                                   Collection<String> tags, boolean onlyPomodoro, Map<String, Set<Long>> tagGroup) {
        List<ActivityLogInterval> result;

        // type ids are queried in chunks of 300
        if (typeIds != null && !typeIds.isEmpty()) {
            result = new ArrayList<>();

            List<List<Long>> chunks = getChunks(typeIds, 300);


            for (List<Long> chunk : chunks) {
                Set<Long> chunkedTypeIds = new HashSet<>(chunk);
                result.addAll(findIntervalsLimited(fromDate, toDate, chunkedTypeIds, tags, onlyPomodoro, tagGroup));
            }
            Collections.sort(result, intervalComparator);
        } else {
            // With null or empty typeIds no type filter is applied and a single query runs.
            result = findIntervalsLimited(fromDate, toDate, typeIds, tags, onlyPomodoro, tagGroup);
            Collections.sort(result, intervalComparator);
        }

        return result;
    }

    /**
     * Splits the ids into consecutive slices of chunkSize in the collection's iteration order; the
     * last slice holds the remainder. Example: 7 ids with chunkSize 3 give slices of 3, 3 and 1.
     * An empty collection gives no chunks.
     */
    private List<List<Long>> getChunks(Collection<Long> typeIds, int chunkSize) {
        List<List<Long>> chunks = new ArrayList<>();
        Long[] ids = typeIds.toArray(new Long[typeIds.size()]);

        for (int i = 0; i < ids.length; i += chunkSize) {
            chunks.add(Arrays.asList(Arrays.copyOfRange(ids, i, Math.min(ids.length, i + chunkSize))));
        }

        return chunks;
    }

    /**
     * Runs one interval query for the date range plus optional type, pomodoro and tag filters, and
     * folds the joined rows into one ActivityLogInterval per interval id. The joins to log_tag and
     * type_tag repeat an interval once per combination of matching rows, so index returns the
     * object already built and later rows only add tags.
     */
    private List<ActivityLogInterval> findIntervalsLimited(Date fromDate, Date toDate, @Nullable Set<Long> typeIds,
                                                           Collection<String> tags, boolean onlyPomodoro, Map<String, Set<Long>> tagGroup) {
        List<ActivityLogInterval> intervals = new ArrayList<>();
        LongSparseArray<ActivityLogInterval> index = new LongSparseArray<>();
        // Pomodoro type ordinal 0 is the one excluded when only pomodoros are wanted.
        String pomodoroFilter = onlyPomodoro ? " AND ti.pomodoro_type <> 0 " : "";
        // lt supplies the tags collected from column 9, while lt1 is a separate join used only by
        // the tag filter, so filtering on one tag still returns every tag of the log.
        String logQuery = "SELECT ti.id, ti.guid, ti.log_id, ti.start, ti.finish, l.comment, ti.activity_type_id, ti.is_deleted, ti.pomodoro_type, lt.tag, tt.tag " +
                "FROM time_interval ti INNER JOIN log l ON (l.id = ti.log_id) " +
                "LEFT OUTER JOIN log_tag lt ON (lt.log_id = ti.log_id) " +
                "LEFT OUTER JOIN log_tag lt1 ON (lt1.log_id = ti.log_id) " +
                "LEFT OUTER JOIN type_tag tt ON (tt.type_id = ti.activity_type_id) " +
                "JOIN activity_type t ON (t.id = ti.activity_type_id) " +
                "WHERE ti.is_deleted=0 AND t.is_deleted=0 AND " +
                "((ti.start >= ? AND ti.start < ?) OR (ti.finish > ? AND ti.finish <= ?) OR (ti.start < ? AND ti.finish > ?)) " +
                ((typeIds != null && !typeIds.isEmpty()) ? " AND l.activity_type_id IN  (" + makePlaceholders(typeIds.size()) + ") " : "")
                + pomodoroFilter;
        SQLiteDatabase db = getReadableDatabase();

        // Range bounds are cut to whole seconds to match the stored start and finish.
        String fromDateStr = "" + (fromDate.getTime() / 1000);
        String toDateStr = "" + (toDate.getTime() / 1000);

        // Six date parameters, in the order of the three overlap tests: starts in [from, to),
        // finishes in (from, to], or starts before and finishes after the range. Example with from
        // 100 and to 200 seconds: 150–180 passes the first test, 50–150 the second, 50–250 the
        // third, and 200–260 none.
        List<String> valuesList = new ArrayList<>();
        valuesList.add(fromDateStr);
        valuesList.add(toDateStr);
        valuesList.add(fromDateStr);
        valuesList.add(toDateStr);
        valuesList.add(fromDateStr);
        valuesList.add(toDateStr);

        // Type ids follow the dates, in the same iteration order makePlaceholders counted; an
        // empty set adds nothing, matching the omitted clause. The order of additions to
        // valuesList must follow the order of ? in the SQL.
        if (typeIds != null) {
            for (Long typeId : typeIds) {
                valuesList.add(typeId.toString());
            }
        }

        // tagGroup maps a tag to the type ids that carry it. This loop inverts it into tagsPerType
        // and fills chosenTypeIds with the types whose tag was requested, or every grouped type
        // when no tags were requested. Example: {work: [1, 2], home: [3]} with tags [work] gives
        // chosenTypeIds {1, 2} and tagsPerType {1: work, 2: work, 3: home}.
        Map<Long, Set<String>> tagsPerType = new HashMap<>();
        Set<Long> chosenTypeIds = new HashSet<>();
        if (tagGroup != null && !tagGroup.isEmpty()) {
            for (String tag : tagGroup.keySet()) {
                Set<Long> typeIdsPerTag = tagGroup.get(tag);
                // if tags are passed we take only chosen tags. otherwise tag is ignored.
                if (tags != null && tags.size() > 0) {
                    if (tags.contains(tag)) {
                        chosenTypeIds.addAll(typeIdsPerTag);
                    }
                } else {
                    chosenTypeIds.addAll(typeIdsPerTag);
                }
                for (Long typeId : typeIdsPerTag) {
                    Set<String> tagSetPerType = tagsPerType.get(typeId);
                    if (tagSetPerType == null) {
                        tagSetPerType = new HashSet<>();
                        tagsPerType.put(typeId, tagSetPerType);
                    }
                    tagSetPerType.add(tag);
                }
            }
        }

        // The tag filter accepts an interval whose log has a requested tag or whose type is in
        // chosenTypeIds; chosenTypeIds only takes part in the query when tags are given.
        if (tags != null && tags.size() > 0) {
            String tagClause = " AND ( lt1.tag IN ( " + makePlaceholders(tags.size()) + ")";
            valuesList.addAll(tags);

            if (chosenTypeIds.size() > 0) {
                tagClause += " OR l.activity_type_id IN (" + makePlaceholders(chosenTypeIds.size()) + ")";
                for (Long typeId : chosenTypeIds) {
                    valuesList.add(typeId.toString());
                }
            }

            tagClause += ")";
            logQuery += tagClause;
        }

        // Bound values are now in this order: six dates, type ids, requested tags, chosen type
        // ids.
        String[] values = new String[valuesList.size()];
        valuesList.toArray(values);

        Cursor c = db.rawQuery(logQuery, values);

        if (c.moveToFirst()) {
            do {
                ActivityLogInterval interval = null;
                long intervalId = c.getLong(0);

                // Further rows of an interval already built are used only for their tag column.
                if (index.get(intervalId) != null) {
                    interval = index.get(intervalId);
                } else {

                    interval = new ActivityLogInterval();
                    interval.setId(c.getLong(0));
                    interval.setGuid(c.getString(1));
                    interval.setActivityId(c.getLong(2));
                    interval.setFromTime(c.getLong(3) * 1000);
                    interval.setToTime(c.getLong(4) * 1000);
                    interval.setComment(c.getString(5));
                    interval.setTypeId(c.getLong(6));
                    interval.setDeleted(c.getInt(7) == 1);
                    interval.setPomodoroType(ActivityLogInterval.PomodoroType.values()[c.getInt(8)]);

                    intervals.add(interval);
                    index.put(interval.getId(), interval);

                    // if there is tag per type add it
                    if (tagGroup != null && tagsPerType.containsKey(interval.getTypeId())) {
                        Set<String> tagsFlatSet = tagsPerType.get(interval.getTypeId());
                        if (tagsFlatSet != null) {
                            if (interval.getTags() == null) {
                                interval.setTags(new ArrayList<String>(tagsFlatSet));
                            } else {
                                interval.getTags().addAll(tagsFlatSet);
                            }
                        }

                    }
                }

                // Column 9 is a log tag from lt; null comes from the LEFT OUTER JOIN when the log
                // has no tags, and empty strings are skipped as well.
                String tag = c.getString(9);
                if (tag != null && tag.length() > 0) {
                    if (interval.getTags() == null) {
                        interval.setTags(new ArrayList<String>());
                    }
                    if (!interval.getTags().contains(tag)) {
                        interval.getTags().add(tag);
                    }
                }

            }
            while (c.moveToNext());
        }
        c.close();


        return intervals;
    }

    /**
     * Builds a comma-separated list of len question marks for an IN clause, e.g. 3 gives ?,?,? in
     * a builder sized 2*3-1 = 5 chars. For len below 1 it calls Assert.fail and returns null.
     */
    public String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            Assert.fail("No placeholders");
            return null;
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Non-deleted pomodoro intervals overlapping the range, of any type and with no tag filtering.
     */
    public List<ActivityLogInterval> findPomodoros(Date fromDate, Date toDate) {
        return findIntervals(fromDate, toDate, null, null, true, null);
    }

    /**
     * With limit > 0, rows are ordered by finish descending and page is used directly as the
     * interval offset; otherwise they are ordered ascending with no limit. Tags are trimmed before binding.
     */
    public List<ActivityLogInterval> findLastIntervals(Collection<Long> typeIds, Collection<String> tags, int limit, int page) {
        // Rows are filtered by type and by log tag through lt itself, so with a tag filter each
        // interval collects only the tags that matched.
        List<ActivityLogInterval> intervals = new ArrayList<>();
        LongSparseArray<ActivityLogInterval> index = new LongSparseArray<>();
        String logQuery = "SELECT ti.id, ti.guid, ti.log_id, ti.start, ti.finish, l.comment, ti.activity_type_id, ti.is_deleted, ti.pomodoro_type, lt.tag " +
                "FROM time_interval ti INNER JOIN log l ON (l.id = ti.log_id) " +
                "LEFT OUTER JOIN log_tag lt ON (lt.log_id = ti.log_id) " +
                " LEFT OUTER JOIN type_tag tt ON (tt.type_id = ti.activity_type_id) " +
                "WHERE ti.is_deleted=0 " +
                ((typeIds != null && !typeIds.isEmpty()) ? " AND l.activity_type_id IN  (" + makePlaceholders(typeIds.size()) + ") " : "") +
                ((tags != null && !tags.isEmpty()) ? " AND lt.tag IN (" + makePlaceholders(tags.size()) + ") " : "");

        SQLiteDatabase db = getReadableDatabase();

        // With limit > 0 the order is finish descending, then id, which keeps the joined rows of
        // one interval next to each other, so all of an interval's tag rows are read before the
        // loop moves on or stops.
        logQuery += " ORDER BY ti.finish ";
        if (limit > 0) {
            logQuery += " DESC, ti.id";
        }
        // Ids of intervals skipped for paging; later rows of a skipped interval are recognised
        // through this set and skipped as well.
        Set<Long> skippedIds = new HashSet<>();

        List<String> valuesList = new ArrayList<>();
        if (typeIds != null) {
            for (Long typeId : typeIds) {
                valuesList.add(typeId.toString());
            }
        }

        if (tags != null) {
            for (String tag : tags) {
                // Tags are trimmed before binding here, whereas findLastActivities and
                // findIntervalsLimited bind them unchanged.
                valuesList.add(tag.trim());
            }
        }

        String[] values = new String[valuesList.size()];
        valuesList.toArray(values);

        Cursor c = db.rawQuery(logQuery, values);

        if (c.moveToFirst()) {
            do {
                ActivityLogInterval interval = null;
                long intervalId = c.getLong(0);

                if (index.get(intervalId) != null) {
                    interval = index.get(intervalId);
                } else {

                    interval = new ActivityLogInterval();
                    interval.setId(c.getLong(0));
                    interval.setGuid(c.getString(1));
                    interval.setActivityId(c.getLong(2));
                    interval.setFromTime(c.getLong(3) * 1000);
                    interval.setToTime(c.getLong(4) * 1000);
                    interval.setComment(c.getString(5));
                    interval.setTypeId(c.getLong(6));
                    interval.setDeleted(c.getInt(7) == 1);
                    interval.setPomodoroType(ActivityLogInterval.PomodoroType.values()[c.getInt(8)]);

                    // Paging counts distinct intervals, not rows. Example: with limit 10 and page
                    // 20 the first 20 distinct intervals are skipped, the next 10 are kept, and
                    // the loop stops at the first row of the 31st.
                    if (limit > 0) {
                        if (skippedIds.contains(intervalId)) {
                            // continue in a do-while jumps to the moveToNext condition, so the
                            // cursor still advances.
                            continue;
                        }
                        if (skippedIds.size() < page) {
                            skippedIds.add(intervalId);
                            continue;
                        }
                        // Checked only when a new interval would be added, so the rows of the last
                        // kept interval are read fully before stopping.
                        if (intervals.size() >= limit) {
                            break;
                        }
                    }
                    intervals.add(interval);
                    index.put(interval.getId(), interval);
                }

                String tag = c.getString(9);
                if (tag != null && tag.length() > 0) {
                    if (interval.getTags() == null) {
                        interval.setTags(new ArrayList<String>());
                    }
                    if (!interval.getTags().contains(tag)) {
                        interval.getTags().add(tag);
                    }
                }

            }
            while (c.moveToNext());
        }
        c.close();

        return intervals;
    }

    public ActivityLog findByTodoId(long todoId, long startTime, long endTime) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT id, guid, activity_type_id, state, start_date, comment, planned_finish, is_deleted, revision, sync_status, modified_date, pomodoro_type, todo_id FROM log " +
                "WHERE todo_id = ? AND start_date >= ? AND start_date <= ? AND is_deleted = 0 ORDER BY id DESC LIMIT 1";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(todoId), String.valueOf(startTime / 1000),
                String.valueOf(endTime / 1000)});
        ActivityLog result = null;
        if (c.moveToFirst()) {
            result = find(getLogFromCursor(c).getId(), db, false);
        }

        c.close();

        return result;
    }

    public ActivityLog findByTodoId(long todoId) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT id, guid, activity_type_id, state, start_date, comment, " +
                "planned_finish, is_deleted, revision, sync_status, modified_date, pomodoro_type, todo_id FROM log " +
                "WHERE todo_id = ? AND is_deleted = 0 ORDER BY id DESC LIMIT 1";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(todoId)});
        ActivityLog result = null;
        if (c.moveToFirst()) {
            result = find(getLogFromCursor(c).getId(), db, false);
        }

        c.close();

        return result;
    }

    /**
     * Looks up a log by guid after lowercasing the argument, so an uppercase guid finds a
     * lowercase stored one. There is no is_deleted filter, so soft-deleted logs are returned as
     * well, though without their deleted intervals.
     */
    public ActivityLog findByGuid(String activityGuid) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT id, guid, activity_type_id, state, start_date, comment, planned_finish, is_deleted, " +
                "revision, sync_status, modified_date, pomodoro_type, todo_id FROM log " +
                "WHERE guid = ?";
        Cursor c = db.rawQuery(query, new String[]{activityGuid.toLowerCase()});
        Long id = null;
        if (c.moveToFirst()) {
            id = c.getLong(0);
        }

        c.close();

        if (id != null) {
            return find(id, db, false);
        } else {
            return null;
        }
    }

    /**
     * Pages through logs ordered by their latest non-deleted interval's finish, newest first.
     * GROUP BY makes each log appear once however many tag rows join, so limit and offset count
     * logs. Each id is then loaded with find.
     */
    public List<ActivityLog> findLastActivities(Collection<Long> typeIds, Collection<String> tags, int limit, int offset) {
        String logQuery = "SELECT a.id, MAX(ti.finish)  FROM log a " +
                " INNER JOIN time_interval ti ON (a.id = ti.log_id)" +
                " LEFT OUTER JOIN log_tag lt ON (lt.log_id = ti.log_id) " +
                " LEFT OUTER JOIN type_tag tt ON (tt.type_id = ti.activity_type_id) " +
                "WHERE ti.is_deleted=0 AND a.is_deleted=0 " +
                ((typeIds != null && !typeIds.isEmpty()) ? " AND a.activity_type_id IN  (" + makePlaceholders(typeIds.size()) + ") " : "") +
                ((tags != null && !tags.isEmpty()) ? " AND lt.tag IN (" + makePlaceholders(tags.size()) + ") " : "");

        SQLiteDatabase db = getReadableDatabase();

        logQuery += " GROUP BY a.id ORDER BY MAX(ti.`finish`) DESC ";
        // limit and offset are concatenated as integers rather than bound, so they take no part in
        // the valuesList order.
        logQuery += " LIMIT " + limit + " OFFSET " + offset;

        List<String> valuesList = new ArrayList<>();
        if (typeIds != null) {
            for (Long typeId : typeIds) {
                valuesList.add(typeId.toString());
            }
        }

        if (tags != null) {
            for (String tag : tags) {
                valuesList.add(tag);
            }
        }

        String[] values = new String[valuesList.size()];

        valuesList.toArray(values);


        Cursor c = db.rawQuery(logQuery, values);
        List<ActivityLog> result = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                // Each id is reloaded with find, which brings its non-deleted intervals and tags,
                // keeping the order from the SQL.
                result.add(find(c.getLong(0)));
            }
            while (c.moveToNext());
        }
        c.close();

        return result;
    }

    /**
     * Searches across all dates, then sorts newest start first with intervalComparator.
     */
    public List<ActivityLogInterval> searchIntervals(@Nullable Set<Long> typeIds, String query, Map<String, Set<Long>> tagGroup) {

        List<ActivityLogInterval> result;

        result = searchAllIntervals(typeIds, query, tagGroup);
        Collections.sort(result, intervalComparator);

        return result;
    }


    /**
     * Finds non-deleted intervals of non-deleted types whose log comment contains query
     * case-insensitively, or whose log type is in typeIds, or whose log carries a tag equal to
     * query. Type ids widen the match rather than narrow it, since they sit in the same OR group.
     * Rows are folded per interval id as in findIntervalsLimited.
     */
    private List<ActivityLogInterval> searchAllIntervals(@Nullable Set<Long> typeIds, String query, Map<String, Set<Long>> tagGroup) {
        Map<Long, Set<String>> tagsPerType = new HashMap<>();

        // prepare tag group
        if (tagGroup != null && !tagGroup.isEmpty()) {
            // Inverts tagGroup into type id to tags, so each interval can receive the tags of its
            // type's group.
            for (String tag : tagGroup.keySet()) {
                Set<Long> typeIdsPerTag = tagGroup.get(tag);
                for (Long typeId : typeIdsPerTag) {
                    Set<String> tagSetPerType = tagsPerType.get(typeId);
                    if (tagSetPerType == null) {
                        tagSetPerType = new HashSet<>();
                        tagsPerType.put(typeId, tagSetPerType);
                    }
                    tagSetPerType.add(tag);
                }
            }
        }

        List<ActivityLogInterval> intervals = new ArrayList<>();
        LongSparseArray<ActivityLogInterval> index = new LongSparseArray<>();
        String logQuery = "SELECT ti.id, ti.guid, ti.log_id, ti.start, ti.finish, l.comment, ti.activity_type_id, ti.is_deleted, ti.pomodoro_type, lt.tag " +
                "FROM time_interval ti INNER JOIN log l ON (l.id = ti.log_id) " +
                "LEFT OUTER JOIN log_tag lt ON (lt.log_id = ti.log_id) " +
                "JOIN activity_type t ON (t.id = ti.activity_type_id) " +
                "WHERE ti.is_deleted=0 AND t.is_deleted=0 AND " +
                "(LOWER(l.comment) LIKE ? " +
                ((typeIds != null && !typeIds.isEmpty()) ? " OR l.activity_type_id IN  (" + makePlaceholders(typeIds.size()) + ") " : "");
        SQLiteDatabase db = getReadableDatabase();

        List<String> valuesList = new ArrayList<>();
        // Example: query "Gym" binds "%gym%", compared against LOWER(l.comment).
        valuesList.add("%" + query.toLowerCase() + "%");

        if (typeIds != null) {
            for (Long typeId : typeIds) {
                valuesList.add(typeId.toString());
            }
        }

        // The tag test binds the query as given, without the lowercasing applied to the comment
        // pattern.
        logQuery += " OR lt.tag = ?";
        valuesList.add(query);

        // Closes the OR group opened before LOWER(l.comment); the deletion tests on ti and t stay
        // ANDed outside it.
        logQuery += ")";

        String[] values = new String[valuesList.size()];
        valuesList.toArray(values);

        Cursor c = db.rawQuery(logQuery, values);

        if (c.moveToFirst()) {
            do {
                ActivityLogInterval interval = null;
                long intervalId = c.getLong(0);

                if (index.get(intervalId) != null) {
                    interval = index.get(intervalId);
                } else {

                    interval = new ActivityLogInterval();
                    interval.setId(c.getLong(0));
                    interval.setGuid(c.getString(1));
                    interval.setActivityId(c.getLong(2));
                    interval.setFromTime(c.getLong(3) * 1000);
                    interval.setToTime(c.getLong(4) * 1000);
                    interval.setComment(c.getString(5));
                    interval.setTypeId(c.getLong(6));
                    interval.setDeleted(c.getInt(7) == 1);
                    interval.setPomodoroType(ActivityLogInterval.PomodoroType.values()[c.getInt(8)]);


                    intervals.add(interval);
                    index.put(interval.getId(), interval);

                    if (tagGroup != null && tagsPerType.containsKey(interval.getTypeId())) {
                        Set<String> tagsFlatSet = tagsPerType.get(interval.getTypeId());
                        if (tagsFlatSet != null) {
                            if (interval.getTags() == null) {
                                interval.setTags(new ArrayList<String>(tagsFlatSet));
                            } else {
                                interval.getTags().addAll(tagsFlatSet);
                            }
                        }

                    }

                }

                String tag = c.getString(9);
                if (tag != null && tag.length() > 0) {
                    if (interval.getTags() == null) {
                        interval.setTags(new ArrayList<String>());
                    }
                    if (!interval.getTags().contains(tag)) {
                        interval.getTags().add(tag);
                    }
                }

            }
            while (c.moveToNext());
        }
        c.close();

        return intervals;
    }


    /**
     * Collects logs for sync. With null lastRevision every log row with an existing type is
     * returned, soft-deleted ones included; otherwise only logs that are dirty or above
     * lastRevision, directly or through any of their intervals. Returned logs carry all their
     * intervals, deleted ones too, plus fields, tags and the type guid.
     */
    public List<ActivityLog> findLogs2(Integer lastRevision, SQLiteDatabase db) {
        List<ActivityLog> logs;

        if (lastRevision == null) {
            logs = findAllLogsOptimized(db);
        } else {
            Set<Long> candidateActivityIds = getUnsyncedLogIds(lastRevision, db);

            // No candidates means no further queries are run.
            if (candidateActivityIds.isEmpty()) {
                return new ArrayList<>();
            }

            logs = getLogsDataOptimized(candidateActivityIds, db);
        }

        return logs;
    }

    /**
     * One joined query over all logs: the LEFT OUTER JOIN yields one row per interval, or a single
     * row with null interval columns for a log without intervals, while the INNER JOIN to
     * activity_type leaves out logs whose type row is missing.
     */
    private List<ActivityLog> findAllLogsOptimized(SQLiteDatabase db) {
        String projection = "l.id, l.guid, l.activity_type_id, l.state, l.start_date, " +
                "l.comment, l.is_deleted, l.revision, l.sync_status, l.modified_date, " +
                "l.pomodoro_type, at.guid, l.todo_id, " +
                "ti.id, ti.guid, ti.start, ti.finish, ti.comment, ti.is_deleted, " +
                "ti.revision, ti.sync_status, ti.modified_date, ti.pomodoro_type";


        String logQuery = "SELECT " + projection + " FROM log l " +
                "INNER JOIN activity_type at ON (l.activity_type_id = at.id) " +
                "LEFT OUTER JOIN time_interval ti ON ti.log_id = l.id ";

        Cursor cursor = db.rawQuery(logQuery, null);

        List<ActivityLog> logs = processBasicLogCursor(cursor);

        if (!logs.isEmpty()) {
            batchLoadActivityFields(logs, db);
            batchLoadTags(logs, db);
        }

        return logs;
    }

    private List<ActivityLog> getLogsDataOptimized(Set<Long> ids, SQLiteDatabase db) {
        // Loads log rows with their intervals in chunks, then fills fields and tags with their own
        // chunked queries.
        List<ActivityLog> logs = getBasicLogsDataInChunks(ids, db);

        // Потом заполняем коллекции
        if (!logs.isEmpty()) {
            batchLoadActivityFields(logs, db);
            batchLoadTags(logs, db);
        }

        return logs;
    }


    /**
     * Folds joined rows into logs keyed by guid, keeping the order in which each log first
     * appears. Each new log gets empty field and tag lists, which batchLoadActivityFields and
     * batchLoadTags then replace and fill. The cursor is closed here.
     */
    private List<ActivityLog> processBasicLogCursor(Cursor cursor) {
        Map<String, ActivityLog> logsMap = new HashMap<>();
        List<ActivityLog> logs = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(1);

                ActivityLog log = logsMap.get(guid);
                if (log == null) {
                    log = createActivityLogFromCursor(cursor);
                    logsMap.put(guid, log);
                    logs.add(log);

                    log.setFields(new ArrayList<>());
                    log.setTags(new ArrayList<>());
                }


                addTimeIntervalIfPresent(cursor, log);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return logs;
    }

    /**
     * Maps columns 0–12 of the joined sync projection, which differs from the find projection:
     * there is no planned_finish, and column 11 is the type guid. Start is set when start_date is
     * positive, and a RUNNING log gets it set again from the same column, so a RUNNING log with
     * start_date 0 gets Date(0) rather than null.
     */
    private ActivityLog createActivityLogFromCursor(Cursor cursor) {
        ActivityLog log = new ActivityLog();
        log.setId(cursor.getLong(0));
        log.setGuid(cursor.getString(1));
        log.setTypeId(cursor.getLong(2));
        log.setState(ActivityLog.ActivityLogState.values()[cursor.getInt(3)]);
        log.setStart(cursor.getLong(4) > 0 ? new Date(cursor.getLong(4) * 1000) : null);
        log.setComment(cursor.getString(5));
        log.setDeleted(cursor.getInt(6) > 0);
        log.setRevision(cursor.getLong(7));
        log.setDirty(cursor.getInt(8) > 0);
        log.setModifiedDate(cursor.getLong(9));
        log.setPomodoroType(ActivityLogInterval.PomodoroType.values()[cursor.getInt(10)]);
        log.setTypeGuid(cursor.getString(11));
        log.setTodoId(cursor.getLong(12));
        // An empty interval list is needed because addTimeIntervalIfPresent appends to it.
        log.setIntervals(new ArrayList<>());

        if (log.getState() == ActivityLog.ActivityLogState.RUNNING) {
            long start = cursor.getLong(4);
            log.setStart(new Date(start * 1000));
        }

        return log;
    }

    /**
     * A null interval guid marks the empty side of the LEFT OUTER JOIN, so no interval is added.
     * Columns 13–22 map onto the interval; its activity id and type id are not set here.
     */
    private void addTimeIntervalIfPresent(Cursor cursor, ActivityLog log) {
        String timeIntervalGuid = cursor.getString(14);
        if (timeIntervalGuid != null) {
            ActivityLogInterval interval = new ActivityLogInterval();
            interval.setId(cursor.getLong(13));
            interval.setGuid(timeIntervalGuid);
            interval.setFromTime(cursor.getLong(15) * 1000);
            interval.setToTime(cursor.getLong(16) * 1000);
            interval.setComment(cursor.getString(17));
            interval.setDeleted(cursor.getInt(18) == 1);
            interval.setRevision(cursor.getLong(19));
            interval.setDirty(cursor.getInt(20) > 0);
            interval.setModifiedDate(cursor.getLong(21));
            interval.setPomodoroType(ActivityLogInterval.PomodoroType.values()[cursor.getInt(22)]);


            log.getIntervals().add(interval);
        }
    }


    /**
     * Gives each log a fresh field list, then queries activity_field in batches of 900 log ids,
     * keeping each IN list under SQLite's common 999-parameter limit. Example: 2000 logs run as
     * batches of 900, 900 and 200.
     */
    private void batchLoadActivityFields(List<ActivityLog> logs, SQLiteDatabase db) {
        if (logs.isEmpty()) return;


        // The map spans all logs, so each batch's rows find their owning log by id.
        Map<Long, ActivityLog> logsMap = new HashMap<>();
        for (ActivityLog log : logs) {
            logsMap.put(log.getId(), log);
            log.setFields(new ArrayList<>());
        }

        int batchSize = 900;
        for (int i = 0; i < logs.size(); i += batchSize) {
            int end = Math.min(i + batchSize, logs.size());
            List<ActivityLog> batch = logs.subList(i, end);

            batchLoadActivityFieldsChunk(batch, logsMap, db);
        }
    }

    /**
     * Builds an IN list with one ? per log, e.g. (?,?,?) for three, and binds the ids as strings.
     * Rows whose field_id has no matching field row are dropped by the JOIN. Each row becomes an
     * ActivityField from the value read as float, the predefined value, the log id and the field
     * guid.
     */
    private void batchLoadActivityFieldsChunk(List<ActivityLog> logs, Map<Long, ActivityLog> logsMap, SQLiteDatabase db) {
        if (logs.isEmpty()) return;

        StringBuilder idsBuilder = new StringBuilder("(");
        String[] args = new String[logs.size()];

        for (int i = 0; i < logs.size(); i++) {
            if (i > 0) idsBuilder.append(",");
            idsBuilder.append("?");
            args[i] = String.valueOf(logs.get(i).getId());
        }
        idsBuilder.append(")");

        String query = "SELECT af.log_id, f.guid as field_guid, af.field_value as activity_value, af.predefined_value as predefined_value FROM activity_field af " +
                "JOIN field f ON (af.field_id = f.id) " +
                "WHERE af.log_id IN " + idsBuilder.toString();

        Cursor c = db.rawQuery(query, args);

        if (c.moveToFirst()) {
            do {
                long activityId = c.getLong(0);
                ActivityLog log = logsMap.get(activityId);
                if (log != null) {
                    ActivityField activityField = new ActivityField(c.getFloat(2), c.getString(3), activityId, c.getString(1));
                    log.getFields().add(activityField);
                }
            } while (c.moveToNext());
        }
        c.close();
    }


    /**
     * Same batching of 900 as batchLoadActivityFields; each log's tag list is replaced by a fresh
     * one before loading.
     */
    private void batchLoadTags(List<ActivityLog> logs, SQLiteDatabase db) {
        if (logs.isEmpty()) return;

        // Создаем мапу для быстрого доступа
        Map<Long, ActivityLog> logsMap = new HashMap<>();
        for (ActivityLog log : logs) {
            logsMap.put(log.getId(), log);
            log.setTags(new ArrayList<>());
        }

        int batchSize = 900;
        for (int i = 0; i < logs.size(); i += batchSize) {
            int end = Math.min(i + batchSize, logs.size());
            List<ActivityLog> batch = logs.subList(i, end);

            batchLoadTagsChunk(batch, logsMap, db);
        }
    }

    /**
     * Builds the same IN list as the field chunk and appends each row's tag to its log in cursor
     * order; rows whose log is not in logsMap are ignored.
     */
    private void batchLoadTagsChunk(List<ActivityLog> logs, Map<Long, ActivityLog> logsMap, SQLiteDatabase db) {
        if (logs.isEmpty()) return;

        // Строим IN запрос для всех log_id
        StringBuilder idsBuilder = new StringBuilder("(");
        String[] args = new String[logs.size()];

        for (int i = 0; i < logs.size(); i++) {
            if (i > 0) idsBuilder.append(",");
            idsBuilder.append("?");
            args[i] = String.valueOf(logs.get(i).getId());
        }
        idsBuilder.append(")");

        String query = "SELECT log_id, tag FROM log_tag WHERE log_id IN " + idsBuilder.toString();

        Cursor c = db.rawQuery(query, args);

        if (c.moveToFirst()) {
            do {
                long activityId = c.getLong(0);
                ActivityLog log = logsMap.get(activityId);
                if (log != null) {
                    log.getTags().add(c.getString(1));
                }
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Ids of logs needing sync: those dirty or with revision above lastRevision, unioned with logs
     * that own such an interval. Example with lastRevision 40: a clean log at revision 38 is
     * included if one of its intervals is dirty or at revision 45. lastRevision is bound twice,
     * once for each half of the UNION.
     */
    private Set<Long> getUnsyncedLogIds(Integer lastRevision, SQLiteDatabase db) {
        String unsyncedQuery = "SELECT DISTINCT l.id FROM log l " +
                "WHERE l.sync_status = 1 OR l.revision > ? " +
                "UNION " +
                "SELECT DISTINCT l.id FROM log l " +
                "INNER JOIN time_interval ti ON ti.log_id = l.id " +
                "WHERE ti.sync_status = 1 OR ti.revision > ?";

        String[] revisionArgs = new String[]{lastRevision.toString(), lastRevision.toString()};
        Cursor cIds = db.rawQuery(unsyncedQuery, revisionArgs);

        Set<Long> ids = new HashSet<>();
        if (cIds.moveToFirst()) {
            do {
                ids.add(cIds.getLong(0));
            } while (cIds.moveToNext());
        }
        cIds.close();

        return ids;
    }

    /**
     * Splits the id set into slices of 900 in its iteration order, one query per slice. Example:
     * 2000 ids run as 900, 900 and 200. Each slice is folded separately, and since the slices hold
     * disjoint ids no log appears twice.
     */
    private List<ActivityLog> getBasicLogsDataInChunks(Set<Long> ids, SQLiteDatabase db) {
        List<ActivityLog> allLogs = new ArrayList<>();
        List<Long> idsList = new ArrayList<>(ids);
        int batchSize = 900;

        for (int i = 0; i < idsList.size(); i += batchSize) {
            int end = Math.min(i + batchSize, idsList.size());
            List<Long> batchIds = idsList.subList(i, end);

            List<ActivityLog> batchLogs = getBasicLogsForChunk(batchIds, db);
            allLogs.addAll(batchLogs);
        }

        return allLogs;
    }

    /**
     * Same projection and folding as findAllLogsOptimized, restricted to the given ids; an empty
     * slice returns an empty list without querying.
     */
    private List<ActivityLog> getBasicLogsForChunk(List<Long> chunkIds, SQLiteDatabase db) {
        if (chunkIds.isEmpty()) {
            return new ArrayList<>();
        }

        StringBuilder idsBuilder = new StringBuilder("(");
        String[] args = new String[chunkIds.size()];

        for (int i = 0; i < chunkIds.size(); i++) {
            if (i > 0) idsBuilder.append(",");
            idsBuilder.append("?");
            args[i] = String.valueOf(chunkIds.get(i));
        }
        idsBuilder.append(")");

        String query = "SELECT l.id, l.guid, l.activity_type_id, l.state, l.start_date, " +
                "l.comment, l.is_deleted, l.revision, l.sync_status, l.modified_date, " +
                "l.pomodoro_type, at.guid, l.todo_id, " +
                "ti.id, ti.guid, ti.start, ti.finish, ti.comment, ti.is_deleted, " +
                "ti.revision, ti.sync_status, ti.modified_date, ti.pomodoro_type " +
                "FROM log l " +
                "INNER JOIN activity_type at ON (l.activity_type_id = at.id) " +
                "LEFT OUTER JOIN time_interval ti ON ti.log_id = l.id " +
                "WHERE l.id IN " + idsBuilder.toString() + " ";

        Cursor cursor = db.rawQuery(query, args);
        return processBasicLogCursor(cursor);
    }

    /**
     * Clears the dirty flag of each log by guid, one UPDATE per guid, on the caller's db; revision
     * and modified_date are left as they are, and an unknown guid updates nothing.
     */
    public void markAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);
        for (String activityGuid : guids) {
            db.update("log", values, "guid = ?", new String[]{activityGuid});
        }
    }

    /**
     * Same as markAsSynced, for interval rows matched by their own guid.
     */
    public void markIntervalsAsSynced(Collection<String> guids, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sync_status", 0);

        for (String activityGuid : guids) {
            db.update("time_interval", values, "guid = ?", new String[]{activityGuid});
        }
    }

    /**
     * Counts dirty logs, soft-deleted ones included since there is no is_deleted filter.
     */
    public int numberOfDirtyActivities() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT COUNT (*) FROM log WHERE sync_status = 1 ";
        Cursor c = db.rawQuery(query, null);

        int result = 0;
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }

        c.close();
        return result;
    }


    /**
     * True if some non-deleted log in state ordinal 1 has a pomodoro type ordinal other than 0 and
     * 5; LIMIT 1 stops at the first match.
     */
    public boolean hasActivePomodoros() {
        SQLiteDatabase db = getReadableDatabase();
        String query =
                "SELECT 1 FROM log WHERE state = 1 AND is_deleted = 0 AND pomodoro_type NOT IN (0, 5) LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        boolean hasActivePomodoros = cursor.moveToFirst();
        cursor.close();

        return hasActivePomodoros;
    }

    /**
     * True if the log table has any row, soft-deleted ones included.
     */
    public boolean hasAnyActivities() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT 1 FROM log LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        boolean hasAnyActivities = cursor.moveToFirst();
        cursor.close();

        return hasAnyActivities;
    }

    /**
     * Returns {id, planned_finish} for the lowest-id non-deleted log in state ordinal 1 with a
     * positive planned_finish, or null when there is none. planned_finish is the millisecond value
     * written by save and update.
     */
    @Nullable
    public long[] findCountdownTimerIdAndDate() {
        SQLiteDatabase db = getReadableDatabase();
        String query =
                "SELECT id, planned_finish FROM log " +
                        "WHERE state = 1 AND is_deleted = 0 AND planned_finish IS NOT NULL AND planned_finish > 0 " +
                        "ORDER BY id LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);

        long[] result = null;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            long plannedFinish = cursor.getLong(1);
            result = new long[]{id, plannedFinish};
        }

        cursor.close();

        return result;
    }


    /**
     * Returns the instance's own set rather than a copy, so changes made through it are seen by
     * later calls.
     */
    public Set<String> getChangedActivityGuids() {
        return changedActivityGuids;
    }

    /**
     * Removes a tag from every log and type in one transaction, after marking those logs and types
     * dirty with the current time in seconds. The UPDATEs must run before the deletes because
     * their subqueries find rows through the tag being removed. An SQLException is logged and the
     * transaction rolled back without rethrowing.
     */
    public void deleteTag(String tag) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            long time = System.currentTimeMillis() / 1000;

            Cursor cursor = db.rawQuery("UPDATE log SET modified_date = ?, sync_status = 1 WHERE id IN (SELECT log_id FROM log_tag WHERE tag = ?)",
                    new String[]{String.valueOf(time), tag});
            // rawQuery does not run the statement until the cursor is stepped, so moveToFirst is
            // what executes this UPDATE.
            cursor.moveToFirst();
            cursor.close();

            Cursor cursor1 = db.rawQuery("UPDATE activity_type SET modified_date = ?, sync_status = 1 WHERE id IN (SELECT type_id FROM type_tag WHERE tag = ?)",
                    new String[]{String.valueOf(time), tag});
            cursor1.moveToFirst();
            cursor1.close();

            db.delete("log_tag", "tag = ?", new String[]{tag});
            db.delete("type_tag", "tag = ?", new String[]{tag});

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            LOG.error("SQLException in ActivityLogRepository.deleteTag method: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Renames a tag on logs and types in one transaction, marking the affected logs and types
     * dirty first while the old tag still identifies them. An SQLException is logged and rolled
     * back without rethrowing.
     */
    public void updateTag(String oldTag, String newTag) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            long time = System.currentTimeMillis() / 1000;

            Cursor cursor = db.rawQuery("UPDATE log SET modified_date = ?, sync_status = 1 WHERE id IN (SELECT log_id FROM log_tag WHERE tag = ?)",
                    new String[]{String.valueOf(time), oldTag});
            // As in deleteTag, stepping the cursor is what makes the UPDATE run.
            cursor.moveToFirst();
            cursor.close();

            Cursor cursor1 = db.rawQuery("UPDATE activity_type SET modified_date = ?, sync_status = 1 WHERE id IN (SELECT type_id FROM type_tag WHERE tag = ?)",
                    new String[]{String.valueOf(time), oldTag});
            cursor1.moveToFirst();
            cursor1.close();

            ContentValues values = new ContentValues();
            values.put("tag", newTag);

            db.update("log_tag", values, "tag = ?", new String[]{oldTag});

            db.update("type_tag", values, "tag = ?", new String[]{oldTag});

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            LOG.error("SQLException in ActivityLogRepository.updateTag method: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Up to five tags used on non-deleted logs of the given type, ranked by the latest
     * modified_date among the logs carrying each tag, most recent first. The inner joins require
     * the log's type row to exist.
     */
    public List<String> findLastUsedTags(Long typeId) {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT at.tag, MAX(a.modified_date)  FROM log_tag at " +
                " INNER JOIN log a  ON at.log_id = a.id" +
                " INNER JOIN activity_type t ON a.activity_type_id = t.id " +
                " WHERE a.is_deleted=0 AND t.id = ? " +
                "GROUP BY at.tag  ORDER BY MAX(a.modified_date)  DESC LIMIT 5";
        Cursor c = db.rawQuery(query, new String[]{"" + typeId});

        if (c.moveToFirst()) {
            do {
                result.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();

        return result;
    }
}
