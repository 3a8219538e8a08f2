/*
 * Keeps the list of goals and each goal's progress for its current period in memory, and turns
 * that progress into alert notifications. Reads go through findAll, which loads goals from the
 * repository once, and goalTimes, which builds one GoalTime per goal through a per-goal cache
 * whose entries expire at the end of the goal's current period. Goal writes mark the goal changed,
 * write it to the repository, clear every cache, reschedule notifications and post a
 * GoalChangeEvent. Log and type change events from the event bus are handled on the executor,
 * which drops only the affected goals' entries where it can, and the change event is then posted
 * through the Handler.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.event.AbstractChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.GoalChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalAlert;
import io.timetrack.timetrackapp.core.model.GoalTime;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.notification.GoalNotification;
import io.timetrack.timetrackapp.core.repository.GoalRepository;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.QuarterRange;
import io.timetrack.timetrackapp.service.GoalNotificationHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultGoalManager implements GoalManager {

    /**
     * Pairs a computed GoalTime with an absolute expiry in epoch milliseconds; staleness is
     * checked against the wall clock on each call, so an entry goes stale without any event.
     */
    public static class CachedGoalTime {
        private final GoalTime goalTime;
        private final long expiresAt;

        public CachedGoalTime(GoalTime goalTime, long expiresAt) {
            this.goalTime = goalTime;
            this.expiresAt = expiresAt;
        }

        public GoalTime getGoalTime() {
            return goalTime;
        }

        public boolean isExpired() {
            // Strictly greater, so an entry whose expiry equals the current millisecond still
            // counts as fresh; an expiry of Long.MAX_VALUE never passes.
            return System.currentTimeMillis() > expiresAt;
        }
    }

    /**
     * Goals as last loaded by findAll; null means the next findAll reloads them from the
     * repository.
     */
    private List<Goal> cachedGoals;
    /**
     * Result list of goalTimes; null forces a rebuild on the next goalTimes call.
     */
    private List<GoalTime> goalTimes;
    /**
     * Keyed by goal GUID. The full invalidateCache sets this to null, goalTimes recreates it
     * before use, and the partial invalidation methods check for null before removing entries.
     */
    private Map<String, CachedGoalTime> goalTimesCache = new HashMap<>();
    /**
     * Optional, supplied through the setter; every use below checks it for null first.
     */
    private GoalStatsCacheRepository goalStatsCacheRepository;
    private final GoalRepository goalRepository;
    private final ActivityManager activityManager;
    private final StatisticsManager statisticsManager;
    private final EventBus bus;
    private final GoalNotificationManager goalNotificationManager;
    private final DateManager dateManager;
    private final Context context;
    private final Executor executorService;
    /**
     * Work submitted to executorService posts its GoalChangeEvent back through this handler, so
     * subscribers receive it on the handler's thread.
     */
    private final Handler handler;
    private static final Logger LOG = LoggerFactory.getLogger(DefaultGoalManager.class);

    @Override
    public synchronized void invalidateCache() {
        cachedGoals = null;
        goalTimes = null;
        goalTimesCache = null;
        if (goalStatsCacheRepository != null) {
            goalStatsCacheRepository.invalidateAll();
        }
    }

    /**
     * Registers with the bus during construction, so subscriptions are live as soon as the object
     * exists; with a null bus nothing is received and no GoalChangeEvent is posted.
     */
    public DefaultGoalManager(GoalRepository goalRepository, ActivityManager activityManager, GoalNotificationManager goalNotificationManager, StatisticsManager statisticsManager,
                              DateManager dateManager, Context context, EventBus eventbus, Executor executorService, Handler handler) {
        this.goalRepository = goalRepository;
        this.activityManager = activityManager;
        this.statisticsManager = statisticsManager;
        this.bus = eventbus;
        this.goalNotificationManager = goalNotificationManager;
        this.dateManager = dateManager;
        if (bus != null) {
            bus.register(this);
        }
        this.context = context;
        this.executorService = executorService;
        this.handler = handler;
    }

    /**
     * Returns the epoch millisecond at which a cached GoalTime for this goal stops being reused:
     * the end of the same period range createGoalTime counts over, so a PER_WEEK entry computed on
     * any day of the week lives until that week range ends. The two switches must stay in step.
     */
    private long calculateExpirationTime(Goal goal) {
        Date now = new Date();
        switch (goal.getGoalDurationType()) {
            case PER_DAY:
            case OCCURRENCES_PER_DAY:
                return dateManager.createDayRange(now).getTo().getTime();
            case PER_WEEK:
            case OCCURRENCES_PER_WEEK:
                return dateManager.createWeekRange(now).getTo().getTime();
            case PER_MONTH:
            case OCCURRENCES_PER_MONTH:
                return dateManager.createMonthRange(now).getTo().getTime();
            case PER_QUARTER:
            case OCCURRENCES_PER_QUARTER:
                return new QuarterRange(now).getTo().getTime();
            case PER_YEAR:
            case OCCURRENCES_PER_YEAR:
                return dateManager.createYearRange(now).getTo().getTime();
            case TOTAL:
            case OCCURRENCES_TOTAL:
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int arithmetic; lifetime
                // totals are recomputed once a day even with no log change.
                return System.currentTimeMillis() + 24 * 60 * 60 * 1000; // 24 hours from now
            case PER_ACTIVITY:
                // PER_ACTIVITY goals never expire by time; they are dropped when logs change.
                return Long.MAX_VALUE;
            // Any duration type not listed gets 60 * 60 * 1000 = 3,600,000 ms, one hour from now.
            default:
                // Default to a short expiration time
                return System.currentTimeMillis() + 60 * 60 * 1000; // 1 hour from now
        }
    }

    /**
     * Calculates whether goal duration is reached and created goal duration object with
     * notification data
     *
     * @param goal goal object
     * @return goal time structure
     */
    private GoalTime createGoalTime(Goal goal, List<ActivityLog> currentActivities) {
        // Spent time comes from period statistics, or for PER_ACTIVITY goals from the matching
        // logs' intervals; the earliest running matching log sets the start date; then either
        // timed alerts for duration goals or a once-per-period alert for occurrence goals are
        // attached.
        Date now = now();
        GoalTime goalTime = new GoalTime();
        goalTime.setGoal(goal);
        DateRange dateRange = null;
        // The window follows the duration type; PER_ACTIVITY and any other type leave dateRange
        // null, so no statistics are read and spent time comes only from the loop over current
        // activities.
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY || goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {
            dateRange = dateManager.createDayRange(now);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_WEEK || goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_WEEK) {
            dateRange = dateManager.createWeekRange(now);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_MONTH || goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_MONTH) {
            dateRange = dateManager.createMonthRange(now);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_QUARTER || goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_QUARTER) {
            dateRange = new QuarterRange(now);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_YEAR || goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_YEAR) {
            dateRange = dateManager.createYearRange(now);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.TOTAL || goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_TOTAL) {
            // Lifetime window: from epoch 0 to the end of today's DayRange at offset 0.
            dateRange = new DateRange(new Date(0), (new DayRange(new Date(), 0).getTo()));
        }
        if (dateRange != null) {
            // Statistics are filtered by the goal's type ids and tags, over the chosen window.
            LoggedStatistics statistics = statisticsManager.getStatistics(dateRange, new HashSet<>(goal.getTypeIds()), goal.getTags());

            // Occurrence goals count intervals; duration goals take the total duration, in
            // seconds, as the alarm arithmetic below multiplies spent time by 1000.
            if (goal.isOccurrenceGoal()) {
                goalTime.setSpentTime(statistics.getIntervals().size());
            } else {
                goalTime.setSpentTime(statistics.getDuration());
            }
        }
        // Among RUNNING logs of the goal's types, keeps the earliest start that is not in the
        // future, whatever the list order: starts at 10:00 and 09:00 both before now leave 09:00.
        for (ActivityLog currentActivity : currentActivities) {
            if (currentActivity.getState() == ActivityLog.ActivityLogState.RUNNING && goal.getTypeIds().contains(currentActivity.getTypeId())) {
                // skip running logs that start in the future or later than the earliest one found
                if (currentActivity.getStart().compareTo(now) > 0 || (goalTime.getStartDate() != null && currentActivity.getStart().compareTo(goalTime.getStartDate()) > 0)) {
                    continue;
                }
                goalTime.setStartDate(currentActivity.getStart());
            }
            // Not limited to running logs; each matching log overwrites spent time with the sum of
            // its own intervals, so the last matching log in the list wins. Intervals 10:00–10:30
            // and 11:00–11:15 give 1800 + 900 = 2700 seconds.
            if (goalTime.getGoal().getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY && goal.getTypeIds().contains(currentActivity.getTypeId())) {
                int goalTimeSpent = 0;
                for (ActivityLogInterval activityLogInterval : currentActivity.getIntervals()) {
                    // Milliseconds to whole seconds per interval, truncated before summing.
                    int currentTimeSpent = (int) ((activityLogInterval.getTo().getTime() - activityLogInterval.getFrom().getTime()) / 1000);
                    goalTimeSpent = goalTimeSpent + currentTimeSpent;
                }
                goalTime.setSpentTime(goalTimeSpent);
            }
        }
        // Timed alerts exist only for duration goals with a running activity. The alarm is start +
        // (goal duration − spent) seconds: start 09:00, goal 7200 s, spent 1800 s gives 10:30.
        if (goalTime.getStartDate() != null && !goalTime.getGoal().isOccurrenceGoal()) {
            List<GoalNotification> notifications = new ArrayList<>();
            Date goalAlarm = new Date(goalTime.getStartDate().getTime() + goal.getDuration() * 1000L - goalTime.getSpentTime() * 1000L);
            for (GoalAlert goalAlert : goal.getAlerts()) {
                GoalNotification goalNotification = new GoalNotification();
                // Stays empty for goal types other than LIMIT_DURATION and REACH_DURATION, but the
                // notification is still created.
                String text = "";
                if (goalTime.getGoal().getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                    if (goalAlert.getSecondsAfterGoal() == 0) {
                        text = String.format(context.getResources().getString(R.string.notification_goal_reached), goal.getName());
                    } else if (goalAlert.getSecondsAfterGoal() < 0) {
                        // Offsets are shown in whole minutes by integer division: −150 seconds is
                        // displayed as 2 minutes before.
                        text = String.format(context.getResources().getString(R.string.notification_goal_reached_minutes_before), goal.getName(), -goalAlert.getSecondsAfterGoal() / 60);
                    } else {
                        text = String.format(context.getResources().getString(R.string.notification_goal_reached_minutes_after), goal.getName(), goalAlert.getSecondsAfterGoal() / 60);
                    }
                }
                if (goalTime.getGoal().getGoalType() == Goal.GoalType.REACH_DURATION) {
                    if (goalAlert.getSecondsAfterGoal() == 0) {
                        text = String.format(context.getResources().getString(R.string.notification_duration_reached), goal.getName());
                    } else if (goalAlert.getSecondsAfterGoal() < 0) {
                        text = String.format(context.getResources().getString(R.string.notification_duration_reached_minutes_before), goal.getName(), -goalAlert.getSecondsAfterGoal() / 60);
                    } else {
                        text = String.format(context.getResources().getString(R.string.notification_duration_reached_minutes_after), goal.getName(), goalAlert.getSecondsAfterGoal() / 60);
                    }
                }
                goalNotification.setText(text);
                // Negative offsets fire before the alarm: with the 10:30 alarm above, an offset of
                // −600 seconds notifies at 10:20.
                goalNotification.setNotifyTime(goalAlarm.getTime() + goalAlert.getSecondsAfterGoal() * 1000);
                // The goal time recorded is the alarm moment itself, without the alert offset.
                goalNotification.setGoalTime(goalAlarm.getTime());
                goalNotification.setGoalId(goal.getId());
                goalNotification.setSecondsAfterGoal(goalAlert.getSecondsAfterGoal());
                notifications.add(goalNotification);
            }
            goalTime.setNotifyDates(notifications);
        } else if (goalTime.getStartDate() == null && goalTime.getGoal().isOccurrenceGoal()) {
            String prefKey = "occurrence_last_notification_goal_" + goal.getId();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            long lastNotifiedTime = prefs.getLong(prefKey, 0L);
            boolean notifiedInCurrentPeriod = false;
            if (lastNotifiedTime > 0) {
                Date lastNotifiedDate = new Date(lastNotifiedTime);
                // A stored time counts for the current period when it falls in the half-open range
                // from the period start, inclusive, to the period end, exclusive.
                if (lastNotifiedDate.compareTo(dateRange.getFrom()) >= 0 && lastNotifiedDate.compareTo(dateRange.getTo()) < 0) {
                    notifiedInCurrentPeriod = true;
                }
            }

            // If the count dropped back below the target after a notification, for example after a
            // log was deleted, the marker is removed so reaching the target again can notify
            // again; notifiedInCurrentPeriod stays true for this call.
            if (notifiedInCurrentPeriod && goalTime.getSpentTime() < goal.getDuration()) {
                prefs.edit().remove(prefKey).commit();
            }

            // Fires only when the count equals the target exactly; a count that jumps past the
            // target does not trigger, and a goal with no alerts never does.
            if (!notifiedInCurrentPeriod && goalTime.getSpentTime() == goal.getDuration() && !goal.getAlerts().isEmpty()) {
                for (GoalAlert goalAlert : goal.getAlerts()) {
                    // Each non-negative alert builds a fresh one-element list and replaces
                    // notifyDates, so however many alerts qualify the goal ends with a single
                    // notification; negative offsets are ignored here.
                    if (goalAlert.getSecondsAfterGoal() >= 0) {
                            List<GoalNotification> notifications = new ArrayList<>();
                            GoalNotification goalNotification = new GoalNotification();
                            notifications.add(goalNotification);

                            String text;
                            if (goal.getGoalType() == Goal.GoalType.REACH_DURATION) {
                                text = String.format(context.getResources().getString(R.string.notification_occurrence_duration_reached), goal.getName());
                            } else {
                                text = String.format(context.getResources().getString(R.string.notification_occurrence_goal_reached), goal.getName());
                            }

                            // Scheduled one second after now, with the goal time set to now and
                            // offset zero.
                            goalNotification.setNotifyTime(new Date().getTime() + 1000);
                            goalNotification.setGoalTime(new Date().getTime());
                            goalNotification.setText(text);
                            goalNotification.setGoalId(goal.getId());
                            goalNotification.setSecondsAfterGoal(0);
                            goalTime.setNotifyDates(notifications);
                            // commit writes synchronously before returning; the stored value is
                            // the goal time just set, which the period check above reads next
                            // time.
                            prefs.edit().putLong(prefKey, goalNotification.getGoalTime()).commit();
                    }
                }
            }
        }

        return goalTime;
    }

    /**
     * Marks the goal dirty and stamps the modified date in epoch seconds, not milliseconds.
     */
    private void fillChangedFields(Goal goal) {
        goal.setDirty(true);
        goal.setModifiedDate(System.currentTimeMillis() / 1000);
    }

    /**
     * Get goalTime from cache or create a new one
     */
    private GoalTime getCachedGoalTime(Goal goal, List<ActivityLog> currentActivities) {
        // Needs goalTimesCache to be non-null; goalTimes recreates the map before calling this.
        CachedGoalTime result = goalTimesCache.get(goal.getGuid());
        if (result != null && !result.isExpired()) {
            return result.getGoalTime();
        }
        GoalTime newGoalTimes = createGoalTime(goal, currentActivities);
        // The expiry is computed after the GoalTime is built, from a fresh current time.
        long timeToLive = calculateExpirationTime(goal);
        goalTimesCache.put(goal.getGuid(), new CachedGoalTime(newGoalTimes, timeToLive));
        return newGoalTimes;
    }

    /**
     * Returns every goal whose type ids include a type of any given log or any given type. Over
     * 1000 logs all goals are returned without matching; null is returned only when findAll yields
     * null.
     */
    private Set<Goal> getRelatedGoals(Collection<ActivityLog> relatedLogs, Collection<Type> types) {
        List<Goal> goals = findAll();
        if (goals != null) {
            if (relatedLogs.size() > 1000) {
                //To much activity logs to log trace them
                return new HashSet<>(goals);
            } else {
                //analyze what goals affected
                Set<Goal> relatedGoals = new HashSet<>();
                Set<Long> relatedTypes = getTypeIds(relatedLogs);
                for (Long relatedType : relatedTypes) {
                    for (Goal goal : goals) {
                        if (goal.getTypeIds().contains(relatedType)) {
                            relatedGoals.add(goal);
                        }
                    }

                }
                for (Type relatedType : types) {
                    for (Goal goal : goals) {
                        if (goal.getTypeIds().contains(relatedType.getId())) {
                            relatedGoals.add(goal);
                        }
                    }
                }
                return relatedGoals;
            }
        }
        return null;
    }

    /**
     * Distinct type ids, so a type shared by many logs is matched against the goals once.
     */
    private Set<Long> getTypeIds(Collection<ActivityLog> relatedLogs) {
        Set<Long> relatedTypes = new HashSet<>();
        for (ActivityLog log : relatedLogs) {
            relatedTypes.add(log.getTypeId());
        }
        return relatedTypes;
    }

    /**
     * True as soon as one entry is stale; goalTimes then rebuilds its list, but fresh entries are
     * reused and only stale ones are recomputed.
     */
    private boolean hasExpiredCacheEntries() {
        if (goalTimesCache != null && !goalTimesCache.isEmpty()) {
            for (CachedGoalTime value : goalTimesCache.values()) {
                if (value.isExpired()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes the span from the earliest to the latest timestamp among log starts and interval
     * endpoints and invalidates only that range of the stats cache; logs at 09:00 and 17:30
     * invalidate 09:00–17:30.
     */
    private void invalidateStatsCacheForLogs(Collection<ActivityLog> relatedLogs) {
        if (goalStatsCacheRepository == null || relatedLogs == null || relatedLogs.isEmpty()) {
            return;
        }
        long minTimestamp = Long.MAX_VALUE;
        long maxTimestamp = Long.MIN_VALUE;

        for (ActivityLog log : relatedLogs) {
            if (log.getStart() != null) {
                long startTime = log.getStart().getTime();
                minTimestamp = Math.min(minTimestamp, startTime);
                maxTimestamp = Math.max(maxTimestamp, startTime);
            }
            if (log.getIntervals() != null) {
                for (ActivityLogInterval interval : log.getIntervals()) {
                    if (interval.getFrom() != null) {
                        long fromTime = interval.getFrom().getTime();
                        minTimestamp = Math.min(minTimestamp, fromTime);
                        maxTimestamp = Math.max(maxTimestamp, fromTime);
                    }
                    if (interval.getTo() != null) {
                        long toTime = interval.getTo().getTime();
                        minTimestamp = Math.min(minTimestamp, toTime);
                        maxTimestamp = Math.max(maxTimestamp, toTime);
                    }
                }
            }
        }
        // Both sentinels remain only when no log had any timestamp, and then nothing is
        // invalidated.
        if (minTimestamp != Long.MAX_VALUE && maxTimestamp != Long.MIN_VALUE) {
            LOG.debug("Invalidating goal stats cache for range: " + minTimestamp + " - " + maxTimestamp);
            goalStatsCacheRepository.invalidateRange(-1, minTimestamp, maxTimestamp);
        }
    }

    /**
     * Skipped when there is no Context; GoalNotificationHandler receives this manager and the
     * notification manager to rebuild scheduled notifications.
     */
    private void scheduleNotifications() {
        if (context != null) {
            GoalNotificationHandler goalNotificationHandler = new GoalNotificationHandler();
            goalNotificationHandler.updateNotifications(this, goalNotificationManager, context);
        }
    }

    private void notifyForUpdate() {
        if (bus != null) {
            bus.post(new GoalChangeEvent());
        }
    }

    @Override
    public void archive(Goal goal) {
        goal.setArchived(true);
        fillChangedFields(goal);
        goalRepository.update(goal);
        invalidateCache();
        scheduleNotifications();
        notifyForUpdate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(Goal goal) {
        fillChangedFields(goal);
        goalRepository.delete(goal);
        invalidateCache();
        scheduleNotifications();
        notifyForUpdate();
    }

    @Override
    public void empty() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Goal> findAll() {
        //use cached goals for case when onChange appear for goals
        if (cachedGoals == null) {
            cachedGoals = goalRepository.findAll();
        }
        return cachedGoals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Goal findById(Long id) {
        // Searches only the cached goals and returns null when none matches; a null id throws
        // NullPointerException at the unboxing comparison.
        List<Goal> allGoals = findAll();
        for (Goal goal : allGoals) {
            if (goal.getId() == id.longValue()) {
                return goal;
            }
        }
        return null;
    }


    /**
     * Exposes the optional stats cache repository, which may be null.
     */
    public GoalStatsCacheRepository getGoalStatsCacheRepository() {
        return goalStatsCacheRepository;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<GoalTime> goalTimes() {
        /**
         * We need to cache goal times.
         */
        synchronized (this) {
            if (goalTimes != null && !hasExpiredCacheEntries()) {
                return goalTimes;
            }
        }
        List<ActivityLog> currentActivities = activityManager.findCurrentActivities();
        synchronized (this) {
            if (goalTimes != null && !hasExpiredCacheEntries()) {
                return goalTimes;
            }
            LOG.debug("Build goalTimes cache");
            goalTimes = new ArrayList<>();
            if (goalTimesCache == null) {
                goalTimesCache = new HashMap<>();
            }
            // Each goal reuses its cache entry when fresh, so only stale or removed entries hit
            // the statistics manager.
            for (Goal goal : findAll()) {
                GoalTime goalTime = getCachedGoalTime(goal, currentActivities);
                goalTimes.add(goalTime);
            }
            if (LOG.isTraceEnabled()) {
                LOG.trace("Goal times cache = " + goalTimes);
            }
            return goalTimes;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean invalidateCache(Collection<ActivityLog> relatedLogs, Collection<Type> types) {
        Set<Goal> relatedGoals = getRelatedGoals(relatedLogs, types);
        if (relatedGoals == null || relatedGoals.isEmpty()) {
            return false;
        }
        if (goalTimesCache != null) {
            for (Goal relatedGoal : relatedGoals) {
                LOG.trace("Remove goal=" + relatedGoal.getName() + " from cache");
                goalTimesCache.remove(relatedGoal.getGuid());
            }
        }
        goalTimes = null;
        invalidateStatsCacheForLogs(relatedLogs);
        return true;
    }

    @Override
    public boolean invalidateGoalsCache(Collection<Goal> relatedGoals, boolean skipNotify) {
        if (relatedGoals == null || relatedGoals.isEmpty()) {
            return false;
        }
        synchronized (this) {
            cachedGoals = null;
            goalTimes = null;
            if (goalTimesCache != null) {
                for (Goal relatedGoal : relatedGoals) {
                    goalTimesCache.remove(relatedGoal.getGuid());
                }
            }
        }
        if (!skipNotify) {
            if (context != null) {
                GoalNotificationHandler goalNotificationHandler = new GoalNotificationHandler();
                goalNotificationHandler.updateNotifications(this, goalNotificationManager, context);
            }
            if (bus != null) {
                bus.post(new GoalChangeEvent());
            }
        }
        return true;
    }

    /**
     *
     * @return current date or for other time place
     */
    public Date now() {
        return new Date();
    }

    @Subscribe
    public void onLogChange(final LogChangeEvent event) {
        LOG.trace("onLogChange for goals " + event.getActivityLogs() + ", type=" + event.getEventType());
        Date startDate = new Date();
        executorService.execute(() -> {
            boolean hasChanges = false;
            if (cachedGoals == null) {
                invalidateCache();
                scheduleNotifications();
                hasChanges = true;
            } else if (event.getEventType() == AbstractChangeEvent.ChanveEventType.ADD ||
                    event.getEventType() == AbstractChangeEvent.ChanveEventType.DELETE ||
                    event.getEventType() == AbstractChangeEvent.ChanveEventType.UPDATE) {
                // Copied so adding the previous log does not alter the event's own collection;
                // including it refreshes goals of the log's old type too, for example when a log
                // moved between types.
                Collection<ActivityLog> logs = new ArrayList<>(event.getActivityLogs());
                if (event.getPreviousLog() != null) {
                    logs.add(event.getPreviousLog());
                }
                hasChanges = invalidateCache(logs, new ArrayList<>());
                scheduleNotifications();
            } else {
                invalidateCache();
                scheduleNotifications();
                hasChanges = true;
            }
            if (hasChanges) {
                // The change event is posted only when something was invalidated, through the
                // handler rather than the executor thread.
                handler.post(() -> {
                    notifyForUpdate();
                });
            }
        });
        LOG.trace("onLogChange financed for " + (new Date().getTime() - startDate.getTime()));
    }

    @Subscribe
    public void onSyncComplete(SyncEvent event) {
        if (event.isNeedRescheduleGoalNotifications()) {
            executorService.execute(() -> {
                scheduleNotifications();
            });
        }
    }


    @Subscribe
    public void onTypeChange(final TypeChangeEvent event) {
        if (!event.isOrderChange()) {
            executorService.execute(() -> {
                boolean hasChanges = false;
                if (Arrays.asList(
                        AbstractChangeEvent.ChanveEventType.ADD,
                        AbstractChangeEvent.ChanveEventType.UPDATE,
                        AbstractChangeEvent.ChanveEventType.DELETE
                ).contains(event.getEventType())) {
                    Collection<Type> types = new ArrayList<>(Collections.singleton(event.getType()));
                    if (event.getPrevType() != null) {
                        types.add(event.getPrevType());
                    }
                    hasChanges = invalidateCache(new ArrayList<>(), types);
                    scheduleNotifications();
                } else {
                    invalidateCache();
                    scheduleNotifications();
                    hasChanges = true;
                }
                if (hasChanges) {
                    handler.post(() -> {
                        notifyForUpdate();
                    });
                }
            });
        }
    }

    @Override
    public void save(
            Goal goal) {
        // Same sequence as update: mark changed, persist, clear caches, reschedule, then post the
        // event.
        fillChangedFields(goal);
        goalRepository.save(goal);
        invalidateCache();
        scheduleNotifications();
        notifyForUpdate();
    }

    /**
     * May be set at any time after construction; until then stats cache invalidation is skipped.
     */
    public void setGoalStatsCacheRepository(GoalStatsCacheRepository goalStatsCacheRepository) {
        this.goalStatsCacheRepository = goalStatsCacheRepository;
    }

    @Override
    public void unarchive(Goal goal) {
        // Mirrors archive with the flag cleared.
        goal.setArchived(false);
        fillChangedFields(goal);
        goalRepository.update(goal);
        invalidateCache();
        scheduleNotifications();
        notifyForUpdate();
    }

    @Override
    public void update(Goal goal) {
        // The caller's goal object is modified in place by fillChangedFields before being
        // persisted.
        fillChangedFields(goal);
        goalRepository.update(goal);
        invalidateCache();
        scheduleNotifications();
        notifyForUpdate();
    }

    @Override
    public void updateOrders(Map<Long, Integer> orders) {
        // Writes only to the repository; caches are not cleared and no event is posted, so
        // cachedGoals keeps its previous order until the next invalidation.
        goalRepository.updateOrders(orders);
    }

}
