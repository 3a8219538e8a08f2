/*
 * Wraps a RelativeLayout as the binding root, with getRoot returning the stored layout typed as
 * RelativeLayout so no cast is needed.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitiesTypeRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivitiesTypeRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
