package io.timetrack.timetrackapp.core.managers.event;

import io.timetrack.timetrackapp.core.model.Type;

/**
 * The two constructors fill disjoint state. The boolean one sets only orderChange and leaves the
 * type UNDEFINED with both Type fields null. The three-argument one sets the kind and both types
 * and leaves orderChange false.
 */
public class TypeChangeEvent extends AbstractChangeEvent {

    protected boolean orderChange;
    private Type type;
    private Type prevType;

    public TypeChangeEvent(boolean orderChange) {
        this.orderChange = orderChange;
    }

    public TypeChangeEvent(ChanveEventType type, Type currentType, Type prevType) {
        super(type);
        this.type = currentType;
        this.prevType = prevType;
    }

    public Type getPrevType() {
        return prevType;
    }

    public Type getType() {
        return type;
    }

    public boolean isOrderChange() {
        return orderChange;
    }
}
