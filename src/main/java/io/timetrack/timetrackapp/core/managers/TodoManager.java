package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.Todo;

import java.util.List;

public interface TodoManager extends BaseManager<Todo> {

    List<Todo> findUncompletedToday();

    List<Todo> findCompletedToday();

    void syncCompletedDate(long todoId, long timestamp);


    void completeRecurringToday(Todo todo);

    void completeClassic(Todo todo);

    Todo createRecurringTodo(long interval, int typeId, String text);

    Todo createClassicTodo(long date, long typeId, String text);

    void invalidateCache();

    void uncompleteForDeletedLog(long timestamp, long typeId, boolean recurring);

    List<Todo> findAllActiveRecurring();

}
