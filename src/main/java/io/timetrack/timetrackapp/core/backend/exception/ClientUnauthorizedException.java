/*
 * Client exception for the unauthorized case; both constructors hand the message, and the cause
 * when given, straight to ClientException.
 */
package io.timetrack.timetrackapp.core.backend.exception;

public class ClientUnauthorizedException extends ClientException {
    public ClientUnauthorizedException(String message) {
        super(message);
    }

    public ClientUnauthorizedException(String message, Throwable cause) {
        super(message, cause);
    }
}
