/*
 * Hooks the restore-password screen's skip view to onSkip for ButterKnife, with no field bindings.
 * The view is stored so unbind can remove its debounced click listener, and unbind throws if the
 * bindings were already cleared.
 */
package io.timetrack.timetrackapp.ui.other;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

public class RestorePasswordActivity_ViewBinding implements Unbinder {
  private RestorePasswordActivity target;

  private View view2131362961;

  @UiThread
  public RestorePasswordActivity_ViewBinding(RestorePasswordActivity target) {
    // Uses the decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestorePasswordActivity_ViewBinding(final RestorePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks skip_button.
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'onSkip'");
    view2131362961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestorePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    view2131362961.setOnClickListener(null);
    view2131362961 = null;
  }
}
