/*
 * Shows the countdown settings: it inflates the layout also used by the pomodoro and reminder
 * settings, sets up the toolbar, then puts a new CountdownSettingsFragment into the container
 * view.
 */
package io.timetrack.timetrackapp.ui.settings;

import android.os.Bundle;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

/**
 * Hosts CountdownSettingsFragment below the toolbar.
 */
public class CountdownSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pomodoro_settings);
        setupToolbar();

        // replace runs on every onCreate, so after a recreation a fresh fragment takes the
        // container's place.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CountdownSettingsFragment())
                .commit();
    }
}
