/*
 * Base for change notifications: it carries an add/update/delete/undefined kind and a mutable sync
 * flag that defaults to false. The kind can only be given through the constructor.
 */
package io.timetrack.timetrackapp.core.managers.event;

public abstract class AbstractChangeEvent {
    protected ChanveEventType eventType;
    private boolean sync;

    public AbstractChangeEvent(ChanveEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Subclass constructors that call super() implicitly land here, so their event type is
     * UNDEFINED.
     */
    public AbstractChangeEvent() {
        this(ChanveEventType.UNDEFINED);
    }

    public ChanveEventType getEventType() {
        return eventType;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public enum ChanveEventType {
        ADD, UPDATE, DELETE, UNDEFINED
    }
}
