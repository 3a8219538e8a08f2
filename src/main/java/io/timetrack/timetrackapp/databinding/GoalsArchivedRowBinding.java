/*
 * Keeps one LinearLayout as a ViewBinding root; the private constructor stores it once, and
 * getRoot hands back that same view each time.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GoalsArchivedRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GoalsArchivedRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
