package io.timetrack.timetrackapp.core.managers.event;

/**
 * Takes the old name first, then the new one, though the fields are declared in the opposite
 * order; the event type stays UNDEFINED.
 */
public class TagChangeEvent extends AbstractChangeEvent {
    private final String newTagName;
    private final String oldTagName;

    public TagChangeEvent(String oldTagName, String newTagName) {
        this.newTagName = newTagName;
        this.oldTagName = oldTagName;
    }

    public String getNewTagName() {
        return newTagName;
    }

    public String getOldTagName() {
        return oldTagName;
    }
}
