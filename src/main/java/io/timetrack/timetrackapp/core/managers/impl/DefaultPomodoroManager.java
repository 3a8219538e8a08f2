/*
 * Turns pomodoro mode on or off by editing the current user's settings and persisting the whole
 * user through the user manager, so the mode lives in user settings rather than in pomodoro
 * storage.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.PomodoroManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.repository.PomodoroRepository;

public class DefaultPomodoroManager implements PomodoroManager {

    private final ActivityManager activityManager;
    private final TypeManager typeManager;
    private final UserManager userManager;
    private final PomodoroRepository pomodoroRepository;

    public DefaultPomodoroManager(PomodoroRepository pomodoroRepository, ActivityManager activityManager,
            TypeManager typeManager, UserManager userManager) {
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.userManager = userManager;
        this.pomodoroRepository = pomodoroRepository;
    }

    private UserSettings getUserSettings() {
        return userManager.currentUser().getSettings();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The user is fetched once and that same instance is edited and saved; the settings change
        // is persisted only as part of the user save.
        User user = userManager.currentUser();
        user.getSettings().setPomodoroMode(enabled);
        userManager.save(user);
    }

}
