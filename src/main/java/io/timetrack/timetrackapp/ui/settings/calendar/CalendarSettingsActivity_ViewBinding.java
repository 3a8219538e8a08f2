/*
 * Looks up seven views by id and stores them in fields of CalendarSettingsActivity, then sets
 * those fields back to null in unbind. The one-argument constructor searches the activity window's
 * decor view. The two-argument one accepts any source view. Each lookup fails if the id is missing
 * or the view has another type, and the error names the field. unbind clears the stored target
 * first, so it can run only once.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds CalendarSettingsActivity's checkboxes, toolbar buttons, title and types row.
 */
public class CalendarSettingsActivity_ViewBinding implements Unbinder {
  private CalendarSettingsActivity target;

  @UiThread
  public CalendarSettingsActivity_ViewBinding(CalendarSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarSettingsActivity_ViewBinding(CalendarSettingsActivity target, View source) {
    this.target = target;

    // The quoted text only labels the field in the error thrown when the lookup fails.
    target.saveCommentCheckbox = Utils.findRequiredViewAsType(source, R.id.save_comment_checkbox, "field 'saveCommentCheckbox'", CheckBox.class);
    target.postActivitiesCheckbox = Utils.findRequiredViewAsType(source, R.id.post_activities_checkbox, "field 'postActivitiesCheckbox'", CheckBox.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageButton.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", ImageButton.class);
    target.calendarTitle = Utils.findRequiredViewAsType(source, R.id.calendar_title, "field 'calendarTitle'", TextView.class);
    target.typesRow = Utils.findRequiredViewAsType(source, R.id.types_row, "field 'typesRow'", LinearLayout.class);
    target.typesLabel = Utils.findRequiredViewAsType(source, R.id.types_label, "field 'typesLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSettingsActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveCommentCheckbox = null;
    target.postActivitiesCheckbox = null;
    target.deleteButton = null;
    target.saveButton = null;
    target.calendarTitle = null;
    target.typesRow = null;
    target.typesLabel = null;
  }
}
