/*
 * Keeps a LinearLayout as the root of this binding, returned unchanged by getRoot from the final
 * field set at construction.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditTodoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
