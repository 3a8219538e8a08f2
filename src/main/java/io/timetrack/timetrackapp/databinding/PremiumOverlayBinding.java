/*
 * Wraps one RelativeLayout as a ViewBinding: the private constructor stores it once, and getRoot
 * returns that same RelativeLayout every time.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PremiumOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private PremiumOverlayBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
