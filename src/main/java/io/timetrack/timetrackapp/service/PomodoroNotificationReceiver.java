package io.timetrack.timetrackapp.service;

/**
 * End-of-pomodoro alarms set by PomodoroHandlerManager; NotificationReceiver's pomodoro branch
 * shows them.
 */
public class PomodoroNotificationReceiver extends NotificationReceiver {
}
