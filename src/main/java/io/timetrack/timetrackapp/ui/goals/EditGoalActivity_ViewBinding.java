/*
 * Connects EditGoalActivity to its layout. The constructor finds each required view under a root,
 * stores it in the activity's fields, and attaches click listeners that call the activity's picker
 * methods. unbind reverses this by clearing the activity's fields and then detaching every
 * listener, using the binding's own copies of the clickable views, because the activity's fields
 * are already null by then. The binding must be built after the layout is set, and unbind works
 * once; a second call throws.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Wires EditGoalActivity's seventeen fields and the ten rows that open its pickers. The duration
 * and occurrence rows are both fields and click targets.
 */
public class EditGoalActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this null is what the repeated-unbind check tests.
   */
  private EditGoalActivity target;

  /**
   * The ten view fields below hold each clickable row so that unbind can remove its listener; they
   * are filled in the same order as the listeners are attached.
   */
  private View view2131362510;

  private View view2131362515;

  private View view2131362508;

  private View view2131362507;

  private View view2131362509;

  private View view2131362512;

  private View view2131362513;

  private View view2131362514;

  private View view2131362517;

  private View view2131362518;

  @UiThread
  public EditGoalActivity_ViewBinding(EditGoalActivity target) {
    // Binds against the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is declared final so the anonymous click listeners below can call it.
   */
  @UiThread
  public EditGoalActivity_ViewBinding(final EditGoalActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another class; the quoted
    // description names the field in that error.
    target.alertTextView = Utils.findRequiredViewAsType(source, R.id.textview_alert, "field 'alertTextView'", TextView.class);
    target.alertSoundTextView = Utils.findRequiredViewAsType(source, R.id.textview_alert_sound, "field 'alertSoundTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.textview_duration, "field 'durationTextView'", TextView.class);
    target.occurrenceTextView = Utils.findRequiredViewAsType(source, R.id.textview_occurrence, "field 'occurrenceTextView'", TextView.class);
    target.durationPeriodTextView = Utils.findRequiredViewAsType(source, R.id.textview_duration_period, "field 'durationPeriodTextView'", TextView.class);
    target.occurrencePeriodTextView = Utils.findRequiredViewAsType(source, R.id.textview_occurrence_period, "field 'occurrencePeriodTextView'", TextView.class);
    target.basedOnTextView = Utils.findRequiredViewAsType(source, R.id.textview_based_on, "field 'basedOnTextView'", TextView.class);
    // The name field is bound as an EditText, unlike the other text views.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'nameTextView'", EditText.class);
    target.typesTextView = Utils.findRequiredViewAsType(source, R.id.textview_type, "field 'typesTextView'", TextView.class);
    target.goalTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_goal_type, "field 'goalTypeTextView'", TextView.class);
    // This row is both stored in the activity and made clickable, so the lookup text names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.row_duration, "field 'durationRow' and method 'showDurationDialog'");
    target.durationRow = view;
    view2131362510 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its reset runs on the
    // main thread, so a quick double tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDurationDialog();
      }
    });
    // Same field-and-method pattern as the duration row, here opening the occurrence picker.
    view = Utils.findRequiredView(source, R.id.row_occurrence, "field 'occurrenceRow' and method 'showOccurrenceDialog'");
    target.occurrenceRow = view;
    view2131362515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOccurrenceDialog();
      }
    });
    // These two rows are only stored; they get no click handler.
    target.durationAndPeriodRow = Utils.findRequiredView(source, R.id.row_duration_and_period, "field 'durationAndPeriodRow'");
    target.occurrenceAndPeriodRow = Utils.findRequiredView(source, R.id.row_occurrence_and_period, "field 'occurrenceAndPeriodRow'");
    target.tagsTextView = Utils.findRequiredViewAsType(source, R.id.textview_tags, "field 'tagsTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", ImageButton.class);
    // Rows bound from here on are click targets only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.row_alert_sound, "method 'showAlertSound'");
    view2131362508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlertSound();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_alert, "method 'showAlerts'");
    view2131362507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlerts();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_based_on, "method 'showBasedOnDialog'");
    view2131362509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBasedOnDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_goal_duration_period, "method 'showGoalDurationPeriodDialog'");
    view2131362512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoalDurationPeriodDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_goal_occurrence_period, "method 'showGoalOccurrencePeriodDialog'");
    view2131362513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoalOccurrencePeriodDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_goal_type, "method 'showGoalTypeDialog'");
    view2131362514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoalTypeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_tags, "method 'showTagsScreen'");
    view2131362517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTagsScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_type, "method 'showTypesDialog'");
    view2131362518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTypesDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGoalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind throws instead of running twice.
    this.target = null;

    // Releases the activity's view references; its fields stay null until a new binding is made.
    target.alertTextView = null;
    target.alertSoundTextView = null;
    target.durationTextView = null;
    target.occurrenceTextView = null;
    target.durationPeriodTextView = null;
    target.occurrencePeriodTextView = null;
    target.basedOnTextView = null;
    target.nameTextView = null;
    target.typesTextView = null;
    target.goalTypeTextView = null;
    target.durationRow = null;
    target.occurrenceRow = null;
    target.durationAndPeriodRow = null;
    target.occurrenceAndPeriodRow = null;
    target.tagsTextView = null;
    target.deleteButton = null;
    target.saveButton = null;

    // Detaches each listener so that a click after unbind cannot call into the activity, then
    // drops the binding's reference.
    view2131362510.setOnClickListener(null);
    view2131362510 = null;
    view2131362515.setOnClickListener(null);
    view2131362515 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
    view2131362507.setOnClickListener(null);
    view2131362507 = null;
    view2131362509.setOnClickListener(null);
    view2131362509 = null;
    view2131362512.setOnClickListener(null);
    view2131362512 = null;
    view2131362513.setOnClickListener(null);
    view2131362513 = null;
    view2131362514.setOnClickListener(null);
    view2131362514 = null;
    view2131362517.setOnClickListener(null);
    view2131362517 = null;
    view2131362518.setOnClickListener(null);
    view2131362518 = null;
  }
}
