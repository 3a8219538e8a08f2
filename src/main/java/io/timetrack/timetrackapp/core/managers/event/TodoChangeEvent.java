package io.timetrack.timetrackapp.core.managers.event;

/**
 * The no-argument constructor explicitly picks UNDEFINED, the same result as the base default.
 */
public class TodoChangeEvent extends AbstractChangeEvent {

    public TodoChangeEvent(ChanveEventType type) {
        super(type);
    }

    public TodoChangeEvent() {
        super(ChanveEventType.UNDEFINED);
    }
}
