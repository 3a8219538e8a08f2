/*
 * Opens the reminder settings: it inflates the layout shared with the pomodoro and countdown
 * screens, runs setupToolbar and replaces the container's content with a new
 * RemindSettingsFragment. It also declares an injected UserManager field.
 */
package io.timetrack.timetrackapp.ui.settings;

import android.os.Bundle;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import javax.inject.Inject;

/**
 * Hosts RemindSettingsFragment, which installs the toolbar itself.
 */
public class RemindSettingsActivity extends BaseActivity {

    @Inject protected UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pomodoro_settings);
        setupToolbar();

        // As with the other settings hosts, a new fragment replaces the container content on each
        // onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new RemindSettingsFragment())
                .commit();
    }
}
