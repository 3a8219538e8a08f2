/*
 * Turns a child-to-parent id map into a forest of TreeItems. Each key gets one item, linked to the
 * item for its mapped parent. Keys mapped to null become the returned roots, and every item's
 * level is set to its depth.
 */
package io.timetrack.timetrackapp.core.util;

import io.timetrack.timetrackapp.core.managers.StatisticsManager.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeUtils {

    private TreeUtils() {
    }

    private static void collectLevels(List<TreeItem> items, int level) {
        for (TreeItem item : items) {
            item.setLevel(level);
            collectLevels(item.getChildren(), level + 1);
        }
    }

    public static List<TreeItem> getChildrenForParent(Map<Long, Long> relations) {
        List<TreeItem> result = new ArrayList<>();

        Set<Map.Entry<Long, Long>> relationEntries = relations.entrySet();
        Map<Long, TreeItem> allItems = new HashMap<>();

        // create an item for every id and index it by id
        for (Map.Entry<Long, Long> entry : relationEntries) {
            TreeItem item = new TreeItem();
            item.setId(entry.getKey());
            item.setLevel(0);
            result.add(item);
            item.setChildren(new ArrayList<>());

            allItems.put(item.getId(), item);
        }

        // link each item to its parent
        for (Map.Entry<Long, TreeItem> entry : allItems.entrySet()) {
            // A parent id that is not itself a key finds no item, so that child is linked nowhere.
            // Because its map value is non-null, it is also dropped from the roots.
            Long parentId = relations.get(entry.getKey());

            if (parentId != null) {
                TreeItem parent = allItems.get(parentId);

                if (parent != null) {
                    entry.getValue().setParent(parent);
                    parent.getChildren().add(entry.getValue());
                }
            }
        }

        Iterator<TreeItem> iterator = result.iterator();

        while (iterator.hasNext()) {
            TreeItem treeItem = iterator.next();

            if (relations.get(treeItem.getId()) != null) {
                iterator.remove();
            }
        }

        // Example: {1: null, 2: 1, 3: 2} returns only item 1 at level 0, with 2 at level 1 and 3
        // at level 2. A cycle such as {1: 2, 2: 1} leaves no roots and returns an empty list.
        collectLevels(result, 0);

        return result;
    }
}
