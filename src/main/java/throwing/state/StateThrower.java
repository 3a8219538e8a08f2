/*
 * Throws IllegalStateException whose message is prefix followed by value.
 */
package throwing.state;

public final class StateThrower {

  public static void throwIllegalState(String prefix, Object value) {
    String message = prefix + value;
    throw new IllegalStateException(message);
  }
}
