/*
 * Keeps the app's category types and groups, reading them through TypeRepository and caching them
 * in memory until a write clears the cache. findAll is the loading point: it splits repository
 * rows into live and deleted, indexes them by guid and id, and attaches each non-archived type to
 * its parent group's children. Lookups, root lists, flattening, tag maps and full path names all
 * build on the tree it leaves. Each write marks the type dirty with a timestamp in seconds, passes
 * it to the repository, then clears the caches and posts a TypeChangeEvent on the EventBus so
 * listeners reload. findAll, invalidateCache and several readers are synchronized on the instance
 * because they share these cache fields.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;
import android.util.LongSparseArray;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.AbstractChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.repository.TypeRepository;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultTypeManager implements TypeManager {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultTypeManager.class);

    private final TypeRepository typeRepository;
    private final EventBus bus;
    /**
     * Maps guids to both live and deleted types. findAll replaces it as a whole when it rebuilds,
     * and invalidateCache leaves it in place.
     */
    private Map<String, Type> guidToTypeMap;
    /**
     * Live types by id, with Group children already attached. Null after invalidation until
     * findAll runs again.
     */
    private LongSparseArray<Type> cachedIdToType;
    /**
     * The live list that findAll returns; when it is null, findAll rebuilds every cache.
     */
    private ArrayList<Type> cachedTypes;
    /**
     * Deleted types by id, which findById consults when the live map has no entry.
     */
    private LongSparseArray<Type> cachedIdToDeletedType;
    /**
     * Leaf types in tree order, filled lazily by getFlatTypes and reset by invalidateCache.
     */
    private List<Type> cachedFlatTypes;
    /**
     * Tag to type ids, built lazily by getTagToTypeIds and reset by invalidateCache.
     */
    private Map<String, Set<Long>> tagsToTypeIds = null;
    /**
     * Memo of full path names by type id. Each findAll rebuild recreates it empty because paths
     * depend on the rebuilt tree.
     */
    private Map<Long, String> cachedFullPathNames;

    @Inject
    public DefaultTypeManager(TypeRepository typeRepository, EventBus bus) {
        this.typeRepository = typeRepository;
        this.bus = bus;
    }

    /**
     * Works in two passes. The first indexes every type by id, so a child listed before its parent
     * can still find it. The second appends each non-archived type with a positive parentId to its
     * parent's children, provided that parent is in the same list. Children are added to the
     * shared Group instances, so the tree lives in the cached objects themselves. Example: A(id 1,
     * group) and B(id 2, parentId 1) give {1:A, 2:B}, with B in A's children.
     */
    private static LongSparseArray<Type> fillWithChildren(List<Type> types) {
        LongSparseArray<Type> result = new LongSparseArray<>();
        for (Type type : types) {
            result.put(type.getId(), type);
        }
        for (Type type : types) {
            Long parentId = type.getParentId();
            if (parentId != null && parentId > 0L
                    && !type.isArchived()) {
                Type parent = result.get(parentId);
                if (parent != null) {
                    // Only a Group can hold children; a child whose parent is a plain type stays
                    // unattached and is just logged.
                    if (parent instanceof Group) {
                        ((Group) parent).getChildren().add(type);
                    } else {
                        LOG.debug("parent of type (name="
                                + type.getName()
                                + ", id="
                                + type.getId()
                                + "," +
                                "parentId="
                                + type.getParentId()
                                + ")"
                                + " is not a group");
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds an unsaved type with a fresh random guid. The order argument places it among its
     * siblings when findRoot and findArchived sort.
     */
    private static Type createType(String name, int color, String imageId, int order) {
        Type result = new Type();
        result.setName(name);
        result.setOrder(order);
        result.setColor(color);
        result.setImageId(imageId);
        result.setGuid(UuidUtils.randomUUID());
        return result;
    }

    /**
     * Clearing first means a listener that queries the manager while handling the event triggers a
     * reload rather than reading stale caches.
     */
    private void invalidateCacheAndPostEvent(TypeChangeEvent event) {
        invalidateCache();
        bus.post(event);
    }

    /**
     * An archived type stays in the live list, but the tree, findRoot and the filtered hierarchy
     * skip it; findArchived is where it shows up.
     */
    @Override
    public void archive(Type type) {
        type.setArchived(true);
        fillChangedFields(type);
        typeRepository.update(type);

        invalidateCacheAndPostEvent(new TypeChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE, type, null));
    }

    /**
     * Returns a pruned copy of the tree with only the requested non-group, non-deleted types plus
     * every ancestor group. Example: a guid for type T(id 5, parent 3), where group 3 has parent
     * 1, yields typeIds {5} and groupIds {3, 1}. The result is a copy of group 1 holding a copy of
     * group 3 holding T.
     */
    @Override
    public synchronized List<Type> buildFilteredHierarchy(Collection<String> guids) {
        if (guids == null || guids.isEmpty()) {
            return new ArrayList<>();
        }

        // Loading the caches here makes the two fields read below current.
        findAll(); // to fill all types

        LongSparseArray<Type> cachedIdToType = this.cachedIdToType;
        Map<String, Type> guidToTypeMap = this.guidToTypeMap;
        if (cachedIdToType == null || guidToTypeMap == null) {
            return new ArrayList<>();
        }

        // Copies the id index into a HashMap for the ancestor walk below.
        Map<Long, Type> typesById = new HashMap<>();
        for (int i = 0; i < cachedIdToType.size(); i++) {
            long keyAt = cachedIdToType.keyAt(i);
            Type type = cachedIdToType.valueAt(i);
            typesById.put(keyAt, type);
        }

        Set<Long> typeIds = new HashSet<>();
        Set<Long> groupIds = new HashSet<>();
        for (String guid : guids) {
            Type type = guidToTypeMap.get(guid);
            if (type != null && !type.isDeleted() && !(type instanceof Group)) {
                typeIds.add(type.getId());
                Long parentId = type.getParentId();
                // Climbs the parent chain, collecting group ids. It stops at a null or
                // non-positive parentId, or at a parent missing from the live types.
                while (parentId != null && parentId > 0) {
                    groupIds.add(parentId);
                    Type parent = typesById.get(parentId);
                    if (parent == null) {
                        break;
                    }
                    parentId = parent.getParentId();
                }
            }
        }

        return buildFilteredTreeRecursive(findRoot(), typeIds, groupIds);
    }

    /**
     * Groups are rebuilt as new Group objects, so setting their filtered children leaves the
     * cached tree untouched, while leaf types are the cached instances themselves. A kept group
     * can end up with an empty children list, e.g. when its only matching descendant is archived
     * and so was never attached.
     */
    private List<Type> buildFilteredTreeRecursive(List<Type> types, Set<Long> typeIds, Set<Long> groupIds) {
        List<Type> result = new ArrayList<>();
        if (types == null)
            return result;
        for (Type type : types) {
            if (type == null || type.isDeleted() || type.isArchived()) {
                continue;
            }
            if (type instanceof Group) {
                if (groupIds.contains(type.getId())) {
                    Group g = (Group) type;
                    Group newG = new Group();
                    newG.setId(g.getId());
                    newG.setGuid(g.getGuid());
                    newG.setName(g.getName());
                    newG.setColor(g.getColor());
                    newG.setImageId(g.getImageId());
                    newG.setParentId(g.getParentId());
                    newG.setOrder(g.getOrder());
                    newG.setChildren(buildFilteredTreeRecursive(g.getChildren(), typeIds, groupIds));
                    result.add(newG);
                }
            } else if (typeIds.contains(type.getId())) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Seeds the default types only when the repository has none, with names taken from the app's
     * string resources. Each is saved without its own event, then a single event follows, with
     * forceCategoriesFullRefresh false.
     */
    @Override
    public void createTypesIfNeeded(Context context) {
        if (!typeRepository.hasTypes()) {
            List<Type> newTypes = new ArrayList<>();
            newTypes.add(createType(context.getString(2132018435), 8939899, "cat_111", 2));
            newTypes.add(createType(context.getString(2132018438), 13060716, "cat_81", 3));
            newTypes.add(createType(context.getString(2132018429), 10065479, "cat_48", 4));
            newTypes.add(createType(context.getString(2132018440), 15959845, "cat_36", 5));
            newTypes.add(createType(context.getString(2132018436), 2382997, "cat_89", 6));
            newTypes.add(createType(context.getString(2132018433), 9072717, "cat_96", 7));
            newTypes.add(createType(context.getString(2132018434), 3297611, "cat_80", 8));
            newTypes.add(createType(context.getString(2132018430), 7251647, "cat_98", 9));
            newTypes.add(createType(context.getString(2132018431), 9286003, "cat_53", 10));
            newTypes.add(createType(context.getString(2132018427), 7369077, "cat_45", 11));
            newTypes.add(createType(context.getString(2132018439), 6471900, "cat_102", 12));
            newTypes.add(createType(context.getString(2132018437), 12363406, "cat_27", 13));
            newTypes.add(createType(context.getString(2132018432), 11385287, "cat_69", 14));
            save(newTypes);
            invalidateCacheAndPostEvent();
        }
    }

    /**
     * The modified date is whole seconds since the epoch (milliseconds / 1000); every write path
     * sets it together with the dirty flag.
     */
    private void fillChangedFields(Type type) {
        type.setDirty(true);
        type.setModifiedDate(System.currentTimeMillis() / 1000);
    }

    /**
     * The type must still carry its id. After the next rebuild, rows that come back with isDeleted
     * set land in the deleted map, so findById can still resolve them.
     */
    @Override
    public void delete(Type type) {
        fillChangedFields(type);
        typeRepository.delete(type);
        invalidateCacheAndPostEvent(new TypeChangeEvent(AbstractChangeEvent.ChanveEventType.DELETE, type, null));
    }

    /**
     * Every row goes into the guid map, so of two rows sharing a guid the later one wins. Only
     * non-deleted rows go into the list that is returned.
     */
    @Override
    public synchronized List<Type> findAll() {
        if (cachedTypes == null) {
            ArrayList<Type> all = typeRepository.findAll();
            ArrayList<Type> filtered = new ArrayList<>();
            ArrayList<Type> deleted = new ArrayList<>();
            Map<String, Type> guidToTypeMap = new HashMap<>();

            for (Type type : all) {
                guidToTypeMap.put(type.getGuid(), type);
                if (!type.isDeleted()) {
                    filtered.add(type);
                } else {
                    deleted.add(type);
                }
            }
            this.guidToTypeMap = guidToTypeMap;
            // Live and deleted types get separate trees, so a deleted child is never attached
            // under a live group.
            this.cachedIdToType = fillWithChildren(filtered);
            this.cachedIdToDeletedType = fillWithChildren(deleted);
            cachedTypes = filtered;
            cachedFullPathNames = new HashMap<>();
        }
        return cachedTypes;
    }

    /**
     * Reads the repository on every call, bypassing all caches.
     */
    @Override
    public List<Type> findAllIncludingDeleted() {
        return typeRepository.findAll();
    }

    /**
     * A type with a null parentId counts as parent 0, so findArchived(0L) returns the archived
     * root types, sorted by order ascending.
     */
    @Override
    public List<Type> findArchived(Long parentId) {
        List<Type> all = findAll();
        List<Type> result = new ArrayList<>();

        for (Type type : all) {
            long parentId2 = type.getParentId() != null ? type.getParentId() : 0L;
            if (parentId2 == parentId && type.isArchived()) {
                result.add(type);
            }
        }
        result.sort(Comparator.comparingInt(Type::getOrder));
        return result;
    }

    @Override
    public Type findByGuid(String guid) {
        // The map includes deleted types, so callers that need live types must check isDeleted, as
        // idsFromGuids does. findAll rebuilds it after an invalidation, so new types are found.
        findAll();
        return guidToTypeMap.get(guid);
    }

    /**
     * Null or 0 gives null. The two built-in types from Type are answered without loading
     * anything. Otherwise the live map is tried before the deleted one, and null is returned with
     * a debug log when neither has the id.
     */
    @Override
    public synchronized Type findById(Long id) {
        if (id == null || id == 0L)
            return null;
        if (id == Type.upType().getId())
            return Type.upType();
        if (id == Type.untrackedType().getId())
            return Type.untrackedType();
        findAll();

        Type t = cachedIdToType.get(id);
        if (t == null) {
            t = cachedIdToDeletedType.get(id);
            if (t == null) {
                LOG.debug("Type not found: id=" + id);
            }
        }
        return t;
    }

    /**
     * With showDeleted, every lookup result is kept, including nulls for unknown ids, so the
     * result has one entry per id. Without it, unknown and deleted ids are dropped.
     */
    @Override
    public List<Type> findByIds(List<Long> ids, boolean showDeleted) {
        List<Type> result = new ArrayList<>();
        for (Long id : ids) {
            Type type = findById(id);
            if (showDeleted) {
                result.add(type);
            } else if (type != null && !type.isDeleted()) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Root means a null or 0 parentId and not archived; the result is sorted by order ascending.
     */
    @Override
    public List<Type> findRoot() {
        List<Type> all = findAll();
        List<Type> result = new ArrayList<>();

        for (Type type : all) {
            long parentId = type.getParentId() != null ? type.getParentId() : 0L;
            if (parentId == 0L && !type.isArchived()) {
                result.add(type);
            }
        }
        result.sort(Comparator.comparingInt(Type::getOrder));
        return result;
    }

    @Override
    public List<String> findTags() {
        return typeRepository.findTags();
    }

    /**
     * Depth-first leaves of the root list, with group nodes left out; cached until the next
     * invalidation.
     */
    @Override
    public synchronized List<Type> getFlatTypes() {
        if (cachedFlatTypes == null) {
            cachedFlatTypes = flatten(findRoot());
        }
        return cachedFlatTypes;
    }

    /**
     * Calls findAll first because the memo map is null after an invalidation until a rebuild
     * recreates it.
     */
    @Override
    public synchronized String getFullPathName(Type type) {
        findAll();
        String value;
        if (cachedFullPathNames.containsKey(type.getId())) {
            value = cachedFullPathNames.get(type.getId());
        } else {
            value = calculateFullPathName(type);
            cachedFullPathNames.put(type.getId(), value);
        }
        return value;
    }

    /**
     * Joins names with "/" from the root down, recursing through findById, so deleted ancestors
     * also contribute. Example: type "B" under group "A" under a root gives "A/B".
     */
    private String calculateFullPathName(Type type) {
        String fullPath;
        Type parent = type.getParentId() != null && type.getParentId() > 0L
                ? findById(type.getParentId()) : null;
        if (parent != null) {
            String parentFullPath = calculateFullPathName(parent);
            fullPath = String.format("%1$s/%2$s",
                    parentFullPath,
                    type.getName()
            );
        } else {
            fullPath = type.getName();
        }
        return fullPath;
    }

    /**
     * Walks the live root tree plus the archived root types. Each type's own tags map to its id,
     * and groups pass the union of inherited and own tags down while descending into their
     * children.
     */
    @Override
    public Map<String, Set<Long>> getTagToTypeIds() {
        if (tagsToTypeIds == null) {
            Map<String, Set<Long>> result = new HashMap<>();
            fillTagToTypeIds(result, findRoot(), null);
            fillTagToTypeIds(result, findArchived(0L), null);
            tagsToTypeIds = result;
        }
        return tagsToTypeIds;
    }

    private void fillTagToTypeIds(Map<String, Set<Long>> map, List<Type> types, Set<String> tags) {
        for (Type type : types) {
            if (type.getTags() != null && type.getTags().size() > 0) {
                for (String tag : type.getTags()) {
                    Set<Long> set = map.computeIfAbsent(tag, k -> new HashSet<>());
                    set.add(type.getId());
                }
            }
            if (tags != null) {
                for (String tag : tags) {
                    Set<Long> set = map.get(tag);
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.add(type.getId());
                }
            }
            if (type instanceof Group) {
                Set<String> tags2 = new HashSet<>();
                if (tags != null) {
                    tags2.addAll(tags);
                }
                if (type.getTags() != null) {
                    tags2.addAll(type.getTags());
                }
                fillTagToTypeIds(map, ((Group) type).getChildren(), tags2);
            }
        }
    }

    /**
     * A group expands recursively into the ids of all leaf descendants. Example: group 3 with
     * child 5 and subgroup 4 holding 6 gives {5, 6}. A leaf, or an id findById cannot resolve,
     * gives a set holding just that id.
     */
    @Override
    public Set<Long> getTypeIds(Long typeId) {
        Set<Long> result = new HashSet<>();
        Type type = findById(typeId);
        if (type instanceof Group) {
            for (Type t : ((Group) type).getChildren()) {
                result.addAll(getTypeIds(t.getId()));
            }
        } else {
            result.add(typeId);
        }
        return result;
    }

    /**
     * Guids come back in the same order as the ids given.
     */
    @Override
    public List<String> guidsFromIds(List<Long> ids) {
        List<String> guids = new ArrayList<>();
        for (Long id : ids) {
            Type t = findById(id);
            guids.add(t.getGuid());
        }
        return guids;
    }

    /**
     * Guids that are unknown or point to deleted types are skipped, so the result can be shorter
     * than the input.
     */
    @Override
    public List<Long> idsFromGuids(List<String> guids) {
        List<Long> ids = new ArrayList<>();
        for (String guid : guids) {
            Type t = findByGuid(guid);
            if (t != null && !t.isDeleted()) {
                ids.add(t.getId());
            }
        }
        return ids;
    }

    private List<Type> flatten(List<Type> types) {
        List<Type> result = new ArrayList<>();
        for (Type type : types) {
            if (type instanceof Group) {
                result.addAll(flatten(((Group) type).getChildren()));
            } else {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Clears only the derived caches; the next reader that calls findAll rebuilds them from the
     * repository.
     */
    @Override
    public synchronized void invalidateCache() {
        cachedIdToType = null;
        cachedTypes = null;
        cachedFlatTypes = null;
        tagsToTypeIds = null;
        cachedFullPathNames = null;
    }

    /**
     * Saves and immediately clears the caches and posts an event.
     */
    @Override
    public void save(Type type) {
        save(type, true);
    }

    /**
     * With invalidate false, no event is posted and caches stay as they were, leaving the caller
     * to invalidate once after a batch.
     */
    @Override
    public void save(Type type, boolean invalidate) {
        fillChangedFields(type);
        typeRepository.save(type);
        if (invalidate) {
            invalidateCacheAndPostEvent(new TypeChangeEvent(AbstractChangeEvent.ChanveEventType.ADD, type, null));
        }
    }

    /**
     * Batch save with no per-type events; the caller posts one event afterwards, as
     * createTypesIfNeeded does.
     */
    public void save(List<Type> newTypes) {
        for (Type type : newTypes) {
            save(type, false);
        }
    }

    /**
     * Posts a general TypeChangeEvent rather than one carrying the type.
     */
    @Override
    public void unarchive(Type type) {
        type.setArchived(false);
        fillChangedFields(type);
        typeRepository.update(type);
        invalidateCacheAndPostEvent();
    }

    /**
     * Reads the stored row through the repository before writing, because the cache may hold the
     * very instance being edited. That lets the event carry both the new and the previous state.
     */
    @Override
    public void update(Type type) {
        Type old = findByIdForce(type.getId());
        fillChangedFields(type);
        typeRepository.update(type);
        invalidateCacheAndPostEvent(new TypeChangeEvent(AbstractChangeEvent.ChanveEventType.UPDATE, type, old));
    }

    /**
     * Writes all orders in one repository call, then posts an event with
     * forceCategoriesFullRefresh true.
     */
    @Override
    public void updateOrders(Map<Long, Integer> orders) {
        typeRepository.updateOrders(orders);
        invalidateCacheAndPostEvent(true);
    }

    private Type findByIdForce(Long id) {
        return typeRepository.findById(id);
    }

    private void invalidateCacheAndPostEvent() {
        invalidateCacheAndPostEvent(false);
    }

    private void invalidateCacheAndPostEvent(boolean forceCategoriesFullRefresh) {
        invalidateCache();
        bus.post(new TypeChangeEvent(forceCategoriesFullRefresh));
    }
}
