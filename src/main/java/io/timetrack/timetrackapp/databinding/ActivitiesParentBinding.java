/*
 * Keeps one LinearLayout as the binding root; getRoot returns it, typed as LinearLayout rather
 * than View, so callers need no cast.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitiesParentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
