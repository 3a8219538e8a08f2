package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.backend.exception.ClientException;
import io.timetrack.timetrackapp.core.model.User;

import java.util.Date;

/**
 * The account on this device: who it is, how it signs in, and what its account type allows.
 */
public interface UserManager {

    /**
     * The stored user, always the same instance until it is replaced by a login, signout or clear.
     */
    User currentUser();

    void save(User user);

    boolean isLoggedIn();

    void login(String username, String password) throws ClientException;

    void register(User user) throws ClientException;

    /**
     * Continues without an account: data stays on this device.
     */
    void skipLogin();

    /**
     * Ends the account session; the data on this device stays with an offline user.
     */
    void signout();

    /**
     * Forgets the user entirely, back to the state before any login.
     */
    void clear();

    boolean hasPremiumFunctionality();

    boolean isPremiumPlus();

    boolean canSync();

    /**
     * The premium expiry, or null when none is known.
     */
    Date expiresAt();

    void registerGCM();
}
