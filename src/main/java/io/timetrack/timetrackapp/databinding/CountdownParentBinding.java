/*
 * Stores a ConstraintLayout root for the ViewBinding contract; getRoot hands back exactly that
 * instance from the final field set at construction time.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CountdownParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CountdownParentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
