/*
 * Declares an empty abstract class with no fields or methods.
 */
package io.timetrack.timetrackapp.core;

public abstract class MainApplicationModule {

}
