/*
 * Immutable event object carrying one email value, set at construction.
 */
package io.timetrack.timetrackapp.core.sync;

public class SyncForbiddenEvent {

    private final String email;

    public SyncForbiddenEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
