/*
 * Throws IllegalStateException whose message joins the text and both objects with no separators.
 */
package preconditions.util;

public final class StateChecks {
    public static void throwIllegalState(String msgs, Object first, Object second) {
        throw new IllegalStateException(msgs + first + second);
    }
}
