/*
 * Connects three buttons found under the activity's window to its onSignIn, onSignUp and onSkip
 * handlers through debouncing click listeners, and keeps each button so unbind can detach it.
 * Binding happens in the constructor, and unbind may run once after it.
 */
package io.timetrack.timetrackapp;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires WelcomeActivity's sign-in, sign-up and skip buttons to their handlers; the activity has
 * no bound fields.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131362680;

  private View view2131362681;

  private View view2131362682;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming onSignIn if the view is not found under source.
    view = Utils.findRequiredView(source, R.id.welcome_sign_in_btn, "method 'onSignIn'");
    view2131362680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so the activity stays reachable through the button until
        // unbind removes the listener.
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_sign_up_btn, "method 'onSignUp'");
    view2131362681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_skip_btn, "method 'onSkip'");
    view2131362682 = view;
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
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so a second unbind call fails at the check above
    // instead of touching nulled fields.
    this.target = null;

    view2131362680.setOnClickListener(null);
    view2131362680 = null;
    view2131362681.setOnClickListener(null);
    view2131362681 = null;
    view2131362682.setOnClickListener(null);
    view2131362682 = null;
  }
}
