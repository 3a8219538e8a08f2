/*
 * Stores a LinearLayout as the binding root; getRoot returns it directly, and the field is final,
 * so the root never changes after construction.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditIntervalsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditIntervalsRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
