/*
 * Separate ClientException subtype that callers can catch on its own, passing message and optional
 * cause to the superclass.
 */
package io.timetrack.timetrackapp.core.backend.exception;

/**
 * service client exception
 */
public class ClientConnectionException extends ClientException {

    public ClientConnectionException(String message, Throwable cause){
        super(message,cause);
    }

    public ClientConnectionException(String message){
        super(message);
    }
}
