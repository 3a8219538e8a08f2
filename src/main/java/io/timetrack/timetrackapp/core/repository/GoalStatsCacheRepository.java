package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repository for caching pre-computed goal statistics.
 * 
 * Cache strategy:
 * - Entries for past periods stay valid until they are invalidated
 * - When freshness is requested, entries older than 60s are treated as missing
 */
public class GoalStatsCacheRepository extends BaseRepository {

    private static final Logger LOG = LoggerFactory.getLogger(GoalStatsCacheRepository.class);
    
    /**
     * Maximum age of cached stats when freshness is requested.
     * After this period, stats are recomputed.
     */
    private static final long CURRENT_PERIOD_TTL_MS = 60_000; // 1 minute

    public GoalStatsCacheRepository(DatabaseHelper dbh) {
        super(dbh);
    }

    /**
     * Cached goal statistics data class.
     */
    public static class CachedGoalStats {
        public final long goalId;
        public final long durationMs;
        public final int occurrences;
        public final boolean goalReached;
        public final long computedAt;
        public final boolean isCurrentPeriod;

        public CachedGoalStats(long goalId, long durationMs, int occurrences, 
                               boolean goalReached, long computedAt, boolean isCurrentPeriod) {
            this.goalId = goalId;
            this.durationMs = durationMs;
            this.occurrences = occurrences;
            this.goalReached = goalReached;
            this.computedAt = computedAt;
            this.isCurrentPeriod = isCurrentPeriod;
        }
    }

    /**
     * Get cached stats for a specific goal and period.
     * 
     * @param goalId Goal ID
     * @param periodType Period type
     * @param periodStart Period start timestamp
     * @param computeIfMissing If true, entries older than the TTL are treated as missing;
     *                         otherwise entries for the current period are
     * @return CachedGoalStats if found and valid, null otherwise
     */
    public CachedGoalStats getCachedStats(long goalId, int periodType, long periodStart, boolean computeIfMissing) {
        SQLiteDatabase db = getReadableDatabase();
        
        String selection = "goal_id = ? AND " +
                           "period_type = ? AND " +
                           "period_start = ?";
        String[] selectionArgs = {
            String.valueOf(goalId),
            String.valueOf(periodType),
            String.valueOf(periodStart)
        };
        
        Cursor c = db.query(
            "goal_stats_cache",
            new String[]{
                "duration_ms",
                "occurrences",
                "goal_reached",
                "computed_at",
                "is_current_period"
            },
            selection,
            selectionArgs,
            null, null, null
        );
        
        try {
            if (c.moveToFirst()) {
                long durationMs = c.getLong(0);
                int occurrences = c.getInt(1);
                boolean goalReached = c.getInt(2) == 1;
                long computedAt = c.getLong(3);
                boolean isCurrentPeriod = c.getInt(4) == 1;
                
                // Check TTL when freshness is requested
                if (computeIfMissing) {
                    long age = System.currentTimeMillis() - computedAt;
                    if (age < CURRENT_PERIOD_TTL_MS) {
                        return new CachedGoalStats(goalId, durationMs, occurrences, goalReached, computedAt, isCurrentPeriod);
                    } else {
                        LOG.debug("Cache is too old {} age={}", goalId, age);
                        return null;
                    }
                }
                // Without a freshness request, current-period entries never count as valid, and
                // past-period entries always do.
                if (isCurrentPeriod) {
                    LOG.debug(" Cache is too old {}", goalId);
                    return null;
                }

                // Historical period - cache is always valid
                return new CachedGoalStats(goalId, durationMs, occurrences, goalReached, computedAt, isCurrentPeriod);
            }
        } finally {
            c.close();
        }
        
        return null;
    }

    /**
     * Store computed stats to cache.
     * 
     * @param goalId Goal ID
     * @param periodType Period type
     * @param periodStart Period start timestamp
     * @param periodEnd Period end timestamp
     * @param durationMs Total computed duration in milliseconds
     * @param occurrences Number of goal occurrences
     * @param goalReached Whether the goal was reached
     * @param isCurrentPeriod Whether this period includes current time
     */
    public void cacheStats(long goalId, int periodType, long periodStart, long periodEnd,
                           long durationMs, int occurrences, boolean goalReached, boolean isCurrentPeriod) {
        // computed_at is stamped with the time of the write, not the time the stats cover. Because
        // of CONFLICT_REPLACE, a row that clashes on a unique constraint of goal_stats_cache is
        // replaced.
        SQLiteDatabase db = getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("goal_id", goalId);
        values.put("period_type", periodType);
        values.put("period_start", periodStart);
        values.put("period_end", periodEnd);
        values.put("duration_ms", durationMs);
        values.put("occurrences", occurrences);
        values.put("goal_reached", goalReached ? 1 : 0);
        values.put("computed_at", System.currentTimeMillis());
        values.put("is_current_period", isCurrentPeriod ? 1 : 0);
        
        // INSERT OR REPLACE to handle existing entries
        db.insertWithOnConflict(
            "goal_stats_cache",
            null,
            values,
            android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
        );
        
        LOG.debug("Cache computed goalId={} periodType={} periodStart={} durationMs={} goalReached={}",
                  goalId, periodType, periodStart, durationMs, goalReached);
    }

    /**
     * Invalidate all stats whose period overlaps with the given time range.
     * 
     * @param goalId Specific goal ID to invalidate, or -1 for all goals
     * @param periodStart Start of affected time range
     * @param periodEnd End of affected time range
     */
    public void invalidateRange(long goalId, long periodStart, long periodEnd) {
        // Deletes every entry whose period touches the range, with both ends inclusive. An entry
        // for [100, 200] is removed by a range of [200, 300], since 200 >= 200 and 100 <= 300. Any
        // goalId other than -1 limits the delete to that goal.
        SQLiteDatabase db = getWritableDatabase();
        
        // Invalidate cache entries where period overlaps with affected range
        String whereClause = "period_end >= ? AND " +
                             "period_start <= ?";
        String[] whereArgs;
        
        if (goalId == -1) {
            // Invalidate for all goals
            whereArgs = new String[]{String.valueOf(periodStart), String.valueOf(periodEnd)};
        } else {
            // Invalidate for specific goal
            whereClause += " AND goal_id = ?";
            // The order of arguments follows the placeholders: periodStart is compared with
            // period_end, and periodEnd with period_start.
            whereArgs = new String[]{String.valueOf(periodStart), String.valueOf(periodEnd), String.valueOf(goalId)};
        }
        
        int deleted = db.delete("goal_stats_cache", whereClause, whereArgs);
        LOG.info("Cache invalidatedRange {} for goal={} range=[{}, {}]", 
                deleted, goalId, periodStart, periodEnd);
    }

    /**
     * Invalidate all cached stats.
     */
    public void invalidateAll() {
        SQLiteDatabase db = getWritableDatabase();
        int deleted = db.delete("goal_stats_cache", null, null);
        LOG.info("Cache invalidatedAll {}", deleted);
    }
}
