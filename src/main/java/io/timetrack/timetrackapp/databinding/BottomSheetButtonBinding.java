/*
 * Uses a lone Button as the whole binding root, returning from getRoot the same button the
 * constructor received.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private BottomSheetButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

}
