package io.timetrack.timetrackapp.ui.activities;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import io.timetrack.timetrackapp.R;

/**
 * Binds EditLogActivity's toolbar save and delete buttons and its tabs.
 */
public class EditLogActivity_ViewBinding implements Unbinder {
  private EditLogActivity target;

  @UiThread
  public EditLogActivity_ViewBinding(EditLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLogActivity_ViewBinding(EditLogActivity target, View source) {
    this.target = target;

    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageButton.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", ImageButton.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteButton = null;
    target.saveButton = null;
    target.mTabs = null;
  }
}
