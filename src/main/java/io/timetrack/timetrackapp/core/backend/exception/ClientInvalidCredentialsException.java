/*
 * Another ClientException subtype, distinct from the connection one; both constructors forward
 * message and optional cause unchanged.
 */
package io.timetrack.timetrackapp.core.backend.exception;

/**
 * service client exception.
 */
public class ClientInvalidCredentialsException extends ClientException {

    public ClientInvalidCredentialsException(String message, Throwable cause){
        super(message,cause);
    }

    public ClientInvalidCredentialsException(String message){
        super(message);
    }
}
