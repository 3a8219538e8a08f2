/*
 * Throws ArrayIndexOutOfBoundsException with a message that String.format builds from the given
 * format and arguments.
 */
package bounds.errors;

public final class IndexFailures {
    public static void throwFormattedIndexError(String format, Object[] args) {
        throw new ArrayIndexOutOfBoundsException(String.format(format, args));
    }
}
