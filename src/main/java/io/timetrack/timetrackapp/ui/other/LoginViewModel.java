/*
 * Runs a login for a screen and reports the outcome through a Listener. login checks the inputs,
 * then either finishes an offline login at once or starts a background LoginTask. The task calls
 * UserManager.login off the main thread and maps each exception kind to a LoginResult code and
 * message. onPostExecute turns that code into one listener callback. The loginTask field is the
 * shared state: it blocks a second login while one runs and is cleared when the task ends or is
 * cancelled.
 */
package io.timetrack.timetrackapp.ui.other;

import android.os.AsyncTask;

import io.timetrack.timetrackapp.core.backend.exception.ClientConnectionException;
import io.timetrack.timetrackapp.core.backend.exception.ClientException;
import io.timetrack.timetrackapp.core.backend.exception.ClientInvalidCredentialsException;
import io.timetrack.timetrackapp.core.managers.UserManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginViewModel {
    private static final Logger LOG = LoggerFactory.getLogger(LoginViewModel.class);

    private final UserManager userManager;
    private final Listener listener;
    /**
     * Non-null only while a background login is running; login returns early while it is set, so
     * repeated taps start one request.
     */
    private LoginTask loginTask;

    public interface Listener {
        void onStartLogin();
        void onSuccessfulLogin();
        void onFailedLogin(String extra);
        void onBadCredentials();
    }

    public LoginViewModel(UserManager userManager, Listener listener) {
        this.userManager = userManager;
        this.listener = listener;
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so no result callback follows. Clearing the field
     * lets a new login start.
     */
    public void cancel() {
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    public String getUsername() {
        return userManager.currentUser() != null
                ? userManager.currentUser().getEmail()
                : null;
    }

    public void login(final String username, final String password) {
        if(loginTask != null) {
            return;
        }
        LOG.info(String.format("Login with username: %s", username));

        // An empty username or password fails at once with a message; no task starts and
        // onStartLogin is not sent.
        if (username.length() > 0 && password.length() > 0) {

            // This pair skips the task: the login call runs on the calling thread and success is
            // reported without onStartLogin.
            if(username.equals("offline") && password.equals("offline")) {
                try {
                    userManager.login(username, password);
                } catch (Exception e) {
                    // Offline login proceeds even if the login call fails
                }
                listener.onSuccessfulLogin();
                return;
            }

            loginTask = new LoginTask(username, password);
            loginTask.execute((Void) null);
        } else {
            listener.onFailedLogin("Username or password cannot be empty");
        }
    }


    public static class LoginResult {
        public enum Code {
            SUCCESS,
            FAILURE_UNEXPECTED,
            FAILURE_BAD_CREDENTIALS,
            OFFLINE
        }

        Code code;
        String extra;
    }

    /**
     * An inner class, so it reads the view model's userManager and listener and clears its
     * loginTask field.
     */
    public class LoginTask extends AsyncTask<Void, Void, LoginResult> {

        private final String username;
        private final String password;
        private Exception result;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            listener.onStartLogin();
        }

        @Override
        public LoginResult doInBackground(Void... params) {
            LoginResult returnValue = new LoginResult();

            // In Java a broader catch placed above its subclass's catch does not compile, so new
            // cases go above the broader ones.
            try {
                userManager.login(username, password);
                returnValue.code = LoginResult.Code.SUCCESS;
            } catch (ClientInvalidCredentialsException e) {
                LOG.trace("Login failed with bad credentials");
                returnValue.code = LoginResult.Code.FAILURE_BAD_CREDENTIALS;
            } catch (ClientConnectionException e) {
                this.result = e;
                LOG.trace("Login failed with ClientConnectionException", e);
                returnValue.code = LoginResult.Code.FAILURE_UNEXPECTED;
                returnValue.extra = "Error connecting to server. Check your Internet connection";
            } catch (ClientException e) {
                // The shown text comes from the cause. A message containing "Failed to connect" is
                // replaced, any other non-empty message is shown as is, and an empty or null one
                // gets a fixed fallback.
                String message = e.getCause().getMessage();
                LOG.trace("ClientException: " + message, e);
                this.result = e;
                returnValue.code = LoginResult.Code.FAILURE_UNEXPECTED;

                if (StringUtils.isNotEmpty(message)){
                    if(message.contains("Failed to connect")){
                        returnValue.extra = "Failed to connect to server. Please check your connection and try again";
                    } else {
                        returnValue.extra = message;
                    }
                } else {
                    returnValue.extra = "Unknown error. Contact us at support@helpdesk.example";
                }
            } catch (Exception e) {
                LOG.trace("Login failed with Exception", e);
                this.result = e;
                returnValue.code = LoginResult.Code.FAILURE_UNEXPECTED;
                returnValue.extra = e.getMessage();
            }

            return returnValue;
        }

        @Override
        public void onPostExecute(final LoginResult installResult) {
            // Cleared before the callbacks, so the listener may start another login from inside
            // them.
            loginTask = null;

            if (installResult.code == LoginResult.Code.SUCCESS) {
                listener.onSuccessfulLogin();
            } else if (installResult.code == LoginResult.Code.FAILURE_BAD_CREDENTIALS) {
                listener.onBadCredentials();
            } else {
                listener.onFailedLogin(installResult.extra);
            }
        }
    }
}
