/*
 * Carries an event entry tied to a type by object, guid or numeric id, together with a sound name
 * and a deleted flag.
 */
package io.timetrack.timetrackapp.core.model;

public class ApplicationEvent {

    /**
     * Boxed Long fields stay null until set, instead of defaulting to 0.
     */
    private Long eventId;
    private String guid;
    private Long id;
    private String sound;
    private Type type;
    private String typeGuid;
    private Long typeId;
    private boolean deleted;

    public Long getEventId() {
        return eventId;
    }

    public String getGuid() {
        return guid;
    }

    public Long getId() {
        return id;
    }

    public String getSound() {
        return sound;
    }

    public Type getType() {
        return type;
    }

    public String getTypeGuid() {
        return typeGuid;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setTypeGuid(String typeGuid) {
        this.typeGuid = typeGuid;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }
}
