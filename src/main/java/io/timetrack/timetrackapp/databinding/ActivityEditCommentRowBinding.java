/*
 * Holds one LinearLayout as the root of the binding and hands it back from getRoot unchanged, with
 * no further child view fields.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditCommentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditCommentRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
