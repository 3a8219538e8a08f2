/*
 * Holds one LinearLayout as the ViewBinding root; the private constructor sets it once, and
 * getRoot returns that stored view each time.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FirstSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FirstSyncBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
