/*
 * Declares type operations on top of BaseManager. It covers archiving, tag lookup, conversion
 * between GUIDs and numeric ids, building hierarchies (full, flat, tag-filtered, root, archived),
 * reordering, and cache invalidation. getTypeIds takes one id and returns a set, and
 * getTagToTypeIds maps each tag to the type ids carrying it.
 */
package io.timetrack.timetrackapp.core.managers;

import android.content.Context;

import io.timetrack.timetrackapp.core.model.Type;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TypeManager extends BaseManager<Type> {

    /**
     * The flag lets a save skip creating a sync request; the one-argument save comes from
     * BaseManager.
     */
    void save(Type type, boolean createSyncRequest);

    void unarchive(Type type);

    void archive(Type type);

    List<String> findTags();

    Type findByGuid(String guid);

    String getFullPathName(Type type);

    Set<Long> getTypeIds(Long id);

    List<Long> idsFromGuids(List<String> guids);

    List<String> guidsFromIds(List<Long> ids);

    List<Type> buildFilteredHierarchy(Collection<String> tags);

    List<Type> getFlatTypes();

    void updateOrders(Map<Long, Integer> orders);

    List<Type> findRoot();

    List<Type> findArchived(Long parentId);

    Map<String, Set<Long>> getTagToTypeIds();

    List<Type> findByIds(List<Long> ids, boolean includeArchived);

    /**
     * Needs an Android Context, so it cannot be called from code without one.
     */
    void createTypesIfNeeded(Context context);

    List<Type> findAllIncludingDeleted();

    void invalidateCache();
}
