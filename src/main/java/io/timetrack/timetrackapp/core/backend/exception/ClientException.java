package io.timetrack.timetrackapp.core.backend.exception;

/**
 * Base of the errors a server call reports. The description is the server's own explanation,
 * when it sent one.
 */
public class ClientException extends Exception {

    private String description;

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(String message, String description, Throwable cause) {
        super(message, cause);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
