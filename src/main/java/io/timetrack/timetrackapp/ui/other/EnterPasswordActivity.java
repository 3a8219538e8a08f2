/*
 * Asks an already known user to type their password again. onCreate builds a LoginViewModel over
 * userManager with this activity as its listener. The sign-in button passes the view model's
 * username and the typed password to login. The view model answers through the four Listener
 * callbacks: they show or hide the progress view, show an error, or, on success, post a
 * LogChangeEvent on the bus and close the screen.
 */
package io.timetrack.timetrackapp.ui.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnterPasswordActivity extends BaseActivity implements LoginViewModel.Listener {
    private static final Logger LOG = LoggerFactory.getLogger(EnterPasswordActivity.class);

    @BindView(R.id.enter_password_text) protected TextView textView;
    @BindView(R.id.enter_password_input) protected EditText passwordView;
    @BindView(R.id.enter_password_error) protected TextView errorTextView;
    @BindView(R.id.enter_password_progress) protected LinearLayout loadingView;

    private LoginViewModel loginViewModel;

    /**
     * Opens the password-restore web page. resolveActivity is checked first because startActivity
     * throws when no app can handle a browsable view intent; in that case a long toast shows the
     * address instead.
     */
    @OnClick(R.id.enter_password_forgot) public void onForgot() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.tracker.example/#/restore"));
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
        } else {
            Toast.makeText(this, "No browser found. Open https://app.tracker.example/#/restore", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The username comes from the view model, not from an input field. An empty password is passed
     * on unchanged, so checking it is left to login.
     */
    @OnClick(R.id.enter_password_sign_in) public void onSignIn() {
        String password = passwordView.getText().toString();
        loginViewModel.login(loginViewModel.getUsername(), password);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);

        MainApplication.inject(this);
        ButterKnife.bind(this);

        // Created after inject and bind, so userManager is set and the callbacks below can use the
        // bound views.
        loginViewModel = new LoginViewModel(userManager, this);

        // With a null username the prompt keeps the layout's text and the keyboard is not
        // requested.
        if (loginViewModel.getUsername() != null) {
            textView.setText(getString(R.string.sign_in_as, loginViewModel.getUsername()));
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a hint, so the system may still not show the keyboard.
            imm.showSoftInput(passwordView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onStartLogin() {
        // Only shows progress. The two failure callbacks hide it again, while success closes the
        // screen instead.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailedLogin(String errorText) {
        loadingView.setVisibility(View.GONE);
        // errorText fills the placeholder in the error_sign_in format string.
        errorTextView.setText(getString(R.string.error_sign_in, errorText));
    }

    @Override
    public void onBadCredentials() {
        loadingView.setVisibility(View.GONE);
        errorTextView.setText(R.string.error_incorrect_password);
    }

    @Override
    public void onSuccessfulLogin() {
        // Bus subscribers receive the LogChangeEvent before this screen closes.
        bus.post(new LogChangeEvent());
        finish();
    }
}
