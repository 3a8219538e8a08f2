/*
 * Binds a single LinearLayout as root, and getRoot returns that stored instance typed as
 * LinearLayout for direct use by callers.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTagRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditTagRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
