/*
 * Persists goal notifications in the goal_notification table, matching them by goal id plus
 * seconds after goal. save(List) loads every stored notification first. Then, within one
 * transaction, it inserts each incoming notification or updates the stored row with the same key.
 */
package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.timetrack.timetrackapp.core.notification.GoalNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationRepositoryImpl extends BaseRepository implements NotificationRepository {


    public NotificationRepositoryImpl(DatabaseHelper dbh) {
        super(dbh);
    }

    /**
     * Matches with equals on the boxed Long and Integer, so values are compared rather than
     * references; returns null when nothing matches, for example with an empty list.
     */
    private GoalNotification find(Long goalId, Integer alert, List<GoalNotification> notifications) {
        for (GoalNotification notification : notifications) {
            if (notification.getGoalId().equals(goalId) && notification.getSecondsAfterGoal().equals(alert)) {
                return notification;
            }
        }
        return null;

    }

    /**
     * Inserts a new row and writes the id that insert returns back onto gn, so the caller's object
     * carries its row id.
     */
    private void save(GoalNotification gn, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("notify_time", gn.getNotifyTime());
        cv.put("goal_id", gn.getGoalId());
        cv.put("goal_time", gn.getGoalTime());
        cv.put("seconds_after_goal", gn.getSecondsAfterGoal());
        cv.put("message", gn.getText());
        gn.setId(db.insert("goal_notification", null, cv));
    }

    /**
     * Overwrites every stored field of the row whose id gn carries, so that id must be set first.
     */
    private void update(GoalNotification gn, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("notify_time", gn.getNotifyTime());
        cv.put("goal_id", gn.getGoalId());
        cv.put("goal_time", gn.getGoalTime());
        cv.put("seconds_after_goal", gn.getSecondsAfterGoal());
        cv.put("message", gn.getText());

        db.update("goal_notification", cv,
                "id = ?",
                new String[]{gn.getId().toString()});
    }

    /**
     * Reads every row with no ordering; an empty table gives an empty list.
     */
    @Override
    public List<GoalNotification> findAll() {
        List<GoalNotification> list = new ArrayList<GoalNotification>();
        SQLiteDatabase db = getReadableDatabase();

        String sql = "SELECT " +
                "g.id, " +
                "g.goal_id, " +
                "g.seconds_after_goal, " +
                "g.notify_time, " +
                "g.goal_time, " +
                "g.message " +
                "FROM goal_notification g ";
        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst()) {
            do {

                GoalNotification gn = new GoalNotification();
                gn.setId(c.getLong(0));
                gn.setGoalId(c.getLong(1));
                gn.setSecondsAfterGoal(c.getInt(2));
                gn.setNotifyTime(c.getLong(3));
                gn.setGoalTime(c.getLong(4));
                gn.setText(c.getString(5));
                list.add(gn);
            } while (c.moveToNext());

        }
        c.close();
        return list;
    }

    /**
     * Incoming items are matched only against rows loaded before the loop, so two incoming items
     * with the same new key are both inserted. Stored rows with no matching incoming item are
     * kept.
     */
    @Override
    public void save(List<GoalNotification> goalNotifications) {
        List<GoalNotification> notifications = findAll();
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (GoalNotification gn : goalNotifications) {

                GoalNotification dbNotification = find(gn.getGoalId(), gn.getSecondsAfterGoal(), notifications);
                if (dbNotification == null) {
                    save(gn, db);
                } else {
                    // Reusing the stored id makes update overwrite that row and leaves gn holding
                    // the row's id.
                    gn.setId(dbNotification.getId());
                    update(gn, db);
                }

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


}
