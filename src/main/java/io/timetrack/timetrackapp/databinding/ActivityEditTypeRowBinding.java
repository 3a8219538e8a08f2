/*
 * Binds a LinearLayout root and exposes it through getRoot, typed as LinearLayout so callers use
 * layout methods without any cast.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTypeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditTypeRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
