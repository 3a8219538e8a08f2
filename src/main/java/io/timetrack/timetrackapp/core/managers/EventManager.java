package io.timetrack.timetrackapp.core.managers;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface EventManager {
}
