/*
 * Extends BaseManager<Goal> with goal cache invalidation, archiving and unarchiving, reordering,
 * computed goal times and emptying. The boolean-returning invalidation methods take the changed
 * goals, activities or types.
 */
package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalTime;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface GoalManager extends BaseManager<Goal> {
	void invalidateCache();

	boolean invalidateGoalsCache(Collection<Goal> goals, boolean inactivityTimeChanged);

	boolean invalidateCache(Collection<ActivityLog> changedActivities, Collection<Type> changedTypes);

    void unarchive(Goal goal);

    void archive(Goal goal);

	List<GoalTime> goalTimes();

	void updateOrders(Map<Long, Integer> orders);

	void empty();
}
