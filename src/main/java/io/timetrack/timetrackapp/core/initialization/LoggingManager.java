/*
 * Declares an empty class with no state and no behaviour.
 */
package io.timetrack.timetrackapp.core.initialization;

public class LoggingManager {
}
