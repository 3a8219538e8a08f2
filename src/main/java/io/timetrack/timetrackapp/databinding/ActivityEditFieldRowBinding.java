/*
 * Wraps a LinearLayout root for the ViewBinding interface; getRoot returns the same layout the
 * private constructor received, typed as LinearLayout.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditFieldRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditFieldRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
