/*
 * Holds a LinearLayout as the binding root and returns it from getRoot, with no other view
 * references kept in the binding.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DailyEntryMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DailyEntryMarkerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
