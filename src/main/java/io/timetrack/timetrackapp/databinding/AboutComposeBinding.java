/*
 * Wraps a LinearLayout as the root of a view binding and returns that same stored view unchanged
 * from each getRoot call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AboutComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AboutComposeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
