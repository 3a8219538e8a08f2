/*
 * Throws JsonSyntaxException that wraps the given cause, with a message of "Failed parsing '"
 * followed by the input, detail and suffix with no separators.
 */
package gson.errors;

import com.google.gson.JsonSyntaxException;

public final class GsonParseFailures {
    public static void throwParseFailure(Object input, Object detail, Object suffix, Throwable ex) {
        String sb = "Failed parsing '" + input + detail + suffix;
        throw new JsonSyntaxException(sb, ex);
    }
}
