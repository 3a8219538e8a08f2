/*
 * Stores six views of EventActivity in its fields (the submit button, the event and type rows, and
 * their texts and icon) and clears them in unbind. Every lookup is required:
 * Utils.findRequiredViewAsType fails with the quoted field name when the id is absent or the class
 * differs. The short constructor reads the window's decor view, so the content view must be in
 * place.
 */
package io.timetrack.timetrackapp.plugin.tasker.event;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds EventActivity's submit button and its event and type rows.
 */
public final class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    target.submitButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'submitButton'", Button.class);
    target.selectEvent = Utils.findRequiredViewAsType(source, R.id.event_type, "field 'selectEvent'", LinearLayout.class);
    target.selectEventTextView = Utils.findRequiredViewAsType(source, R.id.event_type_textview, "field 'selectEventTextView'", TextView.class);
    target.selectType = Utils.findRequiredViewAsType(source, R.id.type, "field 'selectType'", LinearLayout.class);
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_icon, "field 'typeImageView'", ImageView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing target before the fields turns any second unbind into the exception above.
    this.target = null;

    // The activity must not read these fields after unbind until a new binding sets them.
    target.submitButton = null;
    target.selectEvent = null;
    target.selectEventTextView = null;
    target.selectType = null;
    target.typeImageView = null;
    target.typeTextView = null;
  }
}
