/*
 * Shows a static restore-password layout whose skip button only closes the screen; there is no
 * view model or network call.
 */
package io.timetrack.timetrackapp.ui.other;

import android.os.Bundle;

import butterknife.OnClick;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

public class RestorePasswordActivity extends BaseActivity {
    @OnClick(R.id.skip_button) public void onSkip() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password);
    }
}
