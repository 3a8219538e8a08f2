/*
 * Records, changes and queries activity logs: starting, pausing, resuming and stopping timed logs,
 * logging instant occurrences, soft-deleting, and searching interval history, with storage
 * delegated to ActivityLogRepository and FieldRepository. A read-write lock guards a cached,
 * sorted list of current activities and a set of logs changed since the last posted event. Write
 * paths set the cache to null so the next findCurrentActivities reloads it from the repository.
 * Most state changes mark the log dirty, persist it, reschedule pomodoro and countdown
 * notifications and post a LogChangeEvent carrying the accumulated changed logs. The sync and
 * fireEvent flags let a caller chain several changes and have them reported in one later event.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.CollectionUtils;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.AbstractChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PauseLogEvent;
import io.timetrack.timetrackapp.core.managers.event.ResumeLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StartLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StopLogEvent;
import io.timetrack.timetrackapp.core.managers.event.TagChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Pomodoro;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository;
import io.timetrack.timetrackapp.core.repository.FieldRepository;
import io.timetrack.timetrackapp.service.CountdownHandlerManager;
import io.timetrack.timetrackapp.service.PomodoroHandlerManager;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogIntervalConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogStartConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.Resolution;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ActivityManager on top of the repositories; every mutating path funnels into save,
 * update or delete, which keep the cache and the pending change set consistent.
 */
public class DefaultActivityManager implements ActivityManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultActivityManager.class);

    /**
     * Guards currentActivities and updatedLogs. It is reentrant, so pause and resume can hold the
     * write lock while calling update, delete or findCurrentActivities, which lock again; a thread
     * holding the write lock may also take the read lock.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final ActivityLogRepository logRepository;
    private final FieldRepository fieldRepository;
    private final TypeManager typeManager;
    private final UserManager userManager;
    private final TodoManager todoManager;
    private final Context context;
    private final EventBus bus;

    /**
     * Logs changed by save, update or delete since the last LogChangeEvent; calls made with sync
     * false only add to it, and the next syncing call posts the whole set and clears it.
     */
    private Set<ActivityLog> updatedLogs = new HashSet<>();

    /**
     * Null means stale; write paths set it to null and findCurrentActivities rebuilds it on
     * demand, so it is never updated in place.
     */
    private volatile List<ActivityLog> currentActivities;

    @Override
    public ActivityLog findByTodoId(long id) {
        return logRepository.findByTodoId(id);
    }

    @Override
    public List<ActivityLogInterval> findHistory(Date from, Date to, Set<Long> typeIds) {
        // Returns a fresh ArrayList so callers may modify the result; no tag filter is applied
        // here.
        return new ArrayList<>(logRepository.findIntervals(from, to, typeIds, null, false, typeManager.getTagToTypeIds()));
    }

    @Override
    public List<ActivityLogInterval> findHistory(Date from, Date to, Set<Long> typeIds, Collection<String> tags) {
        // A null comment disables the comment filter, because TextUtils.isEmpty(null) is true in
        // the five-argument version.
        return findHistory(from, to, typeIds, tags, null);
    }

    @Override
    public List<ActivityLogInterval> findHistory(Date from, Date to) {
        // A null type-id set is passed through, so the repository receives no type restriction
        // from this call.
        return findHistory(from, to, null);
    }

    /**
     * Every log, deleted ones included.
     */
    @Override
    public List<ActivityLog> findAll() {
        return logRepository.findLogs2(null, logRepository.getReadableDatabase());
    }

    @Override
    public void save(ActivityLog log) {
        // Saving with sync true reschedules notifications and posts an ADD event for this log plus
        // any logs queued earlier.
        save(log, true);
    }

    /**
     * Stamps every persisted change; the modified date is in whole seconds, e.g. 12345678 ms
     * becomes 12345 after integer division.
     */
    private void fillChangedFields(ActivityLog log) {
        log.setDirty(true);
        log.setModifiedDate(System.currentTimeMillis() / 1000);
    }

    @Override
    public void delete(ActivityLog log) {
        delete(log, true);
    }

    @Override
    public void update(ActivityLog log) {
        update(log, true);
    }

    @Override
    public void resume(ActivityLog log, String comment, boolean fireEvent) {
        // Passing skipMinCheck false means the user's minimum-duration setting applies to any log
        // paused or stopped on the way.
        resume(log, comment, fireEvent, false);

    }

    @Override
    public void resume(ActivityLog log, String comment) {
        resume(log, comment, true);
    }

    @Override
    public void stop(ActivityLog log, String comment, boolean fireEvent) {
        stop(log, comment, fireEvent, false);
    }

    @Override
    public void stop(ActivityLog log, String comment) {
        stop(log, comment, true);
    }

    @Override
    public ActivityLogInterval pause(ActivityLog log, String comment, boolean fireEvent) {
        return pause(log, comment, fireEvent, false);
    }

    @Override
    public ActivityLogInterval pause(ActivityLog log, String comment) {
        return pause(log, comment, true);
    }

    /**
     * Looks up an interval conflict the caller already resolved, matching both the current and the
     * intersecting interval by guid, so a user's earlier choice is reused instead of asking again;
     * returns null when none matches. The stored conflict's interval guids must be non-null
     * because equals is called on them.
     */
    private ActivityLogConflict findResolution(ActivityLogInterval currentInterval, ActivityLogInterval intersectingInterval, List<ActivityLogConflict> resolutions) {
        for (ActivityLogConflict resolution : resolutions) {
            if (resolution instanceof ActivityLogIntervalConflict) {
                ActivityLogIntervalConflict conflict = (ActivityLogIntervalConflict) resolution;
                if (conflict.getCurrentInterval().getGuid().equals(currentInterval.getGuid())
                        && conflict.getIntersectingInterval().getGuid().equals(intersectingInterval.getGuid())) {
                    return resolution;
                }
            }
        }
        return null;
    }

    /**
     * Any one stored start-date conflict is returned for every overlapping interval, since start
     * conflicts are not keyed by interval.
     */
    private ActivityLogConflict findStartDateResolution(List<ActivityLogConflict> resolutions) {
        for (ActivityLogConflict resolution : resolutions) {
            if (resolution instanceof ActivityLogStartConflict) {
                return resolution;
            }
        }
        return null;
    }

    /**
     * Start time in seconds: the log's start if running, else the first interval's from, else 0.
     * Example: null start and a first interval from 5000 ms gives 5.
     */
    private long getEffectiveStartSeconds(ActivityLog log) {
        if (log.getStart() != null) {
            return log.getStart().getTime() / 1000;
        }
        List<ActivityLogInterval> intervals = log.getIntervals();
        if (intervals != null && !intervals.isEmpty() && intervals.get(0).getFrom() != null) {
            return intervals.get(0).getFrom().getTime() / 1000;
        }
        return 0;
    }

    /**
     * True when exactly one endpoint of interval1 lies strictly inside interval2. Example:
     * interval1 10–20, interval2 15–30: the start 10 is outside, the end 20 is inside, so true.
     * For interval1 16–20 both ends are inside, so false; intervals with identical endpoints give
     * false because the comparisons are strict.
     */
    private boolean isSingleFieldInside(ActivityLogInterval interval1, ActivityLogInterval interval2) {
        boolean startInside = interval1.getFrom().compareTo(interval2.getFrom()) > 0 && interval1.getFrom().compareTo(interval2.getTo()) < 0;
        boolean endInside = interval1.getTo().compareTo(interval2.getFrom()) > 0 && interval1.getTo().compareTo(interval2.getTo()) < 0;
        return startInside && !endInside || (!startInside && endInside);
    }

    /**
     * Does nothing unless pomodoro mode is on and a Context was injected. Each call creates its
     * own single-thread executor, runs the scheduling off the caller's thread and shuts the
     * executor down in the task's finally block.
     */
    private void reschedulePomodoroNotifications() {
        final UserSettings settings = userManager.currentUser().getSettings();
        if (!settings.isPomodoroMode() || context == null) {
            return;
        }

        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                new PomodoroHandlerManager().schedulePomodoroNotifications(this, userManager, context);
            } finally {
                executor.shutdown();
            }
        });
    }

    /**
     * Persists a new log under the write lock, then, outside the lock, reschedules notifications
     * and posts the event.
     */
    private void save(ActivityLog log, boolean sync) {
        LOG.debug("Save state: " + log.getState());
        rwLock.writeLock().lock();
        try {
            fillChangedFields(log);
            this.logRepository.save(log);
            // A STOPPED log, such as one made by logOccurrence, leaves the cached current-activity
            // list as it is; other states force a reload.
            if (log.getState() != ActivityLog.ActivityLogState.STOPPED) {
                currentActivities = null;
            }
            updatedLogs.add(log);
        } finally {
            rwLock.writeLock().unlock();
        }


        // With sync false nothing is rescheduled or posted; the log waits in updatedLogs for the
        // next syncing call.
        if (sync) {
            reschedulePomodoroNotifications();

            scheduleCountdownNotifications();

            bus.post(new LogChangeEvent(AbstractChangeEvent.ChanveEventType.ADD, updatedLogs, null));
            updatedLogs.clear();
        }
    }

    private void scheduleCountdownNotifications() {
        new CountdownHandlerManager().scheduleCountdownNotification(this, typeManager, userManager, context);
    }

    /**
     * Starts a timed log, first pausing or stopping running logs per the ActionOnStart setting.
     * Those pauses and stops use fireEvent false, so they only queue their logs in updatedLogs;
     * the save at the end then posts one ADD event that contains them along with the new log.
     */
    private StartActivityResult start(Long typeId, String comment, ActivityLogInterval.PomodoroType pomodoroType, long countdown) {
        List<ActivityLog> stoppedLogs = new ArrayList<>();
        UserSettings.ActionOnStart actionOnStart = userManager.currentUser().getSettings().getActionOnStart();
        if (actionOnStart == UserSettings.ActionOnStart.ActionOnStartPause) {
            // findCurrentActivities returns a copy, so pausing entries, which nulls the cache,
            // does not disturb this loop.
            for (ActivityLog current : findCurrentActivities()) {
                if (current.getState() == ActivityLog.ActivityLogState.RUNNING) {
                    pause(current, null, false);
                }
            }
        }
        if (actionOnStart == UserSettings.ActionOnStart.ActionOnStartStop) {
            UserSettings settings = userManager.currentUser().getSettings();
            List<String> commentTypes = settings.getCommentOnStopTypes();
            List<String> commentOnStartTypes = settings.getCommentOnStartTypes();
            boolean skipStopComment = false;
            if (!commentOnStartTypes.isEmpty()) {
                skipStopComment = commentOnStartTypes.contains(typeManager.findById(typeId).getGuid());
            }
            Type stopCommentType = null;
            for (ActivityLog current : findCurrentActivities()) {
                if (current.getState() == ActivityLog.ActivityLogState.RUNNING) {
                    // Stopped with fireEvent false: no StopLogEvent is posted, and the log is
                    // reported in the ADD event from save below.
                    stop(current, null, false);
                    stoppedLogs.add(current);

                    if (!skipStopComment && stopCommentType == null && commentTypes != null && !commentTypes.isEmpty()) {
                        Type type = typeManager.findById(current.getTypeId());
                        if (type != null && commentTypes.contains(type.getGuid())) {
                            stopCommentType = type;
                        }
                    }
                }
            }
        }
        // The new log is RUNNING with a fresh guid, the current time as start and an empty
        // interval list; intervals are only added when it is paused or stopped.
        ActivityLog log = new ActivityLog();
        log.setGuid(UuidUtils.randomUUID());
        log.setTypeId(typeId);
        log.setState(ActivityLog.ActivityLogState.RUNNING);
        log.setStart(new Date());
        log.setComment(comment);
        log.setPomodoroType(pomodoroType);
        log.setIntervals(new ArrayList<>());
        // Countdown is in minutes: 25 gives a notify date 25 × 60 × 1000 = 1,500,000 ms after
        // start.
        if (countdown > 0) {
            log.setNotifyDate(new Date(log.getStart().getTime() + countdown * 60 * 1000));
        }
        this.save(log);

        bus.post(new StartLogEvent(typeId, log.getStart(), comment, pomodoroType));

        // The result lists the logs stopped above; logs paused under ActionOnStartPause are not
        // included.
        return new StartActivityResult(log, stoppedLogs);
    }

    /**
     * Persists changes to an existing log. The stored version is read before locking so the UPDATE
     * event can carry the previous state. Unlike save, notifications are rescheduled even when
     * sync is false.
     */
    private void update(ActivityLog log, boolean sync) {
        LOG.debug("Update state: " + log.getState());
        ActivityLog origActivity = findById(log.getId());
        rwLock.writeLock().lock();
        try {
            fillChangedFields(log);
            this.logRepository.update(log);
            currentActivities = null;
            updatedLogs.add(log);
        } finally {
            rwLock.writeLock().unlock();
        }

        reschedulePomodoroNotifications();

        scheduleCountdownNotifications();

        if (log.getTodoId() > 0 && ! log.getIntervals().isEmpty()) {
            List<ActivityLogInterval> intervals = log.getIntervals();
            long lastInterval = intervals.get(intervals.size() - 1).getTo().getTime() / 1000;
            todoManager.syncCompletedDate(log.getTodoId(), lastInterval);
        }

        if (sync) {
            bus.post(new LogChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE, updatedLogs, origActivity));
            updatedLogs.clear();
        }
    }

    @Override
    public void batchRemove(List<ActivityLogInterval> intervals) {
        Set<ActivityLog> removedActivities = new HashSet<>();
        for (ActivityLogInterval interval : intervals) {
            removedActivities.add(findById(interval.getActivityId()));
            LOG.debug("rem interval: " + interval.getGuid());
        }
        this.logRepository.batchRemove(intervals);
        bus.post(new LogChangeEvent(AbstractChangeEvent.ChanveEventType.DELETE, removedActivities, null));
    }

    @Override
    public void batchUpdate(List<ActivityLogInterval> intervals, Type newType) {
        for (ActivityLogInterval interval : intervals) {
            LOG.debug("update interval: " + interval.getGuid() + ", typeId=" + interval.getTypeId());
        }
        this.logRepository.batchUpdate(intervals, newType);
        bus.post(new LogChangeEvent(AbstractChangeEvent.ChanveEventType.UNDEFINED, null, null));
    }

    @Override
    public ActivityLog countdownTimer() {
        List<ActivityLog> activeLogs = findCurrentActivities();
        if (!activeLogs.isEmpty()
                && activeLogs.get(0).getState() == ActivityLog.ActivityLogState.RUNNING
                && activeLogs.get(0).getNotifyDate() != null) {
            return activeLogs.get(0);
        }
        return null;
    }

    @Override
    public Pomodoro currentPomodoro() {
        List<ActivityLog> logs = findCurrentActivities();
        Pomodoro result = null;
        ActivityLog resumeActivity;
        ActivityLog.ActivityLogState state;
        List<ActivityLogInterval> existingPomodoros;
        Date timePoint;
        ActivityLogInterval.PomodoroType previousType;
        ActivityLogInterval interval;
        for (ActivityLog log : logs) {
            state = log.getState();
            if (state == ActivityLog.ActivityLogState.RUNNING
                    && log.getPomodoroType() != ActivityLogInterval.PomodoroType.None
                    && log.getPomodoroType() != ActivityLogInterval.PomodoroType.WorkQuit) {

                result = new Pomodoro();
                result.setActivity(log);
                resumeActivity = null;
                previousType = log.getPomodoroType();
                if (previousType == ActivityLogInterval.PomodoroType.ShortBreak || previousType == ActivityLogInterval.PomodoroType.LongBreak) {
                    timePoint = log.getStart();
                    // look for a work pomodoro from shortly before the break started
                    existingPomodoros = findPomodoros(new Date(timePoint.getTime() - 12 * 60 * 1000), new Date(timePoint.getTime() + 2 * 60 * 1000));
                    if (existingPomodoros.size() > 0) {
                        // Later Work intervals overwrite earlier ones, so the last Work interval
                        // in the repository's order decides the resume activity.
                        for (int i = 0; i < existingPomodoros.size(); i++) {
                            interval = existingPomodoros.get(i);
                            if (interval.getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
                                resumeActivity = findById(interval.getActivityId());
                            }
                        }
                    }
                }

                result.setResumeActivity(resumeActivity);
                return result;
            }
        }
        return result;
    }

    /**
     * Soft delete: the log is flagged deleted and persisted rather than removed, and the cache is
     * cleared so it leaves the current list.
     */
    public void delete(ActivityLog log, boolean sync) {
        rwLock.writeLock().lock();
        try {
            log.setDeleted(true);
            fillChangedFields(log);
            this.logRepository.delete(log);
            currentActivities = null;

            reschedulePomodoroNotifications();

            updatedLogs.add(log);

            if (log.getTodoId() > 0) {
                long fromTime = getEffectiveStartSeconds(log);
                boolean stillHasHistory = logRepository.findByTodoId(log.getTodoId()) != null;
                todoManager.uncompleteForDeletedLog(log.getTodoId(), fromTime, stillHasHistory);
            }
        } finally {
            rwLock.writeLock().unlock();
        }
        // With sync false the deleted log stays queued for the next syncing call's event.
        if (sync) {
            bus.post(new LogChangeEvent(AbstractChangeEvent.ChanveEventType.DELETE, updatedLogs, null));
            updatedLogs.clear();
        }
    }

    @Override
    public void deleteTag(String tag) {
        rwLock.writeLock().lock();
        try {
            this.logRepository.deleteTag(tag);
        } finally {
            rwLock.writeLock().unlock();
        }

        // The tag also leaves the types that carried it, so the type cache is reset as after a
        // rename.
        typeManager.invalidateCache();

        bus.post(new TagChangeEvent(null, null));
        // Clearing discards any logs queued by earlier sync-false calls without posting them.
        updatedLogs.clear();
    }

    @Override
    public ActivityLog findByGuid(String guid) {
        ActivityLog result = logRepository.findByGuid(guid);
        if (result != null) {
            result.setFields(fieldRepository.getFields(result));
        }
        return result;
    }

    @Override
    @Nullable
    public ActivityLog findById(Long id) {
        // Same field loading as findByGuid; returns null for an unknown id.
        ActivityLog result = logRepository.find(id);
        if (result != null) {
            result.setFields(fieldRepository.getFields(result));
        }
        return result;
    }

    @Override
    public ActivityLog findByTodoId(long todoId, long start, long end) {
        return logRepository.findByTodoId(todoId, start, end);
    }

    @Override
    public List<ActivityLog> findCurrentActivities() {
        List<ActivityLog> result;
        rwLock.readLock().lock();
        try {
            if (this.currentActivities != null) {
                result = new ArrayList<>(this.currentActivities);
                return result;
            }
        } finally {
            rwLock.readLock().unlock();
        }

        rwLock.writeLock().lock();
        try {
            if (this.currentActivities == null) {
                result = new ArrayList<>(this.logRepository.findCurrentActivities());
                // Running logs come first, newest start first; then other logs by the end of their
                // last interval, latest first; logs without intervals go last. Example: running A
                // started 9:00, running B started 10:00, paused C ending 8:00 sorts as B, A, C.
                Collections.sort(result, (o1, o2) -> {
                    ActivityLog.ActivityLogState state1 = o1.getState();
                    ActivityLog.ActivityLogState state2 = o2.getState();
                    if (state1 == ActivityLog.ActivityLogState.RUNNING && state2 != ActivityLog.ActivityLogState.RUNNING) {
                        return -1;
                    }
                    if (state2 == ActivityLog.ActivityLogState.RUNNING && state1 != ActivityLog.ActivityLogState.RUNNING) {
                        return 1;
                    }
                    if (state1 == ActivityLog.ActivityLogState.RUNNING) {
                        return -o1.getStart().compareTo(o2.getStart());
                    } else {
                        ActivityLogInterval firstInterval = CollectionUtils.isEmpty(o1.getIntervals()) ? null : o1.getIntervals().get(o1.getIntervals().size() - 1);
                        ActivityLogInterval secondInterval = CollectionUtils.isEmpty(o2.getIntervals()) ? null : o2.getIntervals().get(o2.getIntervals().size() - 1);
                        if (firstInterval != null && secondInterval != null) {
                            return -firstInterval.getTo().compareTo(secondInterval.getTo());
                        }
                        if (firstInterval != null) {
                            return -1;
                        }
                        if (secondInterval != null) {
                            return 1;
                        }
                        return 0;
                    }
                });
                this.currentActivities = result;
            }
            result = new ArrayList<>(currentActivities);
        } finally {
            rwLock.writeLock().unlock();
        }
        return result;
    }

    @Override
    public List<ActivityLogInterval> findHistory(Date from, Date to, Set<Long> typeIds, Collection<String> tags,
                                                        String comment) {
        // The comment filter is a case-insensitive substring match: "Meet" keeps an interval
        // commented "team meeting". When a filter is given, intervals with no comment are dropped.
        List<ActivityLogInterval> filteredIntervals = new ArrayList<>();
        List<ActivityLogInterval> intervals = logRepository.findIntervals(from, to, typeIds, tags, false, typeManager.getTagToTypeIds());
        for (ActivityLogInterval interval : intervals) {
            if (!TextUtils.isEmpty(comment)
                    && (TextUtils.isEmpty(interval.getComment()) || !interval.getComment().toLowerCase().contains(comment.toLowerCase()))) {
                continue;
            }
            filteredIntervals.add(interval);
        }
        return filteredIntervals;
    }

    @Override
    public ActivityLogInterval findIntervalById(Long id) {
        return logRepository.findInterval(id);
    }

    @Override
    public ActivityLogInterval findIntervalByUUID(UUID uuid) {
        return logRepository.findInterval(uuid);
    }

    @Override
    public List<ActivityLog> findLastActivities(Collection<Long> typeIds, Collection<String> tags, int limit) {
        return logRepository.findLastActivities(typeIds, tags, limit, 0);
    }

    @Override
    public List<ActivityLogInterval> findLastIntervals(Collection<Long> typeIds, Collection<String> tags, int limit) {
        return logRepository.findLastIntervals(typeIds, tags, limit, 0);
    }

    @Override
    public List<String> findLastUsedTags(Long typeId) {
        return logRepository.findLastUsedTags(typeId);
    }

    @Override
    public List<ActivityLogInterval> findPomodoros(Date start, Date end) {
        return new ArrayList<>(logRepository.findPomodoros(start, end));
    }

    @Override
    public List<String> findTags() {
        return logRepository.findTags();
    }

    @Override
    public List<ActivityLogConflict> getConflicts(ActivityLog newActivity, List<ActivityLogConflict> resolutions) {
        ActivityLogConflict resolution;
        List<ActivityLogConflict> result = new ArrayList<>();
        for (final ActivityLogInterval interval : newActivity.getIntervals()) {
            List<ActivityLogInterval> intersectingIntervals = findHistory(interval.getFrom(), interval.getTo());
            for (final ActivityLogInterval resultInterval : intersectingIntervals) {
                if (resultInterval.getActivityId() != newActivity.getId() && (isSingleFieldInside(interval, resultInterval) || isSingleFieldInside(resultInterval, interval))) {
                    resolution = findResolution(interval, resultInterval, resolutions);
                    if (resolution != null) {
                        result.add(resolution);
                        continue;
                    }

                    ActivityLogIntervalConflict conflict = new ActivityLogIntervalConflict();
                    conflict.setCurrentInterval(interval);
                    conflict.setIntersectingTypeName(typeManager.findById(resultInterval.getTypeId()).getName());
                    conflict.setIntersectingInterval(resultInterval);
                    conflict.setResolution(new Resolution());
                    conflict.setup();
                    result.add(conflict);
                }
            }
        }
        // A running log is also checked for a start time falling strictly inside any stored
        // interval from 24 hours (86,400,000 ms) before its start up to now.
        if (newActivity.getState() == ActivityLog.ActivityLogState.RUNNING) {
            List<ActivityLogInterval> intersectingIntervals = findHistory(new Date(newActivity.getStart().getTime() - 24 * 60 * 60 * 1000),
                    new Date());
            for (final ActivityLogInterval resultInterval : intersectingIntervals) {
                if (newActivity.getStart().compareTo(resultInterval.getFrom()) > 0 && newActivity.getStart().compareTo(resultInterval.getTo()) < 0) {
                    resolution = findStartDateResolution(resolutions);
                    if (resolution != null) {
                        result.add(resolution);
                        continue;
                    }

                    ActivityLogStartConflict conflict = new ActivityLogStartConflict();
                    conflict.setStartDate(newActivity.getStart());
                    conflict.setIntersectingTypeName(typeManager.findById(resultInterval.getTypeId()).getName());
                    conflict.setIntersectingInterval(resultInterval);
                    conflict.setResolution(new Resolution());
                    conflict.setup();

                    result.add(conflict);
                }
            }
        }
        return result;
    }

    @Override
    public boolean hasActivePomodoros() {
        return logRepository.hasActivePomodoros();
    }

    @Override
    public boolean hasAnyActivities() {
        return logRepository.hasAnyActivities();
    }

    @Override
    public boolean hasCountdownTimer() {
        // True when the repository reports a countdown timer id and date pair.
        return logRepository.findCountdownTimerIdAndDate() != null;
    }

    @Inject
    public DefaultActivityManager(ActivityLogRepository logRepository, FieldRepository fieldRepository,
                                  TypeManager typeManager, TodoManager todoManager,
                                  UserManager userManager,
                                  Context context, EventBus bus) {
        this.typeManager = typeManager;
        this.logRepository = logRepository;
        this.userManager = userManager;
        this.fieldRepository = fieldRepository;
        this.bus = bus;
        this.context = context;
        this.todoManager = todoManager;
    }

    @Override
    public void invalidateCache() {
        rwLock.writeLock().lock();
        try {
            currentActivities = null;
        } finally {
            rwLock.writeLock().unlock();
        }
        reschedulePomodoroNotifications();
    }

    @Override
    public ActivityLog logOccurrence(Long typeId, String comment, Date occurredAt) {
        Date timePoint;
        if (occurredAt == null) {
            timePoint = new Date();
        } else {
            timePoint = occurredAt;
        }
        ActivityLog log = new ActivityLog();
        log.setGuid(UuidUtils.randomUUID());
        log.setTypeId(typeId);
        log.setComment(comment);
        log.setStart(null);
        log.setState(ActivityLog.ActivityLogState.STOPPED);
        log.setPomodoroType(ActivityLogInterval.PomodoroType.None);
        ActivityLogInterval interval = new ActivityLogInterval();
        interval.setGuid(UuidUtils.randomUUID());
        interval.setFrom(timePoint);
        interval.setTo(timePoint);
        List<ActivityLogInterval> intervals = new ArrayList<>();
        intervals.add(interval);
        log.setIntervals(intervals);
        save(log);

        bus.post(new StartLogEvent(typeId, timePoint, comment, log.getPomodoroType()));

        return log;
    }

    @Override
    public ActivityLogInterval pause(ActivityLog currentActivity, String newComment, boolean fireEvent, boolean skipMinCheck) {
        ActivityLogInterval interval = null;
        rwLock.writeLock().lock();
        Date startTime = currentActivity.getStart();
        try {
            if (currentActivity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                List<ActivityLogInterval> runs = currentActivity.getIntervals();
                if (runs == null) {
                    runs = new ArrayList<>();
                }
                if (!skipMinCheck) {
                    int minDuration = userManager.currentUser().getSettings().getMinDuration();
                    Date now = new Date();
                    // Minimum duration is in seconds: with 60, a log running for 45 s gives 45,000
                    // < 60,000 ms, so the run is discarded; a log with no earlier intervals is
                    // deleted entirely, otherwise it is paused without a new interval. These early
                    // returns post no PauseLogEvent.
                    if (minDuration > 0
                            && now.getTime() - currentActivity.getStart().getTime() < minDuration * 1000L) {
                        if (runs.isEmpty()) {
                            delete(currentActivity, fireEvent);
                            return null;
                        }

                        currentActivity.setState(ActivityLog.ActivityLogState.PAUSED);
                        currentActivity.setStart(null);
                        currentActivity.setPomodoroType(ActivityLogInterval.PomodoroType.None);
                        update(currentActivity, fireEvent);
                        return null;
                    }
                }

                interval = new ActivityLogInterval();
                interval.setGuid(UuidUtils.randomUUID());
                interval.setFrom(currentActivity.getStart());
                interval.setTo(new Date());
                // A WorkQuit phase is recorded as Work in the closed interval.
                if (currentActivity.getPomodoroType() == ActivityLogInterval.PomodoroType.WorkQuit) {
                    interval.setPomodoroType(ActivityLogInterval.PomodoroType.Work);
                } else {
                    interval.setPomodoroType(currentActivity.getPomodoroType());
                }
                runs.add(interval);
                currentActivity.setIntervals(runs);
            }
            // A paused or stopped log skips interval creation but still takes the new comment and
            // is saved as PAUSED.
            if (newComment != null && !newComment.isEmpty()) {
                currentActivity.setComment(newComment);
            }
            currentActivity.setState(ActivityLog.ActivityLogState.PAUSED);
            currentActivity.setStart(null);
            currentActivity.setPomodoroType(ActivityLogInterval.PomodoroType.None);
            update(currentActivity, fireEvent);
        } finally {
            rwLock.writeLock().unlock();
        }

        if (fireEvent) {
            bus.post(new PauseLogEvent(currentActivity.getTypeId(), startTime, new Date(), currentActivity.getComment(), (long) currentActivity.getDuration()));
        }
        return interval;
    }

    @Override
    public void resume(ActivityLog currentActivity, String newComment, boolean fireEvent, boolean skipMinCheck) {
        UserSettings settings = userManager.currentUser().getSettings();
        UserSettings.ActionOnStart actionOnStart = settings.getActionOnStart();

        rwLock.writeLock().lock();
        try {
            if (actionOnStart == UserSettings.ActionOnStart.ActionOnStartPause) {
                for (ActivityLog log : findCurrentActivities()) {
                    if (log.getState() == ActivityLog.ActivityLogState.RUNNING) {
                        this.pause(log, null, false, skipMinCheck);
                    }
                }
            }
            if (actionOnStart == UserSettings.ActionOnStart.ActionOnStartStop) {
                // Every entry in the list is stopped, whatever its state; a non-running one is
                // only marked STOPPED and saved without a new interval.
                for (ActivityLog log : findCurrentActivities()) {
                    this.stop(log, null, false, skipMinCheck);
                }
            }

            if (newComment != null && !newComment.isEmpty()) {
                currentActivity.setComment(newComment);
            }
            currentActivity.setState(ActivityLog.ActivityLogState.RUNNING);
            currentActivity.setStart(new Date());
            update(currentActivity);
        } finally {
            rwLock.writeLock().unlock();
        }

        if (fireEvent) {
            bus.post(new ResumeLogEvent(currentActivity.getTypeId(), currentActivity.getStart(),
                    null, currentActivity.getComment(), currentActivity.getPomodoroType()));
        }
    }

    @Override
    public void saveOrUpdateActivities(List<ActivityLog> activities) {
        for (ActivityLog activity : activities) {
            if (activity.isNew()) {
                save(activity, false);
            } else {
                update(activity, false);
            }
        }
        if (!activities.isEmpty()) {
            currentActivities = null;

            updatedLogs.clear();
            // A local set deliberately separate from the field, built only from the given
            // activities.
            Set<ActivityLog> updatedLogs = new HashSet<>(activities);

            bus.post(new LogChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE, updatedLogs, null, true));
        }
    }

    @Override
    public List<ActivityLogInterval> searchHistory(String query) {
        List<Type> types = typeManager.findAll();
        Set<Long> typeIds = new HashSet<>();
        for (Type type : types) {
            if (type instanceof Group || type.isDeleted()) {
                continue;
            }
            if (type.getName().toLowerCase().contains(query.toLowerCase())) {
                typeIds.add(type.getId());
            }
        }
        Map<String, Set<Long>> tagTypesMap = typeManager.getTagToTypeIds();
        Map<String, Set<Long>> tagTypesLowerCaseMap = new HashMap<>();
        for (Map.Entry<String, Set<Long>> entry : tagTypesMap.entrySet()) {
            tagTypesLowerCaseMap.put(entry.getKey().toLowerCase(), entry.getValue());
        }
        Set<Long> tagTypes = tagTypesLowerCaseMap.get(query.toLowerCase());
        if (tagTypes != null) {
            typeIds.addAll(tagTypes);
        }
        return logRepository.searchIntervals(typeIds, query, tagTypesMap);
    }

    @Override
    public ActivityLog startWithTodo(final Long typeId, final String comment, final long todoId) {
        Type type = typeManager.findById(typeId);
        if (type != null && type.isOccurrenceType()) {
            ActivityLog occurrence = logOccurrence(typeId, comment, null);
            if (occurrence != null && todoId > 0) {
                occurrence.setTodoId(todoId);
                update(occurrence);
            }
            return occurrence;
        }
        StartActivityResult result = start(typeId, comment, ActivityLogInterval.PomodoroType.None, 0);
        ActivityLog started = result.getStarted();
        if (started != null && todoId > 0) {
            started.setTodoId(todoId);
            update(started);
        }
        return started;
    }

    @Override
    public StartActivityResult start(Long typeId, String comment, long countdown) {
        return start(typeId, comment, ActivityLogInterval.PomodoroType.None, countdown);
    }

    @Override
    public ActivityLog start(Long typeId, String comment) {
        Type type = typeManager.findById(typeId);
        if (type != null && type.isOccurrenceType()) {
            return logOccurrence(typeId, comment, null);
        }
        return start(typeId, comment, ActivityLogInterval.PomodoroType.None);
    }

    @Override
    public ActivityLog start(Long typeId, String comment, ActivityLogInterval.PomodoroType pomodoroType) {
        StartActivityResult result = start(typeId, comment, pomodoroType, 0);
        return result.getStarted();
    }

    @Override
    public void stop(ActivityLog currentActivity, String newComment, boolean fireEvent, boolean skipMinCheck) {
        Date startTime = null;
        if (currentActivity.getState() == ActivityLog.ActivityLogState.RUNNING) {
            List<ActivityLogInterval> runs = currentActivity.getIntervals();
            if (runs == null) {
                runs = new ArrayList<>();
            }
            int minDuration = userManager.currentUser().getSettings().getMinDuration();
            Date timeNow = new Date();
            if (!skipMinCheck && minDuration > 0 && timeNow.getTime() - currentActivity.getStart().getTime() < minDuration * 1000L) {
                if (runs.size() == 0) {
                    delete(currentActivity, fireEvent);
                    return;
                }

                currentActivity.setState(ActivityLog.ActivityLogState.STOPPED);
                currentActivity.setStart(null);
                currentActivity.setPomodoroType(ActivityLogInterval.PomodoroType.None);
                update(currentActivity, fireEvent);
                return;
            }
            ActivityLogInterval interval = new ActivityLogInterval();
            interval.setGuid(UuidUtils.randomUUID());
            interval.setFrom(currentActivity.getStart());
            interval.setTo(new Date());
            if (currentActivity.getPomodoroType() == ActivityLogInterval.PomodoroType.WorkQuit) {
                interval.setPomodoroType(ActivityLogInterval.PomodoroType.Work);
            } else {
                interval.setPomodoroType(currentActivity.getPomodoroType());
            }
            runs.add(interval);
            currentActivity.setIntervals(runs);
        }
        if (newComment != null && newComment.length() > 0) {
            currentActivity.setComment(newComment);
        }
        currentActivity.setState(ActivityLog.ActivityLogState.STOPPED);
        startTime = currentActivity.getStart();
        currentActivity.setStart(null);
        currentActivity.setPomodoroType(ActivityLogInterval.PomodoroType.None);
        update(currentActivity, fireEvent);

        if (fireEvent && startTime != null) {
            bus.post(new StopLogEvent(currentActivity.getTypeId(), startTime, new Date(), currentActivity.getComment(), (long) currentActivity.getDuration()));
        }
    }

    @Override
    public void updateIntervals(List<ActivityLogInterval> intervals) {
        rwLock.writeLock().lock();
        try {
            for (ActivityLogInterval interval : intervals) {
                logRepository.updateInterval(interval, logRepository.getWritableDatabase(), true);
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    @Override
    public void updateTag(String oldTag, String newTag) {
        rwLock.writeLock().lock();
        try {
            this.logRepository.updateTag(oldTag, newTag);
        } finally {
            rwLock.writeLock().unlock();
        }

        typeManager.invalidateCache();

        bus.post(new TagChangeEvent(oldTag, newTag));
        updatedLogs.clear();
    }

}
