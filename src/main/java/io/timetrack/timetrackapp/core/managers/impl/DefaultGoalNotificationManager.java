/*
 * Caches goal notifications in memory after the first load from the notification repository, so
 * later reads and lookups by id use the cached list instead of storage. Saving writes the given
 * list through the repository and then makes that same list the cache.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.notification.GoalNotification;
import io.timetrack.timetrackapp.core.repository.NotificationRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultGoalNotificationManager implements GoalNotificationManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultGoalNotificationManager.class);

    /**
     * Null until the first read or save; nothing shown here clears it, so once filled it is not
     * reloaded from the repository.
     */
    private List<GoalNotification> cachedGoalNotifications;
    private NotificationRepository notificationRepository;

    public DefaultGoalNotificationManager(NotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    @Override
    public GoalNotification findGoalNotification(Long id) {
        // Goes through findGoalNotifications so the first lookup also fills the cache; linear scan
        // that returns null when no id matches.
        for (GoalNotification goalNotification : findGoalNotifications()) {
            if (goalNotification.getId().equals(id)) {
                return goalNotification;
            }
        }
        return null;
    }

    @Override
    public List<GoalNotification> findGoalNotifications() {
        if (cachedGoalNotifications == null) {
            cachedGoalNotifications = notificationRepository.findAll();

        }
        return cachedGoalNotifications;
    }

    @Override
    public void saveGoalNotifications(List<GoalNotification> cachedGoalNotifications) {
        notificationRepository.save(cachedGoalNotifications);
        // Assigned after the save call, so if the repository throws, the previous cache stays in
        // place.
        this.cachedGoalNotifications = cachedGoalNotifications;
    }
}
