/*
 * Puts the activity's add button and calendar list into its fields by looking them up under a root
 * view, and sets both back to null on unbind. The one-argument constructor searches the window's
 * decor view, so the activity's content view must already be set when it runs.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.timetrack.timetrackapp.R;

/**
 * Binds CalendarsSettingsActivity's add button and list.
 */
public class CalendarsSettingsActivity_ViewBinding implements Unbinder {
  private CalendarsSettingsActivity target;

  @UiThread
  public CalendarsSettingsActivity_ViewBinding(CalendarsSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarsSettingsActivity_ViewBinding(CalendarsSettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and the
    // quoted field name goes into that error message.
    target.itemsRowAddButton = Utils.findRequiredViewAsType(source, R.id.items_row_add_button, "field 'itemsRowAddButton'", FloatingActionButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarsSettingsActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind fails here
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsRowAddButton = null;
    target.recyclerView = null;
  }
}
