/*
 * Keeps an InsetsDispatcherFrameLayout as the binding root; getRoot returns that exact instance,
 * typed as the frame layout class so callers need no cast.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pluscubed.insetsdispatcher.view.InsetsDispatcherFrameLayout;

public final class ActivityMainContentBinding implements ViewBinding {
  @NonNull
  private final InsetsDispatcherFrameLayout rootView;

  private ActivityMainContentBinding(@NonNull InsetsDispatcherFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InsetsDispatcherFrameLayout getRoot() {
    return rootView;
  }

}
