package io.timetrack.timetrackapp.core.backend;

/**
 * Failed access token refresh.
 */

public class RefreshTokenFailureEvent {
}
