/*
 * Binds the user account layout. Both inflate methods expand R.layout.user and call bind, which
 * looks up thirteen required children: a progress bar, a toolbar, four text views, six buttons and
 * a progress container. The object is built only when all thirteen are found; otherwise the first
 * missing ID, in lookup order, becomes the message of a NullPointerException. The result holds
 * final references to the LinearLayout root and each child.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.timetrack.timetrackapp.R;

public final class UserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbHeaderProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userAccountInfo;

  @NonNull
  public final Button userDelete;

  @NonNull
  public final LinearLayout userDeleteProgress;

  @NonNull
  public final TextView userDeleteProgressText;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final Button userGoPremium;

  @NonNull
  public final Button userLogout;

  @NonNull
  public final Button userSignIn;

  @NonNull
  public final Button userSignUp;

  @NonNull
  public final Button userSync;

  @NonNull
  public final TextView userSyncInfo;

  /**
   * Private, so bind is the only path in; every argument has already been found and is stored
   * without further checks.
   */
  private UserBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbHeaderProgress,
      @NonNull Toolbar toolbar, @NonNull TextView userAccountInfo, @NonNull Button userDelete,
      @NonNull LinearLayout userDeleteProgress, @NonNull TextView userDeleteProgressText,
      @NonNull TextView userEmail, @NonNull Button userGoPremium, @NonNull Button userLogout,
      @NonNull Button userSignIn, @NonNull Button userSignUp, @NonNull Button userSync,
      @NonNull TextView userSyncInfo) {
    this.rootView = rootView;
    this.pbHeaderProgress = pbHeaderProgress;
    this.toolbar = toolbar;
    this.userAccountInfo = userAccountInfo;
    this.userDelete = userDelete;
    this.userDeleteProgress = userDeleteProgress;
    this.userDeleteProgressText = userDeleteProgressText;
    this.userEmail = userEmail;
    this.userGoPremium = userGoPremium;
    this.userLogout = userLogout;
    this.userSignIn = userSignIn;
    this.userSignUp = userSignUp;
    this.userSync = userSync;
    this.userSyncInfo = userSyncInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against
   * and the view stays detached until the caller adds it.
   */
  @NonNull
  public static UserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView on
   * it.
   */
  @NonNull
  public static UserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which is the view bind must
    // search; true would return parent.
    View root = inflater.inflate(R.layout.user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID kept for the error message.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first missing view, and
    // the later lookups are skipped.
    missingId: {
      // This ID is camelCase, unlike the rest, so an error for it would end in id/pbHeaderProgress
      // rather than a snake_case name.
      id = R.id.pbHeaderProgress;
      ProgressBar pbHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbHeaderProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_account_info;
      TextView userAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (userAccountInfo == null) {
        break missingId;
      }

      id = R.id.user_delete;
      Button userDelete = ViewBindings.findChildViewById(rootView, id);
      if (userDelete == null) {
        break missingId;
      }

      id = R.id.user_delete_progress;
      LinearLayout userDeleteProgress = ViewBindings.findChildViewById(rootView, id);
      if (userDeleteProgress == null) {
        break missingId;
      }

      id = R.id.user_delete_progress_text;
      TextView userDeleteProgressText = ViewBindings.findChildViewById(rootView, id);
      if (userDeleteProgressText == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_go_premium;
      Button userGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (userGoPremium == null) {
        break missingId;
      }

      id = R.id.user_logout;
      Button userLogout = ViewBindings.findChildViewById(rootView, id);
      if (userLogout == null) {
        break missingId;
      }

      id = R.id.user_sign_in;
      Button userSignIn = ViewBindings.findChildViewById(rootView, id);
      if (userSignIn == null) {
        break missingId;
      }

      id = R.id.user_sign_up;
      Button userSignUp = ViewBindings.findChildViewById(rootView, id);
      if (userSignUp == null) {
        break missingId;
      }

      id = R.id.user_sync;
      Button userSync = ViewBindings.findChildViewById(rootView, id);
      if (userSync == null) {
        break missingId;
      }

      id = R.id.user_sync_info;
      TextView userSyncInfo = ViewBindings.findChildViewById(rootView, id);
      if (userSyncInfo == null) {
        break missingId;
      }

      // Reached only when all thirteen children exist. rootView must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new UserBinding((LinearLayout) rootView, pbHeaderProgress, toolbar, userAccountInfo,
          userDelete, userDeleteProgress, userDeleteProgressText, userEmail, userGoPremium,
          userLogout, userSignIn, userSignUp, userSync, userSyncInfo);
    }
    // Example: if user_sign_in is missing, the lookups through user_logout succeed and id is then
    // R.id.user_sign_in. The message ends with that resource name, e.g.
    // io.timetrack.timetrackapp:id/user_sign_in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
