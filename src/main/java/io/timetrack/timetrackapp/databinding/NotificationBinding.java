/*
 * Wraps one LinearLayout as a ViewBinding; the private constructor sets it once, and getRoot hands
 * back that same instance every time.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NotificationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
