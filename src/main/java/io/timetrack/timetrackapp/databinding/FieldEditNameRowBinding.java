/*
 * Keeps one LinearLayout as a ViewBinding root; the private constructor stores it once, and
 * getRoot returns that exact view each time.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FieldEditNameRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FieldEditNameRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
