/*
 * Binds a LinearLayout root only, and getRoot returns the same layout the private constructor
 * stored when the binding was built.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChannelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChannelListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
