/*
 * Keeps a single LinearLayout as the ViewBinding root; the private constructor stores it, and
 * getRoot returns that same view every call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GoalsArchivedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GoalsArchivedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
