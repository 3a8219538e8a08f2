package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Pomodoro;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogConflict;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Manager class for activity.
 */
public interface ActivityManager extends BaseManager<ActivityLog> {

	/**
	 * List form of save or update; the BaseManager save and update take one entity each.
	 */
	void saveOrUpdateActivities(List<ActivityLog> activities);
    void batchUpdate(List<ActivityLogInterval> intervals, Type type);
    void batchRemove(List<ActivityLogInterval> intervals);

    ActivityLog findByGuid(String guid);
    ActivityLog findByTodoId(long id);
    ActivityLog findByTodoId(long id, long exceptStartTime, long exceptEndTime);

    /**
     * Find tags used anywhere in activities.
     */
    List<String> findTags();
    List<ActivityLog> findCurrentActivities();
    /**
     * Takes a boxed Long, so a null project id compiles; how null is handled is left to
     * implementations.
     */
    List<String> findLastUsedTags(Long projectId);
    /**
     * These two lookups share the filters and a limit but return whole activities or single
     * intervals.
     */
    List<ActivityLog> findLastActivities(Collection<Long> projectIds, Collection<String> tags, int limit);
    List<ActivityLogInterval> findLastIntervals(Collection<Long> projectIds, Collection<String> tags, int limit);
    List<ActivityLogConflict> getConflicts(ActivityLog activity, List<ActivityLogConflict> resultBag);

    /**
     * Search for intervals that not earlier than <code>from</code>
     * and not later than <code>to</code>.
     * Project and Tags aren't passed to this method.
     * Bounds aren't inclusive
     */
    List<ActivityLogInterval> findHistory(Date fromDate, Date toDate);
    List<ActivityLogInterval> findHistory(Date fromDate, Date toDate, Set<Long> projectIds);
    List<ActivityLogInterval> findHistory(Date fromDate, Date toDate, Set<Long> projectIds, Collection<String> tags);

    /**
     * Search for intervals that contain in
     * title <code>query</code> not earlier than <code>from</code>
     * and not later than <code>to</code>. (every word as AND)
     * Bounds aren't inclusive.
     */
   List<ActivityLogInterval> findHistory(
            Date fromDate,
            Date toDate,
            Set<Long> projectIds,
            Collection<String> tags,
            String searchQuery
    );
    /**
     * Unlike findHistory, this takes only a query string, with no date, project or tag bounds.
     */
    List<ActivityLogInterval> searchHistory(String query);

    /**
     * Search for intervals that not earlier than <code>from</code>
     * and not later than <code>to</code>, and pomodoro type is set.
     * Project and Tags aren't passed to this method.
     * Results are sorted by start time
     * Bounds are inclusive
     */
    List<ActivityLogInterval> findPomodoros(Date fromDate, Date toDate);

    boolean hasAnyActivities();

    boolean hasActivePomodoros();
    boolean hasCountdownTimer();
    void invalidateCache();
    ActivityLogInterval findIntervalById(Long id);
    ActivityLogInterval findIntervalByUUID(UUID uuid);
    void updateIntervals(List<ActivityLogInterval> intervals);

    ActivityLog logOccurrence(Long projectId, String title, Date occuredAt);
    ActivityLog start(Long projectId, String title);
    ActivityLog start(Long projectId, String title, ActivityLogInterval.PomodoroType pomodoroMode);

    /**
     * Only this start overload returns a StartActivityResult, which also lists the activities
     * stopped by the start.
     */
    StartActivityResult start(Long projectId, String title, long todoId);
    /**
     * Takes the same arguments as the overload above but returns just an ActivityLog.
     */
    ActivityLog startWithTodo(Long projectId, String title, long todoId);

    void stop(ActivityLog activity, String comment);

    void stop(ActivityLog activity, String comment, boolean notify);
    void stop(ActivityLog activity, String comment, boolean notify, boolean force);

    /**
     * The pause overloads return an ActivityLogInterval, while resume returns nothing.
     */
    ActivityLogInterval pause(ActivityLog activity, String comment);
    ActivityLogInterval pause(ActivityLog activity, String comment, boolean forcePause);
    ActivityLogInterval pause(ActivityLog activity, String comment, boolean forcePause, boolean rewindLastPause);
	void resume(ActivityLog activity, String comment);
    void resume(ActivityLog activity, String comment, boolean forceResume);
    void resume(ActivityLog activity, String comment, boolean forceResume, boolean notify);

	void deleteTag(String tag);
	void updateTag(String oldTag, String newTag);

    Pomodoro currentPomodoro();
    ActivityLog countdownTimer();

    /**
     * Both fields are set only in the constructor; there are no setters.
     */
    class StartActivityResult {

        private ActivityLog started;
        private List<ActivityLog> stopped;

        public StartActivityResult(ActivityLog started, List<ActivityLog> stopped) {
            this.started = started;
            this.stopped = stopped;
        }

        public ActivityLog getStarted() {
            return started;
        }

        /**
         * Returns the stored list itself, so changes made by the caller reach this result.
         */
        public List<ActivityLog> getStopped() {
            return stopped;
        }
    }
}
