/*
 * Holds one custom field value recorded on an activity: a float value, optional predefined text,
 * the owning activity id, and a field reference given either by guid or by numeric id. ActivityLog
 * builds these from JSON maps using the guid constructor and writes them back out through the
 * getters. The id-based constructors serve callers that already know the numeric field id.
 * Equality and hashing cover all six fields, so two instances match only if every field agrees.
 */
package io.timetrack.timetrackapp.core.model;

import java.io.Serializable;
import java.util.Objects;

public class ActivityField implements Serializable {
    private long activityId;
    private boolean def;
    private long fieldId;
    private String fieldGuid;
    private String predefinedValue;
    private float value;

    /**
     * Guid-based form. fieldId stays 0 and def stays false, so such an instance never equals one
     * built with a non-zero fieldId.
     */
    public ActivityField(final float value, final String predefinedValue, final long activityId, final String fieldGuid) {
        this.value = value;
        this.predefinedValue = predefinedValue;
        this.activityId = activityId;
        this.fieldGuid = fieldGuid;
    }

    /**
     * Id-based form. fieldGuid stays null and def stays false.
     */
    public ActivityField(final float value, final String predefinedValue, final long activityId, final long fieldId) {
        this.value = value;
        this.predefinedValue = predefinedValue;
        this.activityId = activityId;
        this.fieldId = fieldId;
    }

    /**
     * Same as the id-based form, but also sets the def flag.
     */
    public ActivityField(final float value, final String predefinedValue, final long activityId, final long fieldId, final boolean def) {
        this.value = value;
        this.predefinedValue = predefinedValue;
        this.activityId = activityId;
        this.fieldId = fieldId;
        this.def = def;
    }

    /**
     * The getClass check means a subclass instance never equals an ActivityField. Float.compare
     * makes NaN equal to NaN and makes 0.0f differ from -0.0f, unlike ==.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        ActivityField that = (ActivityField) o;
        return Float.compare(that.value, value) == 0 &&
                activityId == that.activityId &&
                fieldId == that.fieldId &&
                def == that.def &&
                Objects.equals(predefinedValue, that.predefinedValue) &&
                Objects.equals(fieldGuid, that.fieldGuid);
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(final long activityId) {
        this.activityId = activityId;
    }

    public boolean isDef() {
        return def;
    }

    public void setDef(final boolean def) {
        this.def = def;
    }

    public String getFieldGuid() {
        return fieldGuid;
    }

    public void setFieldGuid(final String fieldGuid) {
        this.fieldGuid = fieldGuid;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(final long fieldId) {
        this.fieldId = fieldId;
    }

    public String getPredefinedValue() {
        return predefinedValue;
    }

    public void setPredefinedValue(final String predefinedValue) {
        this.predefinedValue = predefinedValue;
    }

    public float getValue() {
        return value;
    }

    public void setValue(final float value) {
        this.value = value;
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(value, predefinedValue, activityId, fieldId, def, fieldGuid);
    }
}
