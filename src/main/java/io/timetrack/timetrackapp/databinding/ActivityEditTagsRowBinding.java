/*
 * Holds a ConstraintLayout as the binding root; getRoot returns exactly that instance, narrowing
 * the return type from View to ConstraintLayout for callers.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTagsRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityEditTagsRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
