package io.timetrack.timetrackapp.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base model for all POJO's
 */
public abstract class Model implements Serializable {
    private String guid;
    private long id;
    private long modifiedDate;
    private long revision;
    private boolean deleted;
    private boolean dirty;

    public String getGuid() {
        return guid;
    }

    public long getId() {
        return id;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public long getRevision() {
        return revision;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * An object counts as new while id is still 0, the default for a fresh instance.
     */
    public boolean isNew() {
        return id == 0;
    }

    /**
     * The fields every synced model sends; subclasses override this with their own map.
     */
    public Map toJson() {
        Map<String, Object> values = new HashMap<>();
        values.put("guid", guid);
        values.put("deleted", deleted);
        values.put("updateRevision", revision);
        values.put("updatedOn", modifiedDate);
        return values;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Guids are stored lower-cased so lookups ignore case. A null guid throws a
     * NullPointerException.
     */
    public void setGuid(String guid) {
        this.guid = guid.toLowerCase();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }
}
