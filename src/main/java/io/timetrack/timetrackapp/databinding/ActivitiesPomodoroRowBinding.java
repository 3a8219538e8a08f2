/*
 * Keeps a ConstraintLayout as the binding root; getRoot returns that same instance, and the
 * override's return type is narrowed from View to ConstraintLayout.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesPomodoroRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitiesPomodoroRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
