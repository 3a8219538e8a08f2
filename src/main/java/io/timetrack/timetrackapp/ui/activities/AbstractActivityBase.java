/*
 * Empty abstract class that declares no fields, constructors or methods.
 */
package io.timetrack.timetrackapp.ui.activities;

public abstract class AbstractActivityBase {
}
