/*
 * Throws a checked IOException whose message is the prefix followed by the value's string form; a
 * null value appends "null".
 */
package okio.internal;

import java.io.IOException;

public final class d {
    public static void a(String prefix, Object value) throws IOException {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new IOException(sb.toString());
    }
}
