/*
 * Unchecked exception with no fields or message of its own.
 */
package io.timetrack.timetrackapp.core.sync;

public class SyncDataChangedException extends RuntimeException {
}
