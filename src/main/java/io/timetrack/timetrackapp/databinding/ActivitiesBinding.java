/*
 * Holds a LinearLayout as the binding's root view, and getRoot hands back that exact instance as
 * received by the private constructor.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitiesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
