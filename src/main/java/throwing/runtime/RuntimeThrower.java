/*
 * Throws RuntimeException carrying the given message and the given cause.
 */
package throwing.runtime;

public final class RuntimeThrower {

  public static void throwRuntime(String message, Throwable cause) {
    throw new RuntimeException(message, cause);
  }
}
