package io.timetrack.timetrackapp.core.model;

import java.io.Serializable;

/**
 * The value a field takes for one activity type (a row of type_field). The type is known by id
 * locally and by guid on the wire.
 */
public class TypeField implements Serializable {
    private long fieldId;
    private long typeId;
    private String typeGuid;
    private final float value;
    private final String predefinedValue;

    public TypeField(long fieldId, long typeId, String typeGuid, float value, String predefinedValue) {
        this.fieldId = fieldId;
        this.typeId = typeId;
        this.typeGuid = typeGuid;
        this.value = value;
        this.predefinedValue = predefinedValue;
    }

    public long getFieldId() {
        return fieldId;
    }

    public String getPredefinedValue() {
        return predefinedValue;
    }

    public String getTypeGuid() {
        return typeGuid;
    }

    public long getTypeId() {
        return typeId;
    }

    public float getValue() {
        return value;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public void setTypeGuid(String typeGuid) {
        this.typeGuid = typeGuid;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
