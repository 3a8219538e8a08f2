/*
 * Holds the choices for a report as plain mutable state: a date range, a list of type ids, a
 * comment and tags, a field reference kept both as an id and as an object, and flags for unlogged
 * time and field-based reporting. Implementing Serializable lets the whole object be written out
 * with Java serialization.
 */
package io.timetrack.timetrackapp.ui.reports;

import io.timetrack.timetrackapp.core.model.Field;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SelectReportParamsViewModel implements Serializable {
    /**
     * Kept alongside the Field object below, but the setters never sync the two, so a caller
     * changing one must change the other. It is 0 until set.
     */
    private long fieldId;

    private Field field;

    /**
     * Getters return the stored Date and List references as given, so changes made through them
     * alter this object's state.
     */
    private Date from;

    private Date to;

    private boolean showUnloggedTime;

    private List<Long> typeIds;

    private String comment;

    private List<String> tags;

    private boolean fieldBased;

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public boolean isShowUnloggedTime() {
        return showUnloggedTime;
    }

    public void setShowUnloggedTime(boolean showUnloggedTime) {
        this.showUnloggedTime = showUnloggedTime;
    }

    public List<Long> getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(List<Long> typeIds) {
        this.typeIds = typeIds;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isFieldBased() {
        return fieldBased;
    }

    public void setFieldBased(boolean fieldBased) {
        this.fieldBased = fieldBased;
    }
}
