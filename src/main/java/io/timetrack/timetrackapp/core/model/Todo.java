/*
 * A to-do item that syncs as a map: fromJson builds one from parsed JSON with numbers as Double,
 * and toJson writes the map sync sends. The owning type is carried by guid on the wire and by
 * typeId locally. The type object and its guid are transient, so Java serialization keeps only
 * typeId. kind picks classic or recurring through the two constants, and the due date is held in
 * seconds.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.HashMap;
import java.util.Map;

public class Todo extends Model {

    /**
     * Only these two kinds are tested, so any other kind value makes both isClassic and
     * isRecurring false.
     */
    public static final int KIND_CLASSIC = 0;
    public static final int KIND_RECURRING = 1;

    private long completedDate;
    private transient Type type;
    private transient String typeGuid;
    private long typeId;
    private boolean completed;
    private String description;
    private int kind;
    private long dueDateSeconds; // seconds[!]
    private int recurrenceMask;

    /**
     * Only guid and deleted must be present; other keys are optional and leave 0, false or null
     * when absent. Guids are lowercased, while the description is taken as is.
     */
    public static Todo fromJson(Map data) {
        Todo todo = new Todo();

        todo.setGuid(((String) data.get("guid")).toLowerCase()); // normalize
        if (data.get("typeGuid") != null)
            todo.setTypeGuid(((String) data.get("typeGuid")).toLowerCase()); // normalize
        // dueDate arrives as seconds and is stored unchanged, so a value of 1.7e9 becomes
        // 1700000000.
        if (data.get("dueDate") != null)
            todo.setDueDateSeconds(((Double) data.get("dueDate")).longValue());
        todo.setDescription((String) data.get("description"));
        if (data.get("kind") != null)
            todo.setKind(((Double) data.get("kind")).intValue());
        if (data.get("completed") != null)
            todo.setCompleted((Boolean) data.get("completed"));
        if (data.get("completedDate") != null)
            todo.setCompletedDate(((Double) data.get("completedDate")).longValue());

        if (data.get("recurrenceMask") != null)
            todo.setRecurrenceMask(((Double) data.get("recurrenceMask")).intValue());

        // deleted is unboxed directly, so the key must be present with a Boolean value.
        todo.setDeleted((Boolean) data.get("deleted"));

        Double lastUpdate = (Double) data.get("updatedOn");
        if (lastUpdate != null)
            todo.setModifiedDate(lastUpdate.longValue());

        return todo;
    }

    public long getCompletedDate() {
        return completedDate;
    }

    public String getDescription() {
        return description;
    }

    public long getDueDateSeconds() {
        return dueDateSeconds;
    }

    public int getKind() {
        return kind;
    }

    public int getRecurrenceMask() {
        return recurrenceMask;
    }

    public Type getType() {
        return type;
    }

    public String getTypeGuid() {
        return typeGuid;
    }

    public long getTypeId() {
        return typeId;
    }

    public boolean isClassic() {
        return kind == KIND_CLASSIC;
    }

    public boolean isCompleted() {
        return completed;
    }
    
    public boolean isRecurring() {
        return kind == KIND_RECURRING;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedDate(long completedDate) {
        this.completedDate = completedDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueDateSeconds(long dueDateSeconds) {
        this.dueDateSeconds = dueDateSeconds;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setRecurrenceMask(int recurrenceMask) {
        this.recurrenceMask = recurrenceMask;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setTypeGuid(String typeGuid) {
        this.typeGuid = typeGuid;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public Map toJson() {

        HashMap<String,Object> data = new HashMap<>();

        data.put("guid", getGuid());
        data.put("typeGuid", getTypeGuid());
        data.put("dueDate",getDueDateSeconds());
        data.put("description", getDescription() != null ? getDescription() : "");
        data.put("kind", getKind());
        data.put("completed", isCompleted());
        data.put("completedDate", getCompletedDate());
        data.put("recurrenceMask", getRecurrenceMask());
        data.put("deleted", isDeleted());

        data.put("updateRevision", getRevision());
        data.put("updatedOn", getModifiedDate());

        return data;
    }

}
