/*
 * Groups constants in nested classes; Extra is empty and cannot be instantiated.
 */
package io.timetrack.timetrackapp;

public class Constants {

    public static class Extra {

        private Extra() {}
    }
}
