/*
 * Holds a root that is itself a TimeDurationPicker from the valuepicker library, so getRoot gives
 * the picker widget directly, with no surrounding container.
 */
package io.timetrack.timetrackapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import mobi.upod.valuepicker.TimeDurationPicker;

public final class TimeDurationPickerDialog2Binding implements ViewBinding {
  @NonNull
  private final TimeDurationPicker rootView;

  private TimeDurationPickerDialog2Binding(@NonNull TimeDurationPicker rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TimeDurationPicker getRoot() {
    return rootView;
  }
}
