/*
 * Throws IllegalArgumentException whose message joins prefix, suffix and index.
 */
package throwing.args;

public final class ArgumentThrower {

  public static void throwIllegalArgument(Object prefix, Object suffix, int index) {
    // The leading empty string makes each operand join as text, with null printed as "null".
    throw new IllegalArgumentException("" + prefix + suffix + index);
  }
}
