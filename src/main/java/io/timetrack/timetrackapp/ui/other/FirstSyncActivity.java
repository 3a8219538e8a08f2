/*
 * Shows a first-sync screen that starts syncing as soon as it is created. onCreate injects the
 * four managers, binds the views, builds a FirstSyncViewModel with this activity as listener, and
 * calls startSync. The view model's callbacks drive the screen: a start shows progress and hides
 * the error and buttons, progress updates fill the status text, a finish invalidates caches and
 * closes with RESULT_OK, and an error reveals retry and logout. Retry starts the sync again;
 * logout clears the user and closes without setting a result.
 */
package io.timetrack.timetrackapp.ui.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.sync.SyncManager;
import io.timetrack.timetrackapp.utils.EventUtils;

import javax.inject.Inject;

public class FirstSyncActivity extends Activity implements FirstSyncViewModel.Listener {
    private FirstSyncViewModel viewModel;

    @Inject protected UserManager userManager;
    @Inject protected SyncManager syncManager;
    @Inject protected TypeManager typeManager;
    @Inject protected ActivityManager activityManager;

    @BindView(R.id.sync_progress) protected LinearLayout loadingView;
    @BindView(R.id.sync_progress_text) protected TextView textView;
    @BindView(R.id.error_sync) protected TextView errorView;
    @BindView(R.id.retry_button) protected Button retryButton;
    @BindView(R.id.logout_button) protected Button logoutButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_sync);

        MainApplication.getInstance();
        MainApplication.inject(this);
        ButterKnife.bind(this);

        // Created after inject and bind, because the constructor takes the injected managers and
        // the callbacks touch the bound views.
        viewModel = new FirstSyncViewModel(userManager, syncManager, typeManager, activityManager, this);
        viewModel.startSync();
    }

    @Override public void onStartSync() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
    }

    @Override
    public void progressUpdated(@StringRes int id, Object[] args) {
        if (args.length > 0) {
            textView.setText(getString(id, args));
        } else {
            textView.setText(getString(id));
        }
    }

    @Override public void onFinishSync() {
        loadingView.setVisibility(View.GONE);
        // Caches are invalidated before finish, so data read after this screen closes is loaded
        // again and not served from the pre-sync cache.
        viewModel.onSyncFinished();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override public void onSyncError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.retry_button) protected void onRetry() {
        // startSync does nothing while a task is still running, so repeated taps cannot start
        // parallel syncs.
        viewModel.startSync();
    }

    @OnClick(R.id.logout_button) protected void onLogout() {
        // The result is never set on this path, so the caller receives RESULT_CANCELED rather than
        // RESULT_OK.
        viewModel.logout();
        EventUtils.trackEvent("logout");
        finish();
    }
}
