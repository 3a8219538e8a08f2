/*
 * Binds a layout whose root is a LinearLayout holding a SpinKitView with id spin_kit. bind finds
 * that child and returns a binding whose root and loadingView are the same object, or reports the
 * spin_kit id when the child is missing.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;

import io.timetrack.timetrackapp.R;

import retrofit2.MissingViewFailures;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final SpinKitView spinKit;

  private LoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingView,
      @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // loadingView is the root itself rather than a child lookup, so it needs no id check; the
      // cast throws ClassCastException if the root is some other view type.
      LinearLayout loadingView = (LinearLayout) rootView;

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      return new LoadingBinding((LinearLayout) rootView, loadingView, spinKit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    MissingViewFailures.throwMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
