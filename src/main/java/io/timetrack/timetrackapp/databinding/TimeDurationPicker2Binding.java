/*
 * Holds the root of the duration picker layout as a plain View; the private constructor stores it
 * and getRoot returns it.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TimeDurationPicker2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TimeDurationPicker2Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
