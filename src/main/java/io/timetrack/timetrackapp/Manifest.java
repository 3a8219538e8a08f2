/*
 * Holds an empty nested permission class that declares no constants.
 */
package io.timetrack.timetrackapp;

public final class Manifest {

    public static final class permission {
    }
}
