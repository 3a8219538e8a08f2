/*
 * Collects the sign-up form through view binding and passes it to a SignupViewModel, which answers
 * through the Listener methods below. While a request runs, the spinner shows and the button is
 * disabled; a failure restores the button and shows the error, and success finishes with the
 * entered email and password.
 */
package io.timetrack.timetrackapp.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.databinding.SignupBinding;

import javax.inject.Inject;

/**
 * Registers a new account. On success it returns RESULT_OK with the "username" and "password" the
 * caller hands on to LoginActivity; the sign-in link returns RESULT_OK without them.
 */
public class SignupActivity extends AppCompatActivity implements SignupViewModel.Listener {

    @Inject UserManager userManager;

    private SignupBinding binding;
    private SignupViewModel signupViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before the view model is built, because the view model takes
        // userManager.
        MainApplication.inject(this);
        binding = SignupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        signupViewModel = new SignupViewModel(userManager, this);

        binding.signupButton.setOnClickListener(v -> onSignup());
        binding.signinText.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    private void onSignup() {
        binding.signupErrorText.setText("");
        // Email and names are trimmed; both passwords are passed exactly as typed.
        signupViewModel.signup(
                binding.signupEmail.getText().toString().trim(),
                binding.signupPassword.getText().toString(),
                binding.signupRepeatPassword.getText().toString(),
                binding.signupFirstName.getText().toString().trim(),
                binding.signupLastName.getText().toString().trim());
    }

    @Override
    public void onStartSignup() {
        binding.spinKit.setVisibility(View.VISIBLE);
        // Disabled so no second request starts until a callback answers; onSuccessSignup leaves it
        // disabled because the screen finishes.
        binding.signupButton.setEnabled(false);
    }

    @Override
    public void onSuccessSignup() {
        binding.spinKit.setVisibility(View.GONE);
        Intent data = new Intent()
                .putExtra("username", binding.signupEmail.getText().toString().trim())
                .putExtra("password", binding.signupPassword.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFailureSignup(String message, @StringRes int errorResId) {
        binding.spinKit.setVisibility(View.GONE);
        binding.signupButton.setEnabled(true);
        // A nonzero errorResId wins over message; 0 means no resource, and the raw message is
        // shown.
        binding.signupErrorText.setText(errorResId != 0 ? getString(errorResId) : message);
    }
}
