/*
 * Binds EditCommentActivity's commentTextView to the editcomment_edittext EditText in its layout,
 * and clears that reference when unbind is called.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

public class EditCommentActivity_ViewBinding implements Unbinder {
  private EditCommentActivity target;

  @UiThread
  public EditCommentActivity_ViewBinding(EditCommentActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the activity's
    // layout must already be set; a missing required view makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCommentActivity_ViewBinding(EditCommentActivity target, View source) {
    this.target = target;

    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.editcomment_edittext, "field 'commentTextView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCommentActivity target = this.target;
    // Binding can be undone only once, because target is set to null on the first call and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentTextView = null;
  }
}
