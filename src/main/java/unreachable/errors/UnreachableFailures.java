/*
 * Throws an AssertionError with no message, so the method never returns and no code after a call
 * to it runs.
 */
package unreachable.errors;

public final class UnreachableFailures {
    public static void throwUnreachable() {
        throw new AssertionError();
    }
}
