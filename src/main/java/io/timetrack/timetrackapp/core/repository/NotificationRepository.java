/*
 * Contract for storing goal notifications: save a batch, and read them all back.
 */
package io.timetrack.timetrackapp.core.repository;

import io.timetrack.timetrackapp.core.notification.GoalNotification;

import java.util.List;

public interface NotificationRepository {


    public void save(List<GoalNotification> notifications);
    List<GoalNotification> findAll();
}
