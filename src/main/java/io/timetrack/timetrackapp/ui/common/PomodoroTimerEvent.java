/*
 * Type with no fields; an instance carries only its class.
 */
package io.timetrack.timetrackapp.ui.common;

public class PomodoroTimerEvent {

}
