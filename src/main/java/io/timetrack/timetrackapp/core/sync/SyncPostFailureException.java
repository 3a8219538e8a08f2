/*
 * Unchecked exception carrying a message, a cause, both, or neither, each passed straight to the
 * RuntimeException constructor.
 */
package io.timetrack.timetrackapp.core.sync;

public class SyncPostFailureException extends RuntimeException {

    public SyncPostFailureException(String message) {
        super(message);
    }

    public SyncPostFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyncPostFailureException(Throwable cause) {
        super(cause);
    }

    public SyncPostFailureException() {
    }
}
