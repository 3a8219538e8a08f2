/*
 * Carries the outcome of MergeService.merge as three collections of records: those to create, to
 * remove and to update. The fields stay null until set; merge sets all three, each possibly empty.
 */
package io.timetrack.timetrackapp.core.sync;

import java.util.Collection;

public class MergeResult<T> {
    private Collection<T> createdObjects;
    private Collection<T> removedObjects;
    private Collection<T> updatedObjects;

    public Collection<T> getCreatedObjects() {
        return createdObjects;
    }

    public Collection<T> getRemovedObjects() {
        return removedObjects;
    }

    public Collection<T> getUpdatedObjects() {
        return updatedObjects;
    }

    public void setCreatedObjects(Collection<T> createdObjects) {
        this.createdObjects = createdObjects;
    }

    public void setRemovedObjects(Collection<T> removedObjects) {
        this.removedObjects = removedObjects;
    }

    public void setUpdatedObjects(Collection<T> updatedObjects) {
        this.updatedObjects = updatedObjects;
    }
}
