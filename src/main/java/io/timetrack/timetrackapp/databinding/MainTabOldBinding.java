/*
 * Wraps one InsetsDispatcherLinearLayout as a ViewBinding: the private constructor stores it once,
 * and getRoot returns that same view, typed as InsetsDispatcherLinearLayout, every call.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pluscubed.insetsdispatcher.view.InsetsDispatcherLinearLayout;

public final class MainTabOldBinding implements ViewBinding {
  @NonNull
  private final InsetsDispatcherLinearLayout rootView;

  private MainTabOldBinding(@NonNull InsetsDispatcherLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InsetsDispatcherLinearLayout getRoot() {
    return rootView;
  }
}
