/*
 * Holds a tree of typed numbers: each node keeps a type id, a float value and an optional list of
 * child nodes, which can nest to any depth.
 */
package io.timetrack.timetrackapp.core.statistics;

import java.util.List;

public class FieldValue {
    /**
     * Null until setChildFieldValues is called; leaf nodes may leave it unset.
     */
    private List<FieldValue> childFieldValues;
    private long typeId;
    private float value;

    public List<FieldValue> getChildFieldValues() {
        return childFieldValues;
    }

    public long getTypeId() {
        return typeId;
    }

    public float getValue() {
        return value;
    }

    public void setChildFieldValues(List<FieldValue> childFieldValues) {
        this.childFieldValues = childFieldValues;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
