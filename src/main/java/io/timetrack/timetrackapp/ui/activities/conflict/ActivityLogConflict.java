/*
 * Shared state for an overlap in the time log: the interval that collides, its type name, the list
 * of offered resolutions and the one picked. Subclasses build the list in their own setup(). Until
 * then getResolutions() returns null, and the picked resolution starts as a NONE placeholder.
 */
package io.timetrack.timetrackapp.ui.activities.conflict;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

import java.util.List;

public abstract class ActivityLogConflict {

    protected ActivityLogInterval intersectingInterval;
    protected String intersectingTypeName;
    /**
     * Replaced through setResolution; the getter hands back this same object rather than a copy.
     */
    protected Resolution             resolution;
    protected List<Resolution>       resolutions;

    public ActivityLogConflict() {
        resolution = new Resolution();
    }

    public ActivityLogInterval getIntersectingInterval() {
        return intersectingInterval;
    }

    public String getIntersectingTypeName() {
        return intersectingTypeName;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public List<Resolution> getResolutions() {
        return resolutions;
    }

    public void setIntersectingInterval(ActivityLogInterval intersectingInterval) {
        this.intersectingInterval = intersectingInterval;
    }

    public void setIntersectingTypeName(String intersectingTypeName) {
        this.intersectingTypeName = intersectingTypeName;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }
}
