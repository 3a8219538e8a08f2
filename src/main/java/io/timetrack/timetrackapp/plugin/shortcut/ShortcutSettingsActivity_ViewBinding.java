/*
 * Sets five view fields of ShortcutSettingsActivity from a view tree and clears them on unbind.
 * Utils.findRequiredViewAsType fails, naming the quoted field, when an id is missing or its view
 * has another type. The one-argument constructor searches the activity's decor view, so the
 * content view must already be set.
 */
package io.timetrack.timetrackapp.plugin.shortcut;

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
 * Binds ShortcutSettingsActivity's type and action rows and their texts.
 */
public class ShortcutSettingsActivity_ViewBinding implements Unbinder {
  private ShortcutSettingsActivity target;

  @UiThread
  public ShortcutSettingsActivity_ViewBinding(ShortcutSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcutSettingsActivity_ViewBinding(ShortcutSettingsActivity target, View source) {
    this.target = target;

    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_image, "field 'typeImageView'", ImageView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeTextView'", TextView.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionTextView'", TextView.class);
    target.selectType = Utils.findRequiredViewAsType(source, R.id.select_type, "field 'selectType'", LinearLayout.class);
    target.selectAction = Utils.findRequiredViewAsType(source, R.id.select_action, "field 'selectAction'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the null check and throws rather than
    // running twice.
    this.target = null;

    // After this the activity must not touch these fields until they are bound again.
    target.typeImageView = null;
    target.typeTextView = null;
    target.actionTextView = null;
    target.selectType = null;
    target.selectAction = null;
  }
}
