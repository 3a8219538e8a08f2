/*
 * Assigns EventEditActivity's five view fields, the event and type rows with their text and icon
 * views, and nulls them in unbind. Utils.findRequiredViewAsType rejects an id that is missing or
 * whose view is of another class, naming the quoted field. A binding can be unbound only once.
 */
package io.timetrack.timetrackapp.plugin.tasker.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds EventEditActivity's event and type rows and their texts.
 */
public class EventEditActivity_ViewBinding implements Unbinder {
  private EventEditActivity target;

  @UiThread
  public EventEditActivity_ViewBinding(EventEditActivity target) {
    // Searches from the decor view, which covers the whole window, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventEditActivity_ViewBinding(EventEditActivity target, View source) {
    // Kept until unbind, which uses it to reach the fields it clears.
    this.target = target;

    target.selectEvent = Utils.findRequiredViewAsType(source, R.id.select_event, "field 'selectEvent'", LinearLayout.class);
    target.selectEventTextView = Utils.findRequiredViewAsType(source, R.id.select_event_text_view, "field 'selectEventTextView'", TextView.class);
    target.selectType = Utils.findRequiredViewAsType(source, R.id.select_type, "field 'selectType'", LinearLayout.class);
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_image_view, "field 'typeImageView'", ImageView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type_text_view, "field 'typeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so a later unbind throws at the check.
    this.target = null;

    target.selectEvent = null;
    target.selectEventTextView = null;
    target.selectType = null;
    target.typeImageView = null;
    target.typeTextView = null;
  }
}
