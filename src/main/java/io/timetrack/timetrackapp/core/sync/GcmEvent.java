package io.timetrack.timetrackapp.core.sync;

/**
 * A push message from the server; type "sync" asks the app to sync now.
 */
public class GcmEvent {

    private final String type;

    public GcmEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
