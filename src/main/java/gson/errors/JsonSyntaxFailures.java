/*
 * Throws JsonSyntaxException whose message joins the prefix, the int and both objects with no
 * separators.
 */
package gson.errors;

import com.google.gson.JsonSyntaxException;

public final class JsonSyntaxFailures {
    public static void throwSyntaxError(String prefix, int value, Object obj, Object obj2) {
        StringBuilder sb = new StringBuilder(prefix);
        // For example, prefix "x " with 3, "a", "b" gives "x 3ab".
        sb.append(value);
        sb.append(obj);
        sb.append(obj2);
        throw new JsonSyntaxException(sb.toString());
    }
}
