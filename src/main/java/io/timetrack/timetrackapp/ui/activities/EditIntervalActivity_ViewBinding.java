package io.timetrack.timetrackapp.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds EditIntervalActivity's date, time and duration texts, the plus-minus rows and the
 * toolbar buttons.
 */
public class EditIntervalActivity_ViewBinding implements Unbinder {
  private EditIntervalActivity target;

  @UiThread
  public EditIntervalActivity_ViewBinding(EditIntervalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIntervalActivity_ViewBinding(EditIntervalActivity target, View source) {
    this.target = target;

    target.fromDateTextView = Utils.findRequiredViewAsType(source, R.id.editinterval_from_date, "field 'fromDateTextView'", TextView.class);
    target.toDateTextView = Utils.findRequiredViewAsType(source, R.id.editinterval_to_date, "field 'toDateTextView'", TextView.class);
    target.fromTimeTextView = Utils.findRequiredViewAsType(source, R.id.editinterval_from_time, "field 'fromTimeTextView'", TextView.class);
    target.toTimeTextView = Utils.findRequiredViewAsType(source, R.id.editinterval_to_time, "field 'toTimeTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.editinterval_duration, "field 'durationTextView'", TextView.class);
    target.startPlusMinus = Utils.findRequiredViewAsType(source, R.id.editinterval_start_plusminus, "field 'startPlusMinus'", LinearLayout.class);
    target.endPlusMinus = Utils.findRequiredViewAsType(source, R.id.editinterval_end_plusminus, "field 'endPlusMinus'", LinearLayout.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageButton.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIntervalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromDateTextView = null;
    target.toDateTextView = null;
    target.fromTimeTextView = null;
    target.toTimeTextView = null;
    target.durationTextView = null;
    target.startPlusMinus = null;
    target.endPlusMinus = null;
    target.deleteButton = null;
    target.saveButton = null;
  }
}
