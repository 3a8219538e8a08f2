/*
 * Throws a NoSuchElementException with no message, so the void method never completes normally.
 */
package retrofit2;

import java.util.NoSuchElementException;

public final class f {
    public static void a() {
        throw new NoSuchElementException();
    }
}
