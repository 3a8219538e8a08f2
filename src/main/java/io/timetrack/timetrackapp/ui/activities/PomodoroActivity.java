/*
 * Hosts the full screen pomodoro view and finishes itself as soon as the ActivityManager reports
 * no active pomodoro. It checks on every resume and on every LogChangeEvent from the bus, so
 * ending the pomodoro anywhere in the app closes this screen.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.os.Bundle;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the active pomodoro full screen in a PomodoroFragment, and closes once no pomodoro
 * is active.
 */
public class PomodoroActivity extends BaseActivity {

    @Inject
    protected ActivityManager activityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a first creation, because after recreation the fragment
        // manager restores it into the container; replacing it again would drop its restored
        // state.
        setContentView(R.layout.pomodoro);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new PomodoroFragment())
                    .commit();
        }
        // Registration here pairs with unregistering in onDestroy, so log changes keep arriving
        // while the activity is paused or stopped, not only while it is in front.
        bus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches a pomodoro that ended before this activity came to the front, for example one
        // finished while the app was in the background.
        closeIfDone();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs the check and finish() on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogChange(LogChangeEvent event) {
        closeIfDone();
    }

    private void closeIfDone() {
        if (!activityManager.hasActivePomodoros()) {
            finish();
        }
    }
}
