/*
 * Fills TaskerEditActivity's six view fields from a view tree and nulls them on unbind. Each
 * lookup goes through Utils.findRequiredViewAsType, which stops binding with an error naming the
 * quoted field when its id is absent or its view is of another class. commentTextView must be an
 * EditText and the two rows LinearLayouts. Binding and unbinding each happen once, in that order.
 */
package io.timetrack.timetrackapp.plugin.tasker;

import android.view.View;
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
 * Binds TaskerEditActivity's action and type rows, their texts and the comment field.
 */
public class TaskerEditActivity_ViewBinding implements Unbinder {
  private TaskerEditActivity target;

  @UiThread
  public TaskerEditActivity_ViewBinding(TaskerEditActivity target) {
    // Uses the window's decor view, the root of everything on screen, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskerEditActivity_ViewBinding(TaskerEditActivity target, View source) {
    this.target = target;

    target.selectAction = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'selectAction'", LinearLayout.class);
    target.selectType = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'selectType'", LinearLayout.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.actionTextView, "field 'actionTextView'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.commentTextView, "field 'commentTextView'", EditText.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.typeImageView, "field 'typeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskerEditActivity target = this.target;
    // A null target means unbind has already run, so this second call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAction = null;
    target.selectType = null;
    target.actionTextView = null;
    target.commentTextView = null;
    target.typeTextView = null;
    target.typeImageView = null;
  }
}
