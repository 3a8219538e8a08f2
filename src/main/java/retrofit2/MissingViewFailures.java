package retrofit2;

public final class MissingViewFailures {
    /**
     * Always throws a NullPointerException with the given message, as a view binding does when a
     * required view is missing from its layout.
     */
    public static void throwMissingView(String message) {
        throw new NullPointerException(message);
    }
}
