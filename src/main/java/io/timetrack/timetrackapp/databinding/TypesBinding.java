/*
 * Binds the types layout. inflate expands R.layout.types and passes the root to bind, which
 * requires a ComposeView child and an AppBarLayout child. If either is missing, bind throws
 * NullPointerException naming the first absent ID. The result keeps the LinearLayout root and both
 * children; the ComposeView is where Compose UI can sit inside this view-based layout. Only the
 * three-argument inflate exists, so callers without a container pass null and false.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import io.timetrack.timetrackapp.R;

public final class TypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppBarLayout topToolbar;

  private TypesBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView,
      @NonNull AppBarLayout topToolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TypesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent. If
    // attachToParent is true, parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TypesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID kept for the error message.
    int id;
    // compose_view is checked before top_toolbar, so when both are absent the error names
    // compose_view.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      AppBarLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new TypesBinding((LinearLayout) rootView, composeView, topToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
