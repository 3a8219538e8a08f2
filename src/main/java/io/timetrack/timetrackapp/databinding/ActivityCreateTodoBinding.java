/*
 * Holds a ComposeView as the binding root, so callers reach the Compose host view through getRoot
 * exactly as it was stored.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class ActivityCreateTodoBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private ActivityCreateTodoBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

}
