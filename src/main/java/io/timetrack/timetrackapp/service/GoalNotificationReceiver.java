package io.timetrack.timetrackapp.service;

/**
 * Goal alert alarms set by GoalNotificationHandler; NotificationReceiver's goal branch shows them.
 */
public class GoalNotificationReceiver extends NotificationReceiver {
}
