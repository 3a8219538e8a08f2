/*
 * Declares goal persistence in the same shape as FieldRepository: overloads taking an
 * SQLiteDatabase let sync code run saves, updates, revision queries and markAsSynced inside its
 * own transaction. updateOrders maps goal ids to orders.
 */
package io.timetrack.timetrackapp.core.repository;

import android.database.sqlite.SQLiteDatabase;

import io.timetrack.timetrackapp.core.model.Goal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface GoalRepository {
    List<Goal> findAll();

    void save(Goal value, SQLiteDatabase db);

    void update(Goal value, SQLiteDatabase db);

    void update(Goal value);

    void save(Goal value);

    void delete(Goal goal);

    void markAsSynced(Collection<String> guids, SQLiteDatabase db);

    int numberOfDirtyGoals();

    List<Goal> findGoals(Integer revision, SQLiteDatabase db);

    void updateOrders(Map<Long, Integer> idToOrder);
}
