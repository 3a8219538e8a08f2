package io.timetrack.timetrackapp.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.view.TagsCompletionView;

/**
 * Binds EditTagsActivity's tag input and the list of tags.
 */
public class EditTagsActivity_ViewBinding implements Unbinder {
  private EditTagsActivity target;

  @UiThread
  public EditTagsActivity_ViewBinding(EditTagsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTagsActivity_ViewBinding(EditTagsActivity target, View source) {
    this.target = target;

    target.tagsCompletionView = Utils.findRequiredViewAsType(source, R.id.tagsCompletionView, "field 'tagsCompletionView'", TagsCompletionView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTagsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsCompletionView = null;
    target.recyclerView = null;
  }
}
