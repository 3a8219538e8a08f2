/*
 * Models an activity type and the group tree it belongs to, and converts it to and from the map
 * form used on the wire. Two shared sentinel instances with fixed negative ids stand for the "up"
 * entry and for untracked time. flatten turns a tree of groups and children into a display-ordered
 * list and sets each type's level. toJson writes the wire fields. fromJson reads them back and
 * picks Group or Type from the "group" flag.
 */
package io.timetrack.timetrackapp.core.model;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity type (category). Groups are the Group subclass; a type points at its group through
 * parentId locally and parentGuid on the wire.
 */
public class Type extends Model {

    /**
     * Fixed ids of the sentinels that upType and untrackedType return.
     */
    public static final long UP_TYPE_ID = -1L;
    public static final long UNTRACKED_TYPE_ID = -2L;

    /**
     * Built once when the class loads and shared by every caller, so a setter call on either
     * changes it everywhere. The colors are ARGB values with full alpha.
     */
    private static final Type UP_TYPE = sentinel(UP_TYPE_ID, "up", "..", 0xFF9E9E9E);
    private static final Type UNTRACKED_TYPE = sentinel(UNTRACKED_TYPE_ID, "untracked", "Untracked", 0xFFBDBDBD);

    private String name;
    private int color;
    private String imageId;
    private Long parentId;
    private String parentGuid;
    private int order;
    private int level;
    private List<String> tags;
    private byte[] customImageData;
    private Long calendarId;
    private boolean archived;
    private boolean readOnly;
    private boolean occurrenceType;

    /**
     * Sets only id, guid, name, color and image; every other field keeps its default, such as a
     * null parentId and an order of 0.
     */
    private static Type sentinel(long id, String guid, String name, int color) {
        Type type = new Type();
        type.setId(id);
        type.setGuid(guid);
        type.setName(name);
        type.setColor(color);
        type.setImageId("cat_1");
        return type;
    }

    /**
     * The "go up one group" entry shown first inside a group. Always the same instance, so callers
     * compare it by reference.
     */
    public static Type upType() {
        return UP_TYPE;
    }

    /**
     * Stands for time that no log covers, in statistics and charts.
     */
    public static Type untrackedType() {
        return UNTRACKED_TYPE;
    }

    /**
     * Walks the tree depth-first, each group before its children, and sets every type's level to
     * its depth (0 for the given list).
     */
    public static List<Type> flatten(List<Type> types) {
        List<Type> result = new ArrayList<>();
        // Starting at 0 gives the given entries level 0, their children level 1, and so on.
        flatten(types, 0, result);
        return result;
    }

    private static void flatten(List<Type> types, int level, List<Type> result) {
        for (Type type : types) {
            // Levels are set on the tree's own objects, and the result holds those same references
            // rather than copies. For example, [G{A, B}, C] becomes [G(0), A(1), B(1), C(0)].
            type.setLevel(level);
            result.add(type);
            if (type instanceof Group) {
                flatten(((Group) type).getChildren(), level + 1, result);
            }
        }
    }

    @Override
    public Map toJson() {
        // Only parentGuid is written for the parent; parentId, level and calendarId are not
        // included.
        Map<String, Object> values = new HashMap<>();
        values.put("guid", getGuid());
        values.put("name", getName());
        values.put("color", getColor());
        values.put("imageId", getImageId());
        values.put("order", getOrder());
        // Derived from the runtime class; fromJson reads this flag to rebuild a Group.
        values.put("group", this instanceof Group);
        values.put("parentGuid", getParentGuid());
        // A null tag list is written as an empty list, so "tags" always holds a list.
        values.put("tags", getTags() != null ? getTags() : new ArrayList<>());
        values.put("archived", isArchived());
        values.put("readOnly", isReadOnly());
        values.put("occurrenceType", isOccurrenceType());
        // The imageData key is left out when there is no custom image. NO_WRAP keeps the Base64
        // text on one line.
        if (getCustomImageData() != null) {
            values.put("imageData", Base64.encodeToString(getCustomImageData(), Base64.NO_WRAP));
        }
        values.put("deleted", isDeleted());
        values.put("updateRevision", getRevision());
        values.put("updatedOn", getModifiedDate());
        return values;
    }

    /**
     * Reads the map written by toJson. Numbers arrive as Double; a missing guid throws. parentId is
     * left unset: callers resolve it from parentGuid.
     */
    public static Type fromJson(Map value) {
        // Only a Boolean true makes a Group; a missing key or the string "true" gives a plain
        // Type.
        Type type = Boolean.TRUE.equals(value.get("group")) ? new Group() : new Type();
        // The guid is lowercased so lookups ignore case. A missing guid throws
        // NullPointerException.
        type.setGuid(((String) value.get("guid")).toLowerCase());
        type.setName((String) value.get("name"));
        // Any Number is accepted, since parsed JSON numbers often arrive as Double. For example,
        // 3.0 becomes 3 and a missing value becomes 0.
        type.setColor(intValue(value.get("color")));
        type.setImageId((String) value.get("imageId"));
        type.setOrder(intValue(value.get("order")));
        String parentGuid = (String) value.get("parentGuid");
        // An empty parentGuid is treated as no parent, so null and "" both give a top-level type.
        type.setParentGuid(parentGuid != null && !parentGuid.isEmpty() ? parentGuid.toLowerCase() : null);
        if (value.get("tags") != null) {
            // The tags are copied into a new list, so later edits do not touch the parsed map.
            type.setTags(new ArrayList<>((List<String>) value.get("tags")));
        }
        // Anything other than Boolean.TRUE, including a missing key, reads as false.
        type.setArchived(Boolean.TRUE.equals(value.get("archived")));
        type.setReadOnly(Boolean.TRUE.equals(value.get("readOnly")));
        type.setOccurrenceType(Boolean.TRUE.equals(value.get("occurrenceType")));
        String imageData = (String) value.get("imageData");
        if (imageData != null && !imageData.isEmpty()) {
            type.setCustomImageData(Base64.decode(imageData, Base64.NO_WRAP));
        }
        type.setDeleted(Boolean.TRUE.equals(value.get("deleted")));
        // Revision and modified date are set only when present; otherwise the fresh object's
        // values stay.
        if (value.get("updateRevision") != null) {
            type.setRevision(((Number) value.get("updateRevision")).longValue());
        }
        if (value.get("updatedOn") != null) {
            type.setModifiedDate(((Number) value.get("updatedOn")).longValue());
        }
        return type;
    }

    private static int intValue(Object number) {
        // A null value gives 0; a non-Number value throws ClassCastException.
        return number != null ? ((Number) number).intValue() : 0;
    }

    public Long getCalendarId() {
        return calendarId;
    }

    public int getColor() {
        return color;
    }

    public byte[] getCustomImageData() {
        return customImageData;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Depth in the tree, set by flatten.
     */
    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public Long getParentId() {
        return parentId;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isOccurrenceType() {
        return occurrenceType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCustomImageData(byte[] customImageData) {
        this.customImageData = customImageData;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccurrenceType(boolean occurrenceType) {
        this.occurrenceType = occurrenceType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
