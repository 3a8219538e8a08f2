/*
 * Binds EditReportFilterActivity's views to its fields and attaches click handlers, then undoes
 * both in unbind. The constructor looks up each view under source, by default the activity's decor
 * view, and throws if one is absent. Each clickable view is also kept in a view field of its own,
 * so unbind can clear its listener after the target's fields are nulled. A binding can be unbound
 * only once.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Wires EditReportFilterActivity's thirteen fields; the tags, types, range, field and based-on
 * rows are also click targets.
 */
public class EditReportFilterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private EditReportFilterActivity target;

  /**
   * Holds the tags row; this and the four fields below keep each clickable view for unbind, apart
   * from the target's own fields.
   */
  private View view2131362584;

  private View view2131362659;

  private View view2131362491;

  private View view2131362329;

  private View view2131362240;

  @UiThread
  public EditReportFilterActivity_ViewBinding(EditReportFilterActivity target) {
    // Searches the whole window decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditReportFilterActivity_ViewBinding(final EditReportFilterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming this field when the id is absent
    // or the view has another type.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", EditText.class);
    target.typesTextView = Utils.findRequiredViewAsType(source, R.id.typesTextView, "field 'typesTextView'", TextView.class);
    target.tagsTextView = Utils.findRequiredViewAsType(source, R.id.tagsTextView, "field 'tagsTextView'", TextView.class);
    target.fieldTextView = Utils.findRequiredViewAsType(source, R.id.fieldTextView, "field 'fieldTextView'", TextView.class);
    target.rangeTextView = Utils.findRequiredViewAsType(source, R.id.rangeTextView, "field 'rangeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tagsRow, "field 'tagsRow' and method 'showTagsScreen'");
    target.tagsRow = view;
    view2131362584 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // opens the tags screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTagsScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.typesRow, "field 'typesRow' and method 'showTypesDialog'");
    target.typesRow = view;
    view2131362659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTypesDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rangeRow, "field 'rangeRow' and method 'showRanges'");
    target.rangeRow = view;
    view2131362491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRanges();
      }
    });
    view = Utils.findRequiredView(source, R.id.fieldRow, "field 'fieldRow' and method 'showField'");
    target.fieldRow = view;
    view2131362329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showField();
      }
    });
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", ImageButton.class);
    target.basedOnTextView = Utils.findRequiredViewAsType(source, R.id.basedOnTextView, "field 'basedOnTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.basedOnLayout, "field 'basedOnLayout' and method 'showBasedOn'");
    // findRequiredView returns a plain View; castView checks that it is a LinearLayout before the
    // field is set, and the listener goes on the uncast view.
    target.basedOnLayout = Utils.castView(view, R.id.basedOnLayout, "field 'basedOnLayout'", LinearLayout.class);
    view2131362240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBasedOn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditReportFilterActivity target = this.target;
    // A second call fails at once instead of working on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared first; the listeners below are still reached through the
    // held view fields.
    target.nameTextView = null;
    target.typesTextView = null;
    target.tagsTextView = null;
    target.fieldTextView = null;
    target.rangeTextView = null;
    target.tagsRow = null;
    target.typesRow = null;
    target.rangeRow = null;
    target.fieldRow = null;
    target.saveButton = null;
    target.deleteButton = null;
    target.basedOnTextView = null;
    target.basedOnLayout = null;

    // Removing each listener drops the reference its anonymous class holds to target.
    view2131362584.setOnClickListener(null);
    view2131362584 = null;
    view2131362659.setOnClickListener(null);
    view2131362659 = null;
    view2131362491.setOnClickListener(null);
    view2131362491 = null;
    view2131362329.setOnClickListener(null);
    view2131362329 = null;
    view2131362240.setOnClickListener(null);
    view2131362240 = null;
  }
}
