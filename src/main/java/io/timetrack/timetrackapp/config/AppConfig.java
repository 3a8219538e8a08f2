/*
 * A final class whose private constructor blocks instantiation and subclassing; it declares no
 * members.
 */
package io.timetrack.timetrackapp.config;

public final class AppConfig {

    private AppConfig() {
    }

}
