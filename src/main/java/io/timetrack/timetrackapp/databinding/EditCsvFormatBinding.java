/*
 * Stores a LinearLayout as the root of this binding and returns it from getRoot, keeping no child
 * view fields alongside it.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EditCsvFormatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EditCsvFormatBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
