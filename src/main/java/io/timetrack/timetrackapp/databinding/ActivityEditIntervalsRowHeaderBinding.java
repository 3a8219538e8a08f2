/*
 * Keeps a LinearLayout as the root view of this binding, returned by getRoot typed as LinearLayout
 * instead of the interface's View.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditIntervalsRowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditIntervalsRowHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
