/*
 * Models activity types as a tree built from parsed map data. Plain types carry a name, color,
 * image id and parent guid, while entries flagged as groups become Group nodes that hold child
 * types. buildType recurses through "children" and passes each group's guid down as its children's
 * parentId, so the top-level call supplies the root's parent id.
 */
package io.timetrack.timetrackapp.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityType extends Model {
    private String name;
    private int color;
    private String imageId;
    private String parentId;

    /**
     * A missing or false "group" flag yields a leaf type; a group with no children list still gets
     * an empty list rather than null.
     */
    public static ActivityType buildType(Map<String, Object> rawType, String parentId) {
        ActivityType type = null;
        if (rawType.get("group") != null && (Boolean) rawType.get("group")) {
            Group group = new Group(rawType);
            group.setParentId(parentId);
            List rawChildren = (List) rawType.get("children");
            List<ActivityType> children = new ArrayList<>();
            if (rawChildren != null) {
                for (Map rawChild : (List<Map>)rawChildren) {
                    children.add(ActivityType.buildType(rawChild, group.getGuid()));
                }
            }
            group.setChildren(children);
            type = group;
        } else {
            type = new ActivityType(rawType);
            type.setParentId(parentId);
        }
        return type;
    }

    public ActivityType() { }

    public ActivityType(Map<String, Object> rawType) {
        setGuid((String) rawType.get("guid"));
        setName((String) rawType.get("name"));
        setImageId((String) rawType.get("image_id"));
        // Color must arrive as a decimal string; a null or non-numeric value makes parseInt throw
        // a NumberFormatException.
        setColor(Integer.parseInt((String) rawType.get("color")));
    }

    /**
     * Synthetic entry with guid "back" and name "Back"; image id stays null and color stays 0.
     */
    public static ActivityType backType() {
        ActivityType type = new ActivityType();
        type.setGuid("back");
        type.setName("Back");
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
