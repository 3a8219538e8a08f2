/*
 * Connects EnterPasswordActivity to its layout for ButterKnife. The constructor finds each
 * required view by id, stores it in the activity's bound fields, and attaches debounced click
 * listeners that call onSignIn and onForgot. The two clickable views are kept in fields so unbind
 * can detach their listeners. unbind then nulls the activity's fields and may succeed only once.
 */
package io.timetrack.timetrackapp.ui.other;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

public class EnterPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private EnterPasswordActivity target;

  /**
   * Sign-in view, kept so unbind can remove its click listener.
   */
  private View view2131362351;

  /**
   * Forgot-password view, kept so unbind can remove its click listener.
   */
  private View view2131362348;

  @UiThread
  public EnterPasswordActivity_ViewBinding(EnterPasswordActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterPasswordActivity_ViewBinding(final EnterPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // A layout that drops or retypes one of these ids therefore fails here.
    target.textView = Utils.findRequiredViewAsType(source, R.id.enter_password_text, "field 'textView'", TextView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.enter_password_input, "field 'passwordView'", EditText.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.enter_password_error, "field 'errorTextView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.enter_password_progress, "field 'loadingView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.enter_password_sign_in, "method 'onSignIn'");
    view2131362351 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not call onSignIn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_password_forgot, "method 'onForgot'");
    view2131362348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.passwordView = null;
    target.errorTextView = null;
    target.loadingView = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131362351.setOnClickListener(null);
    view2131362351 = null;
    view2131362348.setOnClickListener(null);
    view2131362348 = null;
  }
}
