/*
 * Holds the ConstraintLayout root of the types row layout; the private constructor stores it and
 * getRoot returns it.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TypesRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TypesRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
