/*
 * Binds one LinearLayout as root, handing it back from getRoot exactly as the private constructor
 * stored it in its final field.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DateTimePickerDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DateTimePickerDateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
