/*
 * Builds an IllegalArgumentException message by joining the prefix and both number/value pairs
 * with no separators, then throws it.
 */
package argument.errors;

public final class ArgumentFailures {
    public static void throwArgumentError(String prefix, int firstNumber, Object firstValue, int secondNumber, Object secondValue) {
        StringBuilder sb = new StringBuilder(prefix);
        // For example, prefix "at " with 1, "a", 2, "b" gives the message "at 1a2b".
        sb.append(firstNumber);
        sb.append(firstValue);
        sb.append(secondNumber);
        sb.append(secondValue);
        throw new IllegalArgumentException(sb.toString());
    }
}
