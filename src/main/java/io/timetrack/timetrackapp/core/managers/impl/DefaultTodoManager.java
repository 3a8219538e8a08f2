package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.AbstractChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TodoChangeEvent;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.TodoDailyCompletion;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository;
import io.timetrack.timetrackapp.core.repository.TodoRepository;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultTodoManager implements TodoManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultTodoManager.class);

    private final TodoRepository todoRepository;
    private final TodoDailyCompletionRepository completionRepository;
    private final TypeManager typeManager;
    private final DateManager dateManager;
    /**
     * Change notifications go through this bus; write methods post after their repository calls
     * return.
     */
    private final EventBus bus;

    public DefaultTodoManager(TodoRepository todoRepository,
                              TodoDailyCompletionRepository completionRepository,
                              TypeManager typeManager,
                              DateManager dateManager,
                              EventBus bus) {
        this.todoRepository = todoRepository;
        this.completionRepository = completionRepository;
        this.typeManager = typeManager;
        this.dateManager = dateManager;
        this.bus = bus;
    }

    /**
     * Packs a day into one decimal integer: Calendar months are zero-based, hence the +1, so month
     * index 2 on day 7 adds 3*100+7 = 307, and keys sort in calendar order.
     */
    private int computeDayKey(Date date) {
        // Starting from the day range's start means any moment within the same day yields the same
        // key.
        DateRange dateRange = dateManager.createDayRange(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateRange.getFrom());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year * 10000 + month * 100 + day;
    }

    // Recurrence mask bits start with Monday as the lowest bit.
    public static int dayOfWeekToBit(int calendarDayOfWeek) {
        // One bit per day, Monday 1 up to Sunday 64, so a mask of 1|4|16 = 21 selects Monday,
        // Wednesday and Friday; any other input gives 0, which matches no day.
        switch (calendarDayOfWeek) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 4;
            case Calendar.THURSDAY:
                return 8;
            case Calendar.FRIDAY:
                return 16;
            case Calendar.SATURDAY:
                return 32;
            case Calendar.SUNDAY:
                return 64;
            default:
                return 0;
        }
    }

    private void fillChangedFields(Todo todo) {
        todo.setDirty(true);
        long nowInSeconds = System.currentTimeMillis() / 1000L;
        todo.setModifiedDate(nowInSeconds);
    }

    private void populateType(Todo todo) {
        Type type = typeManager.findById(todo.getTypeId());
        todo.setType(type);
        if (type != null) {
            todo.setTypeGuid(type.getGuid());
        }
    }

    private void populateTypes(List<Todo> todos) {
        for (Todo todo : todos) {
            populateType(todo);
        }
    }

    /**
     * Uses the start of today's day range, like computeDayKey, so the weekday bit and the day key
     * agree for the same moment.
     */
    private int todayDayBit() {
        DateRange dateRange = dateManager.createDayRange(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateRange.getFrom());
        return dayOfWeekToBit(calendar.get(Calendar.DAY_OF_WEEK));
    }

    private int todayDayKey() {
        return computeDayKey(new Date());
    }

    @Override
    public void completeClassic(Todo todo) {
        long nowInSeconds = System.currentTimeMillis() / 1000L;
        fillChangedFields(todo);
        todoRepository.markClassicCompleted(todo, nowInSeconds);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE));
    }

    @Override
    public void completeRecurringToday(Todo todo) {
        int dayKey = todayDayKey();
        TodoDailyCompletion existing = completionRepository.findByTodoAndDay(todo.getId(), dayKey);
        if (existing != null) {
            return;
        }
        // Each completion row gets its own random guid and the day key, which is what the per-day
        // lookups below search on.
        TodoDailyCompletion completion = new TodoDailyCompletion();
        completion.setGuid(UuidUtils.randomUUID());
        completion.setTodoId(todo.getId());
        completion.setDayKey(dayKey);
        completion.setCompletedDate(System.currentTimeMillis() / 1000L);
        completion.setDirty(true);
        completion.setModifiedDate(System.currentTimeMillis() / 1000L);
        completionRepository.save(completion);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE));
    }

    @Override
    public Todo createClassicTodo(long typeId, long dueDateSeconds, String description) {
        Todo todo = new Todo();
        todo.setGuid(UuidUtils.randomUUID());
        todo.setTypeId(typeId);
        todo.setDueDateSeconds(dueDateSeconds);
        todo.setDescription(description);
        // 0 marks a classic (one-off) todo
        todo.setKind(0);
        fillChangedFields(todo);
        todoRepository.save(todo);
        populateType(todo);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.ADD));
        return todo;
    }

    @Override
    public Todo createRecurringTodo(long typeId, int recurrenceMask, String description) {
        Todo todo = new Todo();
        todo.setGuid(UuidUtils.randomUUID());
        todo.setTypeId(typeId);
        // Mask is a sum of dayOfWeekToBit values; no due date is set here.
        todo.setRecurrenceMask(recurrenceMask);
        todo.setDescription(description);
        // 1 marks a recurring todo
        todo.setKind(1);
        fillChangedFields(todo);
        todoRepository.save(todo);
        populateType(todo);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.ADD));
        return todo;
    }

    @Override
    public void delete(Todo todo) {
        fillChangedFields(todo);
        if (todo.isRecurring()) {
            completionRepository.softDeleteByTodoId(todo.getId());
        }
        todoRepository.deleteAndClearLogLinks(todo);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.DELETE));
    }

    @Override
    public List<Todo> findAllActiveRecurring() {
        List<Todo> todos = todoRepository.findAllActiveRecurring();
        populateTypes(todos);
        return todos;
    }

    @Override
    public Todo findById(Long id) {
        Todo todo = todoRepository.find(id);
        if (todo != null) {
            populateType(todo);
        }
        return todo;
    }

    @Override
    public List<Todo> findCompletedToday() {
        List<Todo> result = new ArrayList<>();

        DateRange dateRange = dateManager.createDayRange(new Date());
        // Range bounds are cut to seconds to compare with epoch-second completion times.
        long fromSeconds = dateRange.getFrom().getTime() / 1000L;
        long toSeconds = dateRange.getTo().getTime() / 1000L;

        result.addAll(todoRepository.findCompletedClassicInRange(fromSeconds, toSeconds));

        int dayKey = todayDayKey();
        List<TodoDailyCompletion> completions = completionRepository.findCompletedForDay(dayKey);
        for (TodoDailyCompletion completion : completions) {
            Todo todo = todoRepository.find(completion.getTodoId());
            if (todo != null && !todo.isDeleted()) {
                todo.setCompletedDate(completion.getCompletedDate());
                result.add(todo);
            }
        }

        populateTypes(result);
        return result;
    }

    @Override
    public List<Todo> findUncompletedToday() {
        List<Todo> result = new ArrayList<>();

        result.addAll(todoRepository.findUncompletedClassic());

        int dayBit = todayDayBit();
        List<Todo> recurring = todoRepository.findRecurringForDayBit(dayBit);
        if (!recurring.isEmpty()) {
            int dayKey = todayDayKey();
            Set<Long> completedTodoIds = completionRepository.findCompletedTodoIdsForDay(dayKey);
            for (Todo todo : recurring) {
                if (!completedTodoIds.contains(todo.getId())) {
                    result.add(todo);
                }
            }
        }

        populateTypes(result);
        return result;
    }

    @Override
    public void invalidateCache() {
        // Touches no data; it only posts an UNDEFINED change event for listeners.
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UNDEFINED));
    }

    @Override
    public void syncCompletedDate(long todoId, long completedDate) {
        Todo todo = todoRepository.find(todoId);
        if (todo == null || !todo.isClassic() || !todo.isCompleted()) {
            return;
        }
        if (todo.getCompletedDate() == completedDate) {
            return;
        }
        todo.setCompletedDate(completedDate);
        fillChangedFields(todo);
        todoRepository.update(todo);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE));
    }

    @Override
    public void uncompleteForDeletedLog(long todoId, long completedDate, boolean anyOtherLogWithSameTodo) {
        Todo todo = todoRepository.find(todoId);
        if (todo == null) {
            return;
        }
        if (todo.isClassic() && todo.isCompleted() && !anyOtherLogWithSameTodo) {
            todo.setCompleted(false);
            todo.setCompletedDate(0L);
            fillChangedFields(todo);
            todoRepository.update(todo);
            this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE));
            return;
        }
        if (todo.isRecurring()) {
            // Epoch seconds times 1000 gives the milliseconds Date expects; the key comes from the
            // deleted log's completion day, not today, so only that day's completion row is
            // soft-deleted.
            int dayKey = computeDayKey(new Date(completedDate * 1000L));
            completionRepository.softDeleteByTodoIdAndDayKey(todoId, dayKey);
            this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE));
        }
    }

    @Override
    public List<Todo> findAll() {
        List<Todo> todos = todoRepository.findAll();
        populateTypes(todos);
        return todos;
    }

    @Override
    public void save(Todo todo) {
        fillChangedFields(todo);
        todoRepository.save(todo);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.ADD));
    }

    @Override
    public void update(Todo todo) {
        // The type is not re-resolved here, so after a typeId change the attached Type object
        // stays as it was.
        fillChangedFields(todo);
        todoRepository.update(todo);
        this.bus.post(new TodoChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE));
    }

}
