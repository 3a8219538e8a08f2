/*
 * Declares an interface with no methods and a shared, empty anonymous DEFAULT instance.
 */
package io.timetrack.timetrackapp.ui;

public interface AppContainer {
    AppContainer DEFAULT = new AppContainer() {
    };
}
