/*
 * Stores a FrameLayout as the root of a view binding, set once by the private constructor and
 * returned by getRoot.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetGoalsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WidgetGoalsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
