/*
 * Looks up seven views of StartStopActivity, from its submit button to the action text, stores
 * them in the activity's fields, and sets them back to null in unbind.
 * Utils.findRequiredViewAsType raises an error with the quoted field name when an id is missing or
 * its view is not of the requested class, so the layout must hold all seven. unbind may follow a
 * binding only once.
 */
package io.timetrack.timetrackapp.plugin.tasker.action;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds StartStopActivity's submit button, type and action rows and the comment field.
 */
public final class StartStopActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its null state marks the binding as spent.
   */
  private StartStopActivity target;

  @UiThread
  public StartStopActivity_ViewBinding(StartStopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartStopActivity_ViewBinding(StartStopActivity target, View source) {
    this.target = target;

    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitButton'", Button.class);
    target.selectType = Utils.findRequiredViewAsType(source, R.id.type_row, "field 'selectType'", LinearLayout.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTextView'", TextView.class);
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_image_tv, "field 'typeImageView'", ImageView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentTextView'", EditText.class);
    target.selectAction = Utils.findRequiredViewAsType(source, R.id.action_row, "field 'selectAction'", LinearLayout.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartStopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields so a repeated unbind fails at the check above.
    this.target = null;

    target.submitButton = null;
    target.selectType = null;
    target.typeTextView = null;
    target.typeImageView = null;
    target.commentTextView = null;
    target.selectAction = null;
    target.actionTextView = null;
  }
}
