package io.timetrack.timetrackapp.core.backend.exception;

/**
 * Registration was refused because an account with this email exists.
 */
public class UserAlreadyExistException extends ClientException {

    public UserAlreadyExistException(String message) {
        super(message);
    }
}
