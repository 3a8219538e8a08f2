/*
 * Keeps a ConstraintLayout as the root of this binding, returned by getRoot typed as
 * ConstraintLayout rather than the interface's plain View.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CountdownBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
