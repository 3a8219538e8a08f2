/*
 * Shows a screen titled with the available-notifications string whose content is the
 * activity_notification_channels layout, on top of BaseActivity.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.os.Bundle;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

public class NotificationChannelsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.available_notifications);
        setContentView(R.layout.activity_notification_channels);
    }
}
