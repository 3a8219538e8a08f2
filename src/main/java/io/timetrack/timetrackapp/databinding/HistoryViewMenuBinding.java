/*
 * Holds a single LinearLayout as a ViewBinding root; the private constructor sets it once, and
 * getRoot returns that stored view every call.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HistoryViewMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HistoryViewMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
