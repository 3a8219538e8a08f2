/*
 * Appends the path to the caller's builder, which changes that builder, then throws
 * IllegalStateException with the builder's full contents.
 */
package preconditions.vendor.gson.stream;

public final class JsonStreamFailures {
    public static void throwIllegalState(StringBuilder builder, Object path) {
        builder.append(path);
        throw new IllegalStateException(builder.toString());
    }
}
