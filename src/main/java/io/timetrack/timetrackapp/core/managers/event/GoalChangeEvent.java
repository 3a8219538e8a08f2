/*
 * Both constructors leave the event type UNDEFINED; the boolean one also sets the sync flag.
 */
package io.timetrack.timetrackapp.core.managers.event;

public class GoalChangeEvent extends AbstractChangeEvent {
    public GoalChangeEvent() {

    }

    public GoalChangeEvent(boolean sync) {
        setSync(sync);
    }
}
