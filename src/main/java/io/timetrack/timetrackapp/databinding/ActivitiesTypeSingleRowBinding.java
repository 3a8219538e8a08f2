/*
 * Stores a ConstraintLayout as the root of the binding; getRoot returns exactly the instance
 * passed to the private constructor, typed as ConstraintLayout.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesTypeSingleRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitiesTypeSingleRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
