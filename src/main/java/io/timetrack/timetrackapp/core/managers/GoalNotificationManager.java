/*
 * Declares reading goal notifications, either one by goal id or all of them, and saving a list of
 * them.
 */
package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.notification.GoalNotification;

import java.util.List;

public interface GoalNotificationManager {
    GoalNotification findGoalNotification(Long goalId);

    List<GoalNotification> findGoalNotifications();

    void saveGoalNotifications(List<GoalNotification> goalNotifications);
}
