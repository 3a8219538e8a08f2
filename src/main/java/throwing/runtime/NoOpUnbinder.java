/*
 * Supplies an Unbinder whose unbind has nothing to release, so it does nothing.
 */
package throwing.runtime;

import butterknife.Unbinder;

public final class NoOpUnbinder implements Unbinder {

  public NoOpUnbinder() {}

  @Override
  public void unbind() {}
}
