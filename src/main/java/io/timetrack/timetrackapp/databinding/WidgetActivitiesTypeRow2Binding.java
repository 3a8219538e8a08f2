/*
 * Holds a LinearLayout as the root of a view binding; the private constructor stores the reference
 * and getRoot returns that same view.
 */
package io.timetrack.timetrackapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetActivitiesTypeRow2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WidgetActivitiesTypeRow2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
