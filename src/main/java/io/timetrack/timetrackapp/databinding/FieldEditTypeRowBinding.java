/*
 * Wraps a single LinearLayout as a ViewBinding: the private constructor sets the final field, and
 * getRoot returns it on every call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FieldEditTypeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FieldEditTypeRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
