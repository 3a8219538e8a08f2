/*
 * Validates signup form input and registers the user on a background AsyncTask, reporting progress
 * and outcome through a Listener. The signupTask field doubles as an in-flight guard: it is set
 * when a task starts and cleared in onPostExecute, so calls made meanwhile are ignored.
 * doInBackground turns the register outcome or exception into a SignupResult code and message.
 * onPostExecute then maps that result to onSuccessSignup or onFailureSignup.
 */
package io.timetrack.timetrackapp.ui.other;

import android.os.AsyncTask;

import androidx.annotation.StringRes;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.backend.exception.ClientException;
import io.timetrack.timetrackapp.core.backend.exception.ClientInvalidCredentialsException;
import io.timetrack.timetrackapp.core.backend.exception.UserAlreadyExistException;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.User;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignupViewModel {

    private static final Logger LOG = LoggerFactory.getLogger(SignupViewModel.class);

    private final Listener listener;

    private final UserManager userManager;
    /**
     * Non-null exactly while a registration is running.
     */
    private SignupTask signupTask;

    public SignupViewModel(UserManager userManager, Listener listener) {
        this.userManager = userManager;
        this.listener = listener;

    }

    /**
     * Checks run in a fixed order and only the first failure is reported. StringUtils.isBlank
     * treats null, empty and whitespace-only text as missing. Names are not validated at all.
     */
    public void signup(String email, String password, String repeatPassword, String firstName, String lastName) {
        if (signupTask != null) {
            return;
        }

        if (StringUtils.isBlank(email)) {
            listener.onFailureSignup("Email is register", R.string.error_field_required);
            return;
        }

        if (StringUtils.isBlank(password)) {
            listener.onFailureSignup("Password is register", R.string.error_password_register);
            return;
        }

        // Exact, case-sensitive comparison; a null repeatPassword counts as a mismatch because
        // password is already known to be non-null here.
        if (!password.equals(repeatPassword)) {
            listener.onFailureSignup("Password and Repeat Password do not match", R.string.error_password_mismatch);
            return;
        }

        final User user = new User();
        user.setEmail(email);
        user.setPassword(password);
        user.setFirstName(firstName);
        user.setLastName(lastName);

        signupTask = new SignupTask(user);
        // execute calls onPreExecute on the current thread before the background work starts.
        signupTask.execute((Void) null);
    }


    public class SignupTask extends AsyncTask<Void, Void, SignupResult> {

        private final User user;

        /**
         * Holds the caught exception only in the two unexpected-failure branches; it stays null on
         * success and on the specific failures.
         */
        private Exception result;

        public SignupTask(User user) {
            this.user = user;
        }

        @Override
        public void onPreExecute() {
            listener.onStartSignup();
        }

        /**
         * The specific exception types are caught before ClientException and Exception, so
         * whichever catch matches first decides the code. Every branch sets result.code.
         */
        @Override
        public SignupResult doInBackground(Void... params) {
            final SignupResult result = new SignupResult();
            try {
                userManager.register(user);
                result.code = SignupResult.Code.SUCCESS;
            } catch (ClientInvalidCredentialsException e) {
                LOG.debug("ClientException: " + e);
                result.code = SignupResult.Code.FAILURE_BAD_CREDENTIALS;
                result.extra = "Invalid email or password";
            } catch (UserAlreadyExistException e) {
                LOG.debug("ClientException: " + e);
                result.code = SignupResult.Code.USER_ALREADY_EXISTS;
            } catch (ClientException e) {
                // The detail comes from the cause's message first, then the description, then the
                // message, then "Unknown error". If the cause exists but has a null message,
                // errorDetail is null and the generic contact text below is used.
                final String errorDetail;
                if (e.getCause() != null) {
                    errorDetail = e.getCause().getMessage();
                } else if (e.getDescription() != null) {
                    errorDetail = e.getDescription();
                } else if (e.getMessage() != null) {
                    errorDetail = e.getMessage();
                } else {
                    errorDetail = "Unknown error";
                }
                LOG.debug("ClientException: " + errorDetail);
                this.result = e;
                result.code = SignupResult.Code.FAILURE_UNEXPECTED;
                if (StringUtils.isNotEmpty(errorDetail)) {
                    // For example, a cause message of "Failed to connect to host" is replaced by
                    // the friendlier connection text, while any other detail is shown verbatim.
                    if (errorDetail.contains("Failed to connect")) {
                        result.extra = "Failed to connect to server. Please check your connection and try again";
                    } else {
                        result.extra = errorDetail;
                    }
                } else {
                    result.extra = "Unknown error. Contact us at support@helpdesk.example";
                }
            } catch (Exception e) {
                LOG.debug("Exception: " + e.getMessage());
                this.result = e;
                result.code = SignupResult.Code.FAILURE_UNEXPECTED;
                // Falls back to "Unknown error" when the exception has no message.
                result.extra = e.getMessage() != null ? e.getMessage() : "Unknown error";
            }
            return result;
        }

        @Override
        public void onPostExecute(SignupResult result) {
            // The guard is cleared before the listener runs, so the listener can start another
            // signup right away.
            signupTask = null;
            if (result.code == SignupResult.Code.SUCCESS) {
                listener.onSuccessSignup();
            } else if (result.code == SignupResult.Code.USER_ALREADY_EXISTS) {
                listener.onFailureSignup("User with such email already exists", R.string.msg_user_already_exists);
            } else {
                // Every other code, including FAILURE_BAD_CREDENTIALS, passes its extra message
                // with resource id 0.
                listener.onFailureSignup(result.extra, 0);
            }
        }

    }

    /**
     * Fields are package-private and are set only by doInBackground.
     */
    public static class SignupResult {
        Code code;
        String extra;

        public enum Code {
            SUCCESS,
            FAILURE_UNEXPECTED,
            FAILURE_BAD_CREDENTIALS,
            USER_ALREADY_EXISTS
        }
    }


    /**
     * Callbacks arrive on the thread that runs the AsyncTask callbacks. An errorResId of 0 means
     * no string resource goes with the message.
     */
    public interface Listener {
        void onStartSignup();

        void onSuccessSignup();

        void onFailureSignup(final String message, @StringRes int errorResId);
    }

}
