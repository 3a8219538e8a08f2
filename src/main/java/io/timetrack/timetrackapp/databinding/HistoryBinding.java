/*
 * Wraps a single LinearLayout as a ViewBinding; the private constructor stores it, and getRoot
 * returns that same view every time.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
