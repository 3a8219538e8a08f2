/*
 * Holds a RelativeLayout as the binding root; getRoot returns it unchanged, and the final field
 * keeps it fixed after construction.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChannelRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ChannelRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
