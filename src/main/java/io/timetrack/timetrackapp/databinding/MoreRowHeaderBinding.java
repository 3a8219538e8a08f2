/*
 * Wraps a single LinearLayout as a ViewBinding; the private constructor stores it once, and
 * getRoot returns that same view each call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MoreRowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MoreRowHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
