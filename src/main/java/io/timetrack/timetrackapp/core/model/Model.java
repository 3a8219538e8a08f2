package io.timetrack.timetrackapp.core.model;

import java.io.Serializable;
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
     * The map sync sends; each model that sync sends overrides it. Not abstract only because
     * Pomodoro and ActivityLogInterval, which are never sent, have none.
     */
    public Map toJson() {
        return null;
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
