/*
 * Activity type that also holds child types; the constructor reads the same fields as a plain
 * type, and buildType assigns the children afterwards.
 */
package io.timetrack.timetrackapp.model;

import java.util.List;
import java.util.Map;

public class Group extends ActivityType {
    private List<ActivityType> children;

    public Group(Map<String, Object> rawType) {
        super(rawType);
    }

    public List<ActivityType> getChildren() {
        return children;
    }

    public void setChildren(List<ActivityType> children) {
        this.children = children;
    }
}
