/*
 * Throws RuntimeException with message prefix plus value and the given cause.
 */
package throwing.runtime;

public final class MessageThrower {

  public static void throwWithMessage(String prefix, Object value, Throwable cause) {
    throw new RuntimeException(prefix + value, cause);
  }
}
