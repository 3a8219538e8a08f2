/*
 * Throws IllegalArgumentException whose message is the text joined with the value; ImmutableSets
 * uses it for duplicate elements.
 */
package preconditions;

public final class ArgumentChecks {
    public static void throwIllegalArgument(String msgs, Object value) {
        throw new IllegalArgumentException(msgs + value);
    }
}
