/*
 * Wraps a RelativeLayout as the binding root view; getRoot returns the same layout stored by the
 * private constructor in its final field.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ArchivedRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ArchivedRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
