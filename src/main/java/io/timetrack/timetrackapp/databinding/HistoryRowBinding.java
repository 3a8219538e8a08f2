/*
 * Wraps one ConstraintLayout as a ViewBinding: the private constructor stores it once, and getRoot
 * returns that same ConstraintLayout on every call.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HistoryRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HistoryRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
