package compose.snapshot;

import androidx.compose.runtime.snapshots.ObserverHandle;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;

public final class SnapshotObserverHandle implements ObserverHandle {

  public SnapshotObserverHandle(SnapshotObserver snapshotObserver) {}

  /**
   * The handle keeps no state, so every dispose call passes null.
   */
  @Override
  public final void dispose() {
    SnapshotObserverKt.a(null);
  }
}
