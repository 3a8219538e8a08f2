/*
 * Holds the LinearLayout root of the type history layout; the private constructor stores it and
 * getRoot returns that view.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TypeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TypeHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
