package assertion;

public final class Assert {
    /**
     * Always throws an AssertionError with the given message; catch (Exception) blocks do not
     * catch it.
     */
    public static void fail(String message) {
        throw new AssertionError(message);
    }
}
