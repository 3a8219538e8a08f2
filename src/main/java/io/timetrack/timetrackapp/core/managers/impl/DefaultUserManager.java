/*
 * Manages the app's single current user. It loads the user lazily from Prefser preferences under
 * "user", or creates an unsaved offline user, and caches it in the user field. Every change is
 * written back through save. login and register call the backend through Retrofit, turn HTTP codes
 * into ClientException subclasses, and copy the returned tokens onto the cached user; register
 * then logs in with the same credentials. Methods that touch the cached user lock the manager, but
 * login and register make their network calls outside that lock.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.content.Context;
import android.os.Build;

import com.github.pwittchen.prefser.library.Prefser;

import io.timetrack.timetrackapp.core.backend.AuthorizationClient;
import io.timetrack.timetrackapp.core.backend.JWTResponse;
import io.timetrack.timetrackapp.core.backend.exception.ClientConnectionException;
import io.timetrack.timetrackapp.core.backend.exception.ClientException;
import io.timetrack.timetrackapp.core.backend.exception.ClientInvalidCredentialsException;
import io.timetrack.timetrackapp.core.backend.exception.UserAlreadyExistException;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Device;
import io.timetrack.timetrackapp.core.model.License;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.core.sync.RegisterClient;
import io.timetrack.timetrackapp.core.sync.SyncServiceGenerator;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Keeps the user as JSON in the preferences (through Prefser) and its settings in the same
 * preferences. Premium rights come only from the account type and expiry that the server or the
 * store has set on the user.
 */
public class DefaultUserManager implements UserManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultUserManager.class);

    /**
     * Key under which save writes the whole User. isLoggedIn tests this key and clear removes it.
     */
    private static final String USER_KEY = "user";
    /**
     * Preference that holds the server's base URL; the login screen can change it.
     */
    public static final String ENDPOINT_KEY = "endpoint";
    public static final String DEFAULT_ENDPOINT = "http://localhost:8080/";

    private final Context context;
    private final AuthorizationClient authorizationClient;
    private final Prefser prefser;
    /**
     * Cached current user, guarded by this object's monitor. It is null until the first
     * currentUser call and again after clear.
     */
    private User user;

    @Inject
    public DefaultUserManager(Context context, DatabaseHelper databaseHelper, AuthorizationClient authorizationClient, Prefser prefser) {
        this.context = context;
        this.authorizationClient = authorizationClient;
        this.prefser = prefser;
    }

    /**
     * Before any login the user is an unsaved offline one, so settings can be read everywhere.
     */
    @Override
    public synchronized User currentUser() {
        // The user is loaded only once, so later calls return the same instance. Callers change it
        // in place and then call save.
        if (user == null) {
            User stored = prefser.contains(USER_KEY) ? prefser.get(USER_KEY, User.class, null) : null;
            if (stored == null) {
                stored = new User();
                stored.setOffline(true);
            }
            // Settings are always rebuilt from the live preferences, replacing any settings held
            // in the stored JSON.
            stored.setSettings(new UserSettings(prefser));
            user = stored;
        }
        return user;
    }

    @Override
    public synchronized void save(User user) {
        // The passed object becomes the cache even if it is a different instance from the one
        // currentUser returned.
        this.user = user;
        if (user.getSettings() == null) {
            user.setSettings(new UserSettings(prefser));
        }
        prefser.put(USER_KEY, user);
    }

    @Override
    public boolean isLoggedIn() {
        // True after any save, including skipLogin and signout; only clear makes it false again.
        return prefser.contains(USER_KEY);
    }

    @Override
    public void login(String username, String password) throws ClientException {
        Response<JWTResponse> response;
        try {
            // execute runs the call on the calling thread. An IOException, such as no connection
            // or a timeout, becomes a ClientConnectionException.
            response = authorizationClient.getToken(username, password).execute();
        } catch (IOException e) {
            throw new ClientConnectionException(e.getMessage(), e);
        }
        // This check runs before the success test, so 400, 401 and 403 all report bad credentials
        // rather than a generic failure.
        if (response.code() == 400 || response.code() == 401 || response.code() == 403) {
            throw new ClientInvalidCredentialsException("Invalid username or password");
        }
        JWTResponse jwt = response.body();
        // Any other non-2xx code, or a 2xx with no body, fails with errorOf's text. For example, a
        // 500 with an empty error body gives "Server error 500".
        if (!response.isSuccessful() || jwt == null) {
            String error = errorOf(response);
            throw new ClientException("Login failed", error, new IOException(error));
        }
        // The lock is taken only for the update, so the network call above does not block other
        // synchronized methods.
        synchronized (this) {
            User user = currentUser();
            user.setEmail(username);
            // The password is not kept in preferences. Revision and lastSync are reset to 0 for
            // the newly logged-in account.
            user.setPassword(null);
            user.setGuid(jwt.getGuid());
            user.setAccessToken(jwt.getAccessToken());
            user.setRefreshToken(jwt.getRefreshToken());
            user.setOffline(false);
            user.setRevision(0);
            user.setLastSync(0);
            save(user);
        }
        LOG.debug("Logged in: {}", username);
    }

    @Override
    public void register(User newUser) throws ClientException {
        Map<String, Object> request = new HashMap<>();
        request.put("email", newUser.getEmail());
        request.put("password", newUser.getPassword());
        request.put("firstName", newUser.getFirstName());
        request.put("lastName", newUser.getLastName());
        // The service is built on each call against endpoint(), so a changed endpoint preference
        // applies to the next registration.
        RegisterClient client = SyncServiceGenerator.createAnonymousService(RegisterClient.class, endpoint());
        Response<Map> response;
        try {
            response = client.register(request).execute();
        } catch (IOException e) {
            throw new ClientConnectionException(e.getMessage(), e);
        }
        // A 409 is checked before isSuccessful so it maps to UserAlreadyExistException.
        if (response.code() == 409) {
            throw new UserAlreadyExistException("User with such email already exists");
        }
        if (!response.isSuccessful()) {
            String error = errorOf(response);
            throw new ClientException("Registration failed", error, new IOException(error));
        }
        // If this login throws, the account already exists on the server but the names below are
        // not stored locally.
        login(newUser.getEmail(), newUser.getPassword());
        synchronized (this) {
            User user = currentUser();
            user.setFirstName(newUser.getFirstName());
            user.setLastName(newUser.getLastName());
            save(user);
        }
    }

    /**
     * Reads the error body as text and ignores read failures. It falls back to "Server error
     * <code>" when the body is missing or empty. string() consumes the body, so it is read only
     * once per response.
     */
    private static String errorOf(Response<?> response) {
        String body = null;
        try {
            if (response.errorBody() != null) {
                body = response.errorBody().string();
            }
        } catch (IOException ignored) {
        }
        return body != null && !body.isEmpty() ? body : "Server error " + response.code();
    }

    private String endpoint() {
        // Reads the plain SharedPreferences string directly and uses DEFAULT_ENDPOINT when no
        // value is set.
        return prefser.getPreferences().getString(ENDPOINT_KEY, DEFAULT_ENDPOINT);
    }

    @Override
    public synchronized void skipLogin() {
        User user = currentUser();
        user.setOffline(true);
        save(user);
    }

    /**
     * The same instance stays current, now offline, with its pomodoro and reminder settings. The
     * account's rights go with the account.
     */
    @Override
    public synchronized void signout() {
        User user = currentUser();
        user.setOffline(true);
        user.setEmail(null);
        user.setPassword(null);
        user.setFirstName(null);
        user.setLastName(null);
        user.setGuid(null);
        user.setAccessToken(null);
        user.setRefreshToken(null);
        user.setRevision(0);
        user.setLastSync(0);
        // With a FREE type and expiration 0, hasPremiumFunctionality is false until a new account
        // sets these fields.
        user.setAccountType(User.AccountType.FREE);
        user.setExpiration(0);
        user.setPermissions(new ArrayList<>());
        user.setLicense(new License());
        save(user);
    }

    @Override
    public synchronized void clear() {
        // Both the stored and the cached user are dropped, so the next currentUser call builds a
        // fresh offline user.
        prefser.remove(USER_KEY);
        user = null;
    }

    @Override
    public boolean hasPremiumFunctionality() {
        User user = currentUser();
        // Any paid type qualifies, and so does a FREE account whose expiration is still ahead. For
        // example, FREE expiring in an hour gives true, and false once that hour passes.
        return user.getAccountType() != User.AccountType.FREE || isNotExpired(user);
    }

    @Override
    public boolean isPremiumPlus() {
        User.AccountType type = currentUser().getAccountType();
        return type == User.AccountType.PREMIUM_PLUS || type == User.AccountType.PREMIUM_PLUS_NO_SYNC;
    }

    @Override
    public boolean canSync() {
        User user = currentUser();
        User.AccountType type = user.getAccountType();
        // A user must be online to sync. FREE and PREMIUM_PLUS_NO_SYNC accounts sync only while
        // their expiration is still in the future.
        return !user.isOffline()
                && (type == User.AccountType.PREMIUM || type == User.AccountType.PREMIUM_PLUS || isNotExpired(user));
    }

    private static boolean isNotExpired(User user) {
        // Expiration is in epoch milliseconds, so a value of 0 always counts as expired.
        return user.getExpiration() > System.currentTimeMillis();
    }

    @Override
    public Date expiresAt() {
        long expiration = currentUser().getExpiration();
        // A value of 0 or less means no expiry date and gives null.
        return expiration > 0 ? new Date(expiration) : null;
    }

    /**
     * Records this device on the user, with the push token that the GCM registration stored, so
     * the next sync reports it to the server.
     */
    @Override
    public synchronized void registerGCM() {
        User user = currentUser();
        // An existing device keeps its guid, so repeated calls keep the same device identity.
        Device device = user.getDevice() != null ? user.getDevice() : new Device();
        if (device.getGuid() == null) {
            device.setGuid(UuidUtils.randomUUID());
        }
        device.setModel(Build.MODEL);
        device.setName(Build.MANUFACTURER + " " + Build.DEVICE);
        // The token is read from the "<package>-gcm" preferences under "registration_id". It is
        // null if nothing has been stored there.
        device.setDeviceToken(context.getSharedPreferences(context.getPackageName() + "-gcm", Context.MODE_PRIVATE)
                .getString("registration_id", null));
        user.setDevice(device);
        save(user);
    }
}
