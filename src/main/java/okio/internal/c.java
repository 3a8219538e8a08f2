/*
 * Throws a checked IOException whose message is the prefix followed immediately by the int in
 * decimal.
 */
package okio.internal;

import java.io.IOException;

public final class c {
    public static void a(String prefix, int value) throws IOException {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new IOException(sb.toString());
    }
}
