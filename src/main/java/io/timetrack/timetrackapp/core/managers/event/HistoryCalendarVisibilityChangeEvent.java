package io.timetrack.timetrackapp.core.managers.event;

/**
 * Carries one visibility flag fixed at construction; the inherited event type stays UNDEFINED.
 */
public class HistoryCalendarVisibilityChangeEvent extends AbstractChangeEvent {
    private boolean visible;

    public HistoryCalendarVisibilityChangeEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
