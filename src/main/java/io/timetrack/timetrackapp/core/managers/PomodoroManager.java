/*
 * Declares one method that turns the pomodoro feature on or off.
 */
package io.timetrack.timetrackapp.core.managers;

public interface PomodoroManager {
    void setEnabled(boolean enabled);
}
