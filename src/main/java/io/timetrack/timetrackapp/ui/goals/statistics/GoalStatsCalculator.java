package io.timetrack.timetrackapp.ui.goals.statistics;

import androidx.annotation.NonNull;

import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.util.DayRange;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Calculates goal-related statistics with optional caching support.
 */
public class GoalStatsCalculator {

    private final TypeManager typeManager;
    private final StatisticsManager statisticsManager;
    private final GoalStatsCacheRepository cacheRepository;

    public GoalStatsCalculator(TypeManager typeManager,
                               StatisticsManager statisticsManager,
                               GoalStatsCacheRepository cacheRepository) {
        this.typeManager = typeManager;
        this.statisticsManager = statisticsManager;
        this.cacheRepository = cacheRepository;
    }

    /**
     * Recursively expands a type ID, including all children if the type is a group.
     */
    @NonNull
    private Set<Long> expandTypeId(@NonNull Long typeId) {
        Set<Long> result = new HashSet<>();
        Type type = typeManager.findById(typeId);
        if (type instanceof Group) {
            Group group = (Group) type;
            for (Type child : group.getChildren()) {
                result.addAll(expandTypeId(child.getId()));
            }
        } else if (type != null) {
            result.add(typeId);
        }
        return result;
    }

    /**
     * Expands goal type IDs, including all children of any groups.
     */
    @NonNull
    public Set<Long> expandGoalTypeIds(@NonNull Goal goal) {
        Set<Long> result = new HashSet<>();
        List<Long> typeIds = goal.getTypeIds();
        if (typeIds != null) {
            for (Long id : typeIds) {
                if (id != null) {
                    result.addAll(expandTypeId(id));
                }
            }
        }
        return result;
    }

    /**
     * Determines the goal achievement status for a day.
     */
    @NonNull
    public DayStatus getDayStatus(@NonNull Goal goal,
                                  @NonNull DayRange dayRange,
                                  @NonNull DayRange now,
                                  @NonNull Set<Long> typeIds) {
        if (dayRange.getFrom().after(now.getFrom())) {
            return DayStatus.NOT_TRACKED;
        }

        GoalDayStats stats = getGoalDayStats(goal, dayRange, typeIds, dayRange.getFrom().getTime() == now.getFrom().getTime());
        return stats.goalReached ? DayStatus.COMPLETED : DayStatus.NOT_COMPLETED;
    }

    /**
     * Gets goal statistics for a day, using cache when available.
     *
     * @param goal      The goal to get statistics for
     * @param dayRange  The day range
     * @param typeIds   The type IDs to filter by
     * @param isToday   Whether this is today
     */
    @NonNull
    public GoalDayStats getGoalDayStats(@NonNull Goal goal,
                                        @NonNull DayRange dayRange,
                                        @NonNull Set<Long> typeIds,
                                        boolean isToday) {
        // Try cache first
        if (cacheRepository != null) {
            GoalStatsCacheRepository.CachedGoalStats cached = cacheRepository.getCachedStats(
                    goal.getId(), 0, dayRange.getFrom().getTime(), isToday);
            if (cached != null) {
                return new GoalDayStats(cached.durationMs, cached.occurrences, cached.goalReached);
            }
        }

        // Calculate fresh
        Set<String> tags = goal.getTags() != null ? new HashSet<>(goal.getTags()) : new HashSet<>();
        LoggedStatistics statistics = statisticsManager.getStatistics(dayRange, typeIds, tags);

        long durationMs = 0;
        int occurrences = 0;
        if (statistics != null) {
            durationMs = statistics.getDuration();
            if (statistics.getIntervals() != null) {
                occurrences = statistics.getIntervals().size();
            }
        }

        boolean goalReached = isGoalReached(goal, durationMs, occurrences);

        // Save to cache
        if (cacheRepository != null) {
            cacheRepository.cacheStats(
                    goal.getId(), 0,
                    dayRange.getFrom().getTime(),
                    dayRange.getTo().getTime(),
                    durationMs, occurrences, goalReached, isToday);
        }

        return new GoalDayStats(durationMs, occurrences, goalReached);
    }

    /**
     * Determines if the goal was reached based on statistics.
     *
     * @param goal       The goal to check
     * @param durationMs The duration in milliseconds
     * @param occurrences The number of intervals/occurrences
     * @return true if the goal was reached
     */
    public boolean isGoalReached(@NonNull Goal goal, long durationMs, int occurrences) {
        if (goal.isOccurrenceGoal()) {
            if (goal.getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                return occurrences <= goal.getDuration();
            } else {
                return occurrences >= goal.getDuration();
            }
        } else {
            if (goal.getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                return durationMs <= goal.getDuration();
            } else {
                return durationMs >= goal.getDuration();
            }
        }
    }

    /**
     * Determines the goal achievement status for a period (week or month).
     *
     * @param anyCompleted Whether any completable day in the period was completed
     * @param isCurrentPeriod Whether this period is the current one
     * @param anyPending Whether any day in the period is pending
     * @return the period goal status
     */
    @NonNull
    public PeriodGoalStatus determinePeriodStatus(boolean anyCompleted,
                                                  boolean isCurrentPeriod,
                                                  boolean anyPending) {
        if (anyPending) {
            return PeriodGoalStatus.PENDING;
        }
        if (isCurrentPeriod) {
            // For current period: any completed day qualifies
            return anyCompleted ? PeriodGoalStatus.COMPLETED : PeriodGoalStatus.PENDING;
        } else {
            // For past periods: any completed day qualifies
            return anyCompleted ? PeriodGoalStatus.COMPLETED : PeriodGoalStatus.NOT_COMPLETED;
        }
    }

    /**
     * Simple holder for goal statistics.
     */
    public static class GoalDayStats {
        public final long durationMs;
        public final int occurrences;
        public final boolean goalReached;

        public GoalDayStats(long durationMs, int occurrences, boolean goalReached) {
            this.durationMs = durationMs;
            this.occurrences = occurrences;
            this.goalReached = goalReached;
        }
    }
}
