/*
 * Finds the recycler_view list under the given root, or under the activity's decor view when no
 * root is given, and stores it in the activity's recyclerView field. unbind sets that field to
 * null and throws if it is called a second time.
 */
package io.timetrack.timetrackapp.ui.types;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds ArchivedTypesActivity's list.
 */
public final class ArchivedTypesActivity_ViewBinding implements Unbinder {
  private ArchivedTypesActivity target;

  @UiThread
  public ArchivedTypesActivity_ViewBinding(ArchivedTypesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivedTypesActivity_ViewBinding(ArchivedTypesActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivedTypesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
