/*
 * Binds a LinearLayout root only; getRoot returns the stored instance typed as LinearLayout,
 * satisfying ViewBinding with a narrower return type.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditCommentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
