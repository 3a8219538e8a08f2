/*
 * Compares two collections of models and sorts them into created, removed and updated groups. Each
 * record is wrapped so that list lookups go through MergeResolver.isTheSameObject, while
 * MergeResolver.isChanged decides whether a matched pair differs. merge walks the primary records,
 * pairs each with a secondary one, and treats whatever secondary records remain unpaired as new.
 */
package io.timetrack.timetrackapp.core.sync;

import io.timetrack.timetrackapp.core.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MergeService<T extends Model> {
    /**
     * Unwraps records back to plain models, keeping their order.
     */
    private Collection<T> convertFromMerge(Collection<MergeObjectWrapper<T>> result) {
        Collection<T> list = new ArrayList<>();
        for (MergeObjectWrapper<T> o : result) {
            list.add(o.getObject());
        }
        return list;
    }

    private Collection<MergeObjectWrapper<T>> convertToMerge(Collection<T> objects, MergeResolver<T> resolver) {
        Collection<MergeObjectWrapper<T>> list = new ArrayList<>();
        for (T o : objects) {
            list.add(new MergeObjectWrapper(o, resolver));
        }
        return list;
    }

    /**
     * Example: primary guids {A, B} and secondary guids {B, C} with a guid-matching resolver give
     * removed {A}, created {C}, and updated {B} only if isChanged reports a difference.
     */
    public MergeResult<T> merge(Collection<T> primaryObjects, Collection<T> secondaryObjects, MergeResolver<T> resolver) {
        Collection<MergeObjectWrapper<T>> possiblyChangeObjects = convertToMerge(secondaryObjects, resolver);
        Collection<MergeObjectWrapper<T>> remoteObjects = convertToMerge(primaryObjects, resolver);

        Collection<MergeObjectWrapper<T>> updatedObjects = new ArrayList<>();
        ArrayList<MergeObjectWrapper<T>> copyOfPrimaryObjects = new ArrayList<>(remoteObjects);
        // This copy shrinks as matches are found, so the caller's collection is never altered.
        ArrayList<MergeObjectWrapper<T>> copyOfLocalObjects = new ArrayList<>(possiblyChangeObjects);
        ArrayList<MergeObjectWrapper<T>> removedObjects = new ArrayList<>();
        for (MergeObjectWrapper<T> primaryObject : copyOfPrimaryObjects) {
            // ArrayList.contains, indexOf and remove call equals on the argument, so each test is
            // resolver.isTheSameObject(primary, secondary) by linear search.
            if (copyOfLocalObjects.contains(primaryObject)) {
                MergeObjectWrapper<T> secondaryObject = copyOfLocalObjects.get(copyOfLocalObjects.indexOf(primaryObject));
                if (resolver.isChanged(secondaryObject.getObject(), primaryObject.getObject())) {
                    // The secondary record takes over the primary record's id, changing that
                    // object in place before it is reported as updated.
                    secondaryObject.getObject().setId(primaryObject.getObject().getId());
                    updatedObjects.add(secondaryObject);
                }

                // Drops the first matching secondary record, so a second secondary record matching
                // the same primary one stays behind and is later reported as created.
                copyOfLocalObjects.remove(primaryObject);
            } else {
                // A primary record with no secondary match is reported for removal.
                removedObjects.add(primaryObject);
            }
        }

        MergeResult<T> result = new MergeResult<>();
        // Whatever secondary records were never paired are the new ones.
        result.setCreatedObjects(convertFromMerge(copyOfLocalObjects));
        result.setRemovedObjects(convertFromMerge(removedObjects));
        result.setUpdatedObjects(convertFromMerge(updatedObjects));

        return result;
    }

    public class MergeObjectWrapper<T extends Model> {
        private T t;
        private MergeResolver<T> resolver;

        public MergeObjectWrapper(T object, MergeResolver<T> resolver) {
            this.t = object;
            this.resolver = resolver;
        }

        /**
         * Equality is whatever the resolver treats as the same record, not object identity.
         */
        @Override
        public boolean equals(Object obj) {
            MergeObjectWrapper<T> wrapper = (MergeObjectWrapper<T>) obj;
            return resolver.isTheSameObject(t, wrapper.getObject());
        }

        public T getObject() {
            return t;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    public interface MergeResolver<T extends Model> {
        boolean isChanged(T one, T other);

        boolean isTheSameObject(T one, T other);
    }
}
