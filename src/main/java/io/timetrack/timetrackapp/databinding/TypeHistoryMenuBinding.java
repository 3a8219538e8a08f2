/*
 * Holds the root LinearLayout of a layout and returns it through getRoot to meet the ViewBinding
 * contract; the private constructor means only this class can create instances.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * @noinspection CanBeFinal
 */
public final class TypeHistoryMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TypeHistoryMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
