/*
 * Wraps one ConstraintLayout as a ViewBinding: the private constructor stores it once, and getRoot
 * returns that same ConstraintLayout each time it is called.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PomodoroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PomodoroBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
