/*
 * Stores a LinearLayout as the root of this binding and exposes it through getRoot, meeting the
 * ViewBinding contract with no child fields.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesPomodoroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitiesPomodoroBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
