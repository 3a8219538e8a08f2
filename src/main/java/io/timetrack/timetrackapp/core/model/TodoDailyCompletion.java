package io.timetrack.timetrackapp.core.model;

import java.util.HashMap;
import java.util.Map;

public class TodoDailyCompletion extends Model {
    private long completedDate;
    private int dayKey;
    private transient String todoGuid;
    private long todoId;

    public static TodoDailyCompletion fromJson(Map data) {
        TodoDailyCompletion c = new TodoDailyCompletion();

        c.setGuid(((String) data.get("guid")).toLowerCase());
        if (data.get("todoGuid") != null)
            c.setTodoGuid(((String) data.get("todoGuid")).toLowerCase());
        if (data.get("dayKey") != null)
            c.setDayKey(((Double) data.get("dayKey")).intValue());
        if (data.get("completedDate") != null)
            c.setCompletedDate(((Double) data.get("completedDate")).longValue());

        c.setDeleted((Boolean) data.get("deleted"));

        Double lastUpdate = (Double) data.get("updatedOn");
        if (lastUpdate != null)
            c.setModifiedDate(lastUpdate.longValue());

        return c;
    }

    public long getCompletedDate() {
        return completedDate;
    }

    public int getDayKey() {
        return dayKey;
    }

    public String getTodoGuid() {
        return todoGuid;
    }

    public long getTodoId() {
        return todoId;
    }

    public void setCompletedDate(long completedDate) {
        this.completedDate = completedDate;
    }

    public void setDayKey(int dayKey) {
        this.dayKey = dayKey;
    }

    public void setTodoGuid(String todoGuid) {
        this.todoGuid = todoGuid;
    }

    public void setTodoId(long todoId) {
        this.todoId = todoId;
    }

    public Map toJson() {

        HashMap<String,Object> data = new HashMap<>();

        data.put("guid", getGuid());
        data.put("todoGuid", getTodoGuid());
        data.put("dayKey",getDayKey());
        data.put("completedDate", getCompletedDate());
        data.put("deleted", isDeleted());

        data.put("updateRevision", getRevision());
        data.put("updatedOn", getModifiedDate());

        return data;
    }
}
