/*
 * Appends the prefix and the parameter name to the caller's builder, which changes it, then throws
 * IllegalArgumentException with its contents.
 */
package retrofit2;

public final class g {
    public static void a(StringBuilder sb, Object prefix, Object paramName) {
        sb.append(prefix);
        sb.append(paramName);
        throw new IllegalArgumentException(sb.toString());
    }
}
