/*
 * Describes time spent on one set of type ids, with a nesting level, an unlogged flag and optional
 * child entries forming a tree. setupWithDictionary rebuilds the level, duration and id set from a
 * map whose numbers come as text or as integer lists, and hasChild looks up a direct child by its
 * exact id set.
 */
package io.timetrack.timetrackapp.core.statistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TypeDuration {
    private Set<TypeDuration> children;
    private long duration;
    private int level;
    private Set<Long> typeIds;
    private boolean unlogged;

    public Set<TypeDuration> getChildren() {
        return children;
    }

    public long getDuration() {
        return duration;
    }

    public int getLevel() {
        return level;
    }

    public Set<Long> getTypeIds() {
        return typeIds;
    }

    /**
     * Compares whole sets with Set.equals, so order does not matter: a child holding {1, 2}
     * matches {2, 1} but not {1}. Only direct children are checked, and no children means false.
     */
    public boolean hasChild(Set<Long> typeIds) {
        if(getChildren() == null) {
            return false;
        }

        for(TypeDuration child: getChildren()) {
            if(child.getTypeIds().equals(typeIds)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnlogged() {
        return unlogged;
    }

    public void setChildren(Set<TypeDuration> children) {
        this.children = children;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTypeIds(Set<Long> typeIds) {
        this.typeIds = typeIds;
    }

    public void setUnlogged(boolean unlogged) {
        this.unlogged = unlogged;
    }

    public void setupWithDictionary(Map dictionary) {
        // Level and duration arrive as strings; a missing key or non-numeric text makes the parse
        // throw NumberFormatException.
        this.setLevel(Integer.parseInt((String)dictionary.get("level")));
        this.setDuration(Long.parseLong((String)dictionary.get("duration")));

        // Ids arrive as a list of Integer and are widened to long; a missing list yields an empty
        // set rather than null.
        ArrayList<Integer> rawTypeIds = (ArrayList<Integer>) dictionary.get("typeIds");
        Set<Long> typeIds = new HashSet<>();
        if(rawTypeIds!=null) {
            for (Integer rawTypeId : rawTypeIds) {
                typeIds.add(rawTypeId.longValue());
            }
        }
        this.setTypeIds(typeIds);
    }
}
