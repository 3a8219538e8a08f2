/*
 * Binds the edit-event screen's rows, text fields and toolbar buttons to the fields of an
 * EditEventActivity, using ButterKnife's lookup helpers. Each view is looked up by id under one
 * root view and stored straight into the activity's field, so the activity can use those fields
 * once a binding object has been built.
 */
package io.timetrack.timetrackapp.ui.events;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

public class EditEventActivity_ViewBinding implements Unbinder {
  @UiThread
  public EditEventActivity_ViewBinding(EditEventActivity target) {
    // With no root given, the lookup searches the activity window's decor view, which holds the
    // whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEventActivity_ViewBinding(EditEventActivity target, View source) {
    // The required-view helpers throw when an id is missing, and the typed ones also throw when
    // the view is not of the given class; the quoted text names the field in that error.
    target.calendarRow = Utils.findRequiredView(source, R.id.edit_event_calendar_row, "field 'calendarRow'");
    target.typeRow = Utils.findRequiredView(source, R.id.edit_event_type_row, "field 'typeRow'");
    target.repeatRow = Utils.findRequiredView(source, R.id.edit_event_repeat_row, "field 'repeatRow'");
    target.fromDateTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_from_date_text, "field 'fromDateTextView'", TextView.class);
    target.fromTimeTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_from_time_text, "field 'fromTimeTextView'", TextView.class);
    target.toDateTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_to_date_text, "field 'toDateTextView'", TextView.class);
    target.toTimeTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_to_time_text, "field 'toTimeTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_name, "field 'titleTextView'", EditText.class);
    target.calendarTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_calendar, "field 'calendarTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_type, "field 'typeTextView'", TextView.class);
    target.repeatTextView = Utils.findRequiredViewAsType(source, R.id.edit_event_repeat, "field 'repeatTextView'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.edit_event_toolbar_save, "field 'saveButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.edit_event_toolbar_delete, "field 'deleteButton'", ImageButton.class);
  }

  /**
   * Nothing is cleared here, so the activity's fields keep their views after unbind is called.
   */
  @Override
  public void unbind() {
  }
}
