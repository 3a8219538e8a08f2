/*
 * Holds the RelativeLayout root of the fourth welcome page layout; the private constructor stores
 * it and getRoot returns it.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WelcomePageFourBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WelcomePageFourBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
