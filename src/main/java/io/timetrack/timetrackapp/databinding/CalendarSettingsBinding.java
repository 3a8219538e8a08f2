/*
 * Stores a LinearLayout root for this binding; getRoot returns it typed as LinearLayout, narrowing
 * the ViewBinding interface's View return type.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CalendarSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CalendarSettingsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
