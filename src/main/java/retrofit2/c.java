package retrofit2;

public final class c {
    /**
     * Always throws a NullPointerException with the given message, as a view binding does when a
     * required view is missing from its layout.
     */
    public static void a(String message) {
        throw new NullPointerException(message);
    }
}
