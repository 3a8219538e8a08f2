/*
 * Wraps a RelativeLayout as the root of a view binding: the private constructor stores it, and
 * getRoot hands back that same view.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WelcomePageOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WelcomePageOneBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
