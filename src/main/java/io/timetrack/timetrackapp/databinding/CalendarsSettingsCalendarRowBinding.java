/*
 * Wraps a RelativeLayout as the root of this binding; getRoot returns that instance typed as
 * RelativeLayout, so callers can use it without casting.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CalendarsSettingsCalendarRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CalendarsSettingsCalendarRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
