/*
 * Throws an AssertionError whose message is the prefix followed directly by the value's string
 * form.
 */
package assertion.errors;

public final class AssertionFailures {
    public static void throwAssertionError(String prefix, Object value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new AssertionError(sb.toString());
    }
}
