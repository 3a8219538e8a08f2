/*
 * Finds ArchivedGoalsActivity's list view under a root view and clears it on unbind; a second
 * unbind throws because target is already null.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds ArchivedGoalsActivity's list.
 */
public class ArchivedGoalsActivity_ViewBinding implements Unbinder {
  private ArchivedGoalsActivity target;

  @UiThread
  public ArchivedGoalsActivity_ViewBinding(ArchivedGoalsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivedGoalsActivity_ViewBinding(ArchivedGoalsActivity target, View source) {
    this.target = target;

    // Throws if R.id.list is missing or is not a RecyclerView; the quoted text names the field in
    // that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivedGoalsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind reaches the check above and throws.
    this.target = null;

    target.recyclerView = null;
  }
}
