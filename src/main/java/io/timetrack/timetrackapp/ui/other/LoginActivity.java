/*
 * Drives the sign-in screen: onCreate injects the user manager, binds the views and hands the
 * manager to a LoginViewModel, which answers through the Listener callbacks at the bottom that
 * toggle the spinner, show errors or finish with a result. The server field reads and writes the
 * default shared preference under DefaultUserManager.ENDPOINT_KEY. Extras from the launching
 * intent fill the fields and can call onSignIn at once, so the view model must exist before that
 * check. The remaining buttons leave the screen: one opens the password reset page in a browser,
 * the other mails the log file.
 */
package io.timetrack.timetrackapp.ui.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager;

import java.io.File;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Sign-in screen. Callers may pass "username" and "password" extras; with both given, signing in
 * starts at once. A successful sign-in returns RESULT_OK. The server field sets the address the
 * sync and sign-in clients use.
 */
public class LoginActivity extends AppCompatActivity implements LoginViewModel.Listener {

    /**
     * Filled by MainApplication.inject in onCreate; it must be set before the view model is built,
     * because the view model receives it in its constructor.
     */
    @Inject UserManager userManager;

    /**
     * Bound by ButterKnife.bind in onCreate; none of these views can be used before that call.
     */
    @BindView(R.id.email) AutoCompleteTextView emailView;
    @BindView(R.id.password) EditText passwordView;
    @BindView(R.id.progress) SpinKitView progressView;
    @BindView(R.id.error_sign_in) TextView errorTextView;
    @BindView(R.id.send_log_button) Button sendLogButton;
    @BindView(R.id.endpoint_parent) View endpointParent;
    @BindView(R.id.endpoint_text) EditText endpointTextView;
    @BindView(R.id.package_name_parent) View packageParent;
    @BindView(R.id.package_name_text) EditText packageTextView;
    @BindView(R.id.endpoint_button) Button endpointButton;

    /**
     * Created in onCreate after injection and cancelled in onDestroy.
     */
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks these fields up in the
        // inflated layout.
        setContentView(R.layout.login);
        MainApplication.inject(this);
        ButterKnife.bind(this);

        // Built only after injection, because it takes userManager; onSignIn below relies on it.
        loginViewModel = new LoginViewModel(userManager, this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the saved server, or DEFAULT_ENDPOINT when no value is stored, as after
        // onUpdateEndpoint removed the key.
        endpointTextView.setText(preferences.getString(DefaultUserManager.ENDPOINT_KEY, DefaultUserManager.DEFAULT_ENDPOINT));

        String username = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        // Each extra is copied on its own, so a caller can prefill only the email.
        if (username != null) {
            emailView.setText(username);
        }
        if (password != null) {
            passwordView.setText(password);
        }
        // isNotEmpty rejects both null and "", so a username with an empty password fills the
        // fields but waits for a tap.
        if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
            onSignIn();
        }
    }

    @Override
    protected void onDestroy() {
        loginViewModel.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.sign_in_button) public void onSignIn() {
        // Clears an earlier error before a new attempt; the failure callbacks below set it again.
        errorTextView.setText("");
        // The email is trimmed and the password is not, so spaces in a password stay part of it.
        loginViewModel.login(emailView.getText().toString().trim(), passwordView.getText().toString());
    }

    @OnClick(R.id.forgot_password_button) public void onForgotPassword() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.tracker.example/#/restore"));
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        // resolveActivity returns null when no app handles the browsable intent, and starting it
        // anyway would throw ActivityNotFoundException, so a toast shows the page address instead.
        if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
        } else {
            Toast.makeText(this, "No browser found. Open https://app.tracker.example/#/restore", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A blank address brings back the default server.
     */
    @OnClick(R.id.endpoint_button) public void onUpdateEndpoint() {
        String endpoint = endpointTextView.getText().toString().trim();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Removing the key rather than storing the default lets getString fall back to
        // DEFAULT_ENDPOINT, as onCreate does.
        if (endpoint.isEmpty()) {
            editor.remove(DefaultUserManager.ENDPOINT_KEY);
            endpointTextView.setText(DefaultUserManager.DEFAULT_ENDPOINT);
        } else {
            editor.putString(DefaultUserManager.ENDPOINT_KEY, endpoint);
        }
        // apply writes in the background; the toast reads the text field, which after a blank
        // entry already shows the default.
        editor.apply();
        Toast.makeText(this, "Server: " + endpointTextView.getText(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Mails the current log file to support through the app's file provider.
     */
    @OnClick(R.id.send_log_button) public void onSendLogs() {
        File logFile = getFileStreamPath("app.log");
        // Without a log file there is nothing to attach, so a toast replaces the mail chooser.
        if (!logFile.exists()) {
            Toast.makeText(this, "No log file", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus ".provider"; it has to match the FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", logFile);
        Intent sendIntent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"})
                .putExtra(Intent.EXTRA_SUBJECT, "Log file")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick a mail app, and FLAG_GRANT_READ_URI_PERMISSION lets that
        // app read the content URI.
        startActivity(Intent.createChooser(sendIntent, "Send Email"));
    }

    @Override
    public void onStartLogin() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessfulLogin() {
        progressView.setVisibility(View.GONE);
        // RESULT_OK is the only result this screen sets; leaving it any other way gives the caller
        // the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailedLogin(String extra) {
        progressView.setVisibility(View.GONE);
        // The error string takes extra as a format argument, so the message shows whatever detail
        // the view model passed.
        errorTextView.setText(getString(R.string.error_sign_in, extra));
    }

    @Override
    public void onBadCredentials() {
        progressView.setVisibility(View.GONE);
        errorTextView.setText(R.string.error_incorrect_password);
    }
}
