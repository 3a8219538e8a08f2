/*
 * Wires LoginActivity's layout to its fields and click handlers for ButterKnife. The constructor
 * finds ten views by id and assigns them to the activity, then hooks debounced clicks on four
 * views to onSendLogs, onUpdateEndpoint, onSignIn and onForgotPassword. Each clicked view is kept
 * in its own field so unbind can detach its listener. unbind then nulls every bound field on the
 * activity and the target reference, and a second call throws.
 */
package io.timetrack.timetrackapp.ui.other;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import io.timetrack.timetrackapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind to mark the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * Send-log button, held so unbind can detach its listener.
   */
  private View view2131362600;

  /**
   * Endpoint button, held so unbind can detach its listener.
   */
  private View view2131362592;

  /**
   * Sign-in view, held so unbind can detach its listener.
   */
  private View view2131362601;

  /**
   * Forgot-password view, held so unbind can detach its listener.
   */
  private View view2131362595;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Roots the lookup at the decor view, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; for example, the email
    // view must be an AutoCompleteTextView.
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", AutoCompleteTextView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    // progressView must be a SpinKitView from the spinkit library.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", SpinKitView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_sign_in, "field 'errorTextView'", TextView.class);
    // The send-log button is both a field and a click target, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.send_log_button, "field 'sendLogButton' and method 'onSendLogs'");
    target.sendLogButton = Utils.castView(view, R.id.send_log_button, "field 'sendLogButton'", Button.class);
    view2131362600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendLogs();
      }
    });
    // The two parent containers are bound as plain Views with no type check, while their text
    // fields must be EditText.
    target.endpointParent = Utils.findRequiredView(source, R.id.endpoint_parent, "field 'endpointParent'");
    target.endpointTextView = Utils.findRequiredViewAsType(source, R.id.endpoint_text, "field 'endpointTextView'", EditText.class);
    target.packageParent = Utils.findRequiredView(source, R.id.package_name_parent, "field 'packageParent'");
    target.packageTextView = Utils.findRequiredViewAsType(source, R.id.package_name_text, "field 'packageTextView'", EditText.class);
    // The endpoint button follows the same field-plus-click pattern as the send-log button.
    view = Utils.findRequiredView(source, R.id.endpoint_button, "field 'endpointButton' and method 'onUpdateEndpoint'");
    target.endpointButton = Utils.castView(view, R.id.endpoint_button, "field 'endpointButton'", Button.class);
    view2131362592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateEndpoint();
      }
    });
    // Sign-in and forgot-password are click targets only and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onSignIn'");
    view2131362601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "method 'onForgotPassword'");
    view2131362595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailView = null;
    target.passwordView = null;
    target.progressView = null;
    target.errorTextView = null;
    target.sendLogButton = null;
    target.endpointParent = null;
    target.endpointTextView = null;
    target.packageParent = null;
    target.packageTextView = null;
    target.endpointButton = null;

    // Each stored click view loses its listener before its reference is dropped, so it no longer
    // calls into the activity.
    view2131362600.setOnClickListener(null);
    view2131362600 = null;
    view2131362592.setOnClickListener(null);
    view2131362592 = null;
    view2131362601.setOnClickListener(null);
    view2131362601 = null;
    view2131362595.setOnClickListener(null);
    view2131362595 = null;
  }
}
