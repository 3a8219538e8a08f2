/*
 * Binds a LinearLayout root and nothing else; getRoot returns the stored layout, narrowing the
 * ViewBinding return type to LinearLayout for callers.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesPomodoroButtonRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitiesPomodoroButtonRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
