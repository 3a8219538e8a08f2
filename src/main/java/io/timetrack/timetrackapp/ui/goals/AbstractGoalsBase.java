/*
 * Declares an empty abstract base type with no fields or methods.
 */
package io.timetrack.timetrackapp.ui.goals;

public abstract class AbstractGoalsBase {
}
