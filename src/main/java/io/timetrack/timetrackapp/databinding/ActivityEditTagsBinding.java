/*
 * Stores a LinearLayout root for the ViewBinding contract and returns it from getRoot, with no
 * child view references kept alongside.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditTagsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
