/*
 * Connects FirstSyncActivity to its layout for ButterKnife. The constructor assigns the progress
 * container, status text and error text, then binds the retry and logout buttons both as fields
 * and as debounced click targets for onRetry and onLogout. Both buttons are also kept here so
 * unbind can detach their listeners before it nulls the activity's fields.
 */
package io.timetrack.timetrackapp.ui.other;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

public class FirstSyncActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone.
   */
  private FirstSyncActivity target;

  /**
   * Retry button, held for listener removal.
   */
  private View view2131362395;

  /**
   * Logout button, held for listener removal.
   */
  private View view2131362392;

  @UiThread
  public FirstSyncActivity_ViewBinding(FirstSyncActivity target) {
    // Uses the decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstSyncActivity_ViewBinding(final FirstSyncActivity target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.sync_progress, "field 'loadingView'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.sync_progress_text, "field 'textView'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_sync, "field 'errorView'", TextView.class);
    // The button is both a field and a click target. It is found once as a View, then castView
    // checks that it is a Button and throws if not.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetry'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
    view2131362395 = view;
    // Debounced, so rapid taps do not queue several retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    // Same pattern for logout: one lookup serves the field, the cast and the listener.
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'onLogout'");
    target.logoutButton = Utils.castView(view, R.id.logout_button, "field 'logoutButton'", Button.class);
    view2131362392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstSyncActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.textView = null;
    target.errorView = null;
    target.retryButton = null;
    target.logoutButton = null;

    // Listeners are removed so the views stop calling into a destroyed activity.
    view2131362395.setOnClickListener(null);
    view2131362395 = null;
    view2131362392.setOnClickListener(null);
    view2131362392 = null;
  }
}
