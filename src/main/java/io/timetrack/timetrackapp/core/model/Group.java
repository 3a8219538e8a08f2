package io.timetrack.timetrackapp.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A type that holds other types. Children are filled in by the type manager when it builds the
 * tree; they are not stored with the group.
 */
public class Group extends Type {

    private List<Type> children = new ArrayList<>();

    public List<Type> getChildren() {
        return children;
    }

    public void setChildren(List<Type> children) {
        this.children = children;
    }
}
