package compose.snapshot;

import androidx.compose.runtime.snapshots.ObserverHandle;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;

public final class SnapshotObserverHandle implements ObserverHandle {

  private final SnapshotObserver snapshotObserver;

  public SnapshotObserverHandle(SnapshotObserver snapshotObserver) {
    this.snapshotObserver = snapshotObserver;
  }

  /**
   * The handle keeps the observer it was created with and passes it on dispose.
   */
  @Override
  public final void dispose() {
    SnapshotObserverKt.a(snapshotObserver);
  }
}
