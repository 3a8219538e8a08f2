/*
 * Plain data holder for a notification tied to a goal: it carries an id, message text, the goal's
 * id and time, a notify time and a seconds offset. Values are filled through setters after the
 * no-argument constructor, and equality and hashing rest on a subset of them.
 */
package io.timetrack.timetrackapp.core.notification;

import java.util.Objects;

public class GoalNotification {
    private Long id;
    private String text;
    private Long goalId;
    private Long goalTime;
    private Long notifyTime;
    /**
     * Boxed, so it stays null until setSecondsAfterGoal is called.
     */
    private Integer secondsAfterGoal;

    public GoalNotification() {
    }

    /**
     * Equality compares goalId, text, notifyTime and secondsAfterGoal, but not id or goalTime, so
     * two records with different ids can be equal. goalId, text and secondsAfterGoal must be
     * non-null on this object, since they are dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GoalNotification that = (GoalNotification) o;
        return goalId.equals(that.goalId) &&
                getText().equals(that.text) &&
                Objects.equals(text, that.text) &&
                Objects.equals(notifyTime, that.notifyTime) &&
                secondsAfterGoal.equals(that.secondsAfterGoal);
    }

    public Long getGoalId() {
        return goalId;
    }

    public Long getGoalTime() {
        return goalTime;
    }

    public Long getId() {
        return id;
    }

    public Long getNotifyTime() {
        return notifyTime;
    }

    public Integer getSecondsAfterGoal() {
        return secondsAfterGoal;
    }

    public String getText() {
        return text;
    }

    /**
     * Hashes goalId, notifyTime and text, all of which are also compared in equals, so equal
     * objects get equal hashes. All three must be non-null here.
     */
    @Override
    public int hashCode() {
        int result = goalId.hashCode();
        result = 31 * result + notifyTime.hashCode();
        result = 31 * result + text.hashCode();
        return result;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

    public void setGoalTime(Long goalTime) {
        this.goalTime = goalTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNotifyTime(Long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setSecondsAfterGoal(Integer secondsAfterGoal) {
        this.secondsAfterGoal = secondsAfterGoal;
    }

    public void setText(String text) {
        this.text = text;
    }
}
