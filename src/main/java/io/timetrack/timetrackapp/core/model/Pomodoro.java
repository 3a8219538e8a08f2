/*
 * Plain data object linking a pomodoro's duration and Type to its activity log and to a second log
 * kept as resumeActivity. It does not override toJson, so it returns Model's null result.
 */
package io.timetrack.timetrackapp.core.model;

public class Pomodoro extends Model {

    private ActivityLog activity;
    private long duration;
    private ActivityLog resumeActivity;
    private Type type;

    public ActivityLog getActivity() {
        return activity;
    }

    public long getDuration() {
        return duration;
    }

    public ActivityLog getResumeActivity() {
        return resumeActivity;
    }

    public Type getType() {
        return type;
    }

    public void setActivity(ActivityLog activity) {
        this.activity = activity;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setResumeActivity(ActivityLog resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
