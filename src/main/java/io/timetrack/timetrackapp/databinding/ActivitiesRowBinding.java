/*
 * Holds a ConstraintLayout root and returns it from getRoot; the binding carries no child view
 * fields, only the root set at construction.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitiesRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
