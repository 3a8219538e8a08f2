/*
 * Holds a LinearLayout root and returns it from getRoot; the final field fixes the root for the
 * binding's whole lifetime after construction.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditStartRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityEditStartRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
