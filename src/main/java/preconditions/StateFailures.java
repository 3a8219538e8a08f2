/*
 * Throws an IllegalStateException with no message or cause, so the method never returns normally.
 */
package preconditions;

public final class StateFailures {
    public static void throwIllegalState() {
        throw new IllegalStateException();
    }
}
