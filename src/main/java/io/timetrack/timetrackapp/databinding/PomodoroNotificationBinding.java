/*
 * Holds a single LinearLayout as the ViewBinding root; the private constructor stores it once, and
 * getRoot returns that same view on every call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PomodoroNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PomodoroNotificationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
