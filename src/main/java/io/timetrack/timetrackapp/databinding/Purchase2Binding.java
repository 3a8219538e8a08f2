/*
 * Holds a single LinearLayout as a ViewBinding root; the private constructor sets it once, and
 * getRoot returns that view each call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Purchase2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Purchase2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
