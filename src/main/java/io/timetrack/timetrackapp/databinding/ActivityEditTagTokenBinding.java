/*
 * Wraps a LinearLayout as this binding's root view; getRoot hands back the same object the private
 * constructor stored in its final field.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTagTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditTagTokenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
