/*
 * Gives typed access to the views of the signup layout. Either inflate method expands
 * R.layout.signup, optionally adds it to a parent, and passes the new root to bind. bind looks up
 * sixteen required child views by ID and passes them, with the root, to the private constructor.
 * If any child is absent, bind stops at the first missing ID and throws. Otherwise the returned
 * object keeps final references to the ConstraintLayout root and each child.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;

import io.timetrack.timetrackapp.R;

public final class SignupBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is typed as ConstraintLayout because bind casts the
   * view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView signinText;

  @NonNull
  public final Button signupButton;

  @NonNull
  public final LinearLayout signupButtonParent;

  @NonNull
  public final AutoCompleteTextView signupEmail;

  @NonNull
  public final LinearLayout signupEmailParent;

  @NonNull
  public final TextView signupErrorText;

  @NonNull
  public final EditText signupFirstName;

  @NonNull
  public final LinearLayout signupFirstNameParent;

  @NonNull
  public final EditText signupLastName;

  @NonNull
  public final LinearLayout signupLastNameParent;

  @NonNull
  public final EditText signupPassword;

  @NonNull
  public final LinearLayout signupPasswordParent;

  @NonNull
  public final EditText signupRepeatPassword;

  @NonNull
  public final LinearLayout signupRepeatPasswordParent;

  @NonNull
  public final TextView signupSyncPremium;

  @NonNull
  public final SpinKitView spinKit;

  /**
   * Private, so instances come only from bind, which has already found every argument; the values
   * are stored as given, without further checks.
   */
  private SignupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView signinText,
      @NonNull Button signupButton, @NonNull LinearLayout signupButtonParent,
      @NonNull AutoCompleteTextView signupEmail, @NonNull LinearLayout signupEmailParent,
      @NonNull TextView signupErrorText, @NonNull EditText signupFirstName,
      @NonNull LinearLayout signupFirstNameParent, @NonNull EditText signupLastName,
      @NonNull LinearLayout signupLastNameParent, @NonNull EditText signupPassword,
      @NonNull LinearLayout signupPasswordParent, @NonNull EditText signupRepeatPassword,
      @NonNull LinearLayout signupRepeatPasswordParent, @NonNull TextView signupSyncPremium,
      @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.signinText = signinText;
    this.signupButton = signupButton;
    this.signupButtonParent = signupButtonParent;
    this.signupEmail = signupEmail;
    this.signupEmailParent = signupEmailParent;
    this.signupErrorText = signupErrorText;
    this.signupFirstName = signupFirstName;
    this.signupFirstNameParent = signupFirstNameParent;
    this.signupLastName = signupLastName;
    this.signupLastNameParent = signupLastNameParent;
    this.signupPassword = signupPassword;
    this.signupPasswordParent = signupPasswordParent;
    this.signupRepeatPassword = signupRepeatPassword;
    this.signupRepeatPasswordParent = signupRepeatPasswordParent;
    this.signupSyncPremium = signupSyncPremium;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays unattached; the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static SignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static SignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, and it returns the layout's
    // own root. Passing true would return parent instead, so bind would search the wrong view.
    View root = inflater.inflate(R.layout.signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that already holds this layout. rootView must be a ConstraintLayout, or the
   * cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static SignupBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID kept for the error message.
    int id;
    // Lookups run in a fixed order, and id is reassigned before each one. When a break fires, id
    // names the first view not found, and the views after it are never checked.
    missingId: {
      id = R.id.signin_text;
      // findChildViewById returns null when no view under rootView has this ID. A view of a
      // different class would fail the implicit cast with ClassCastException.
      TextView signinText = ViewBindings.findChildViewById(rootView, id);
      if (signinText == null) {
        break missingId;
      }

      id = R.id.signup_button;
      Button signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.signup_button_parent;
      LinearLayout signupButtonParent = ViewBindings.findChildViewById(rootView, id);
      if (signupButtonParent == null) {
        break missingId;
      }

      id = R.id.signup_email;
      AutoCompleteTextView signupEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupEmail == null) {
        break missingId;
      }

      id = R.id.signup_email_parent;
      LinearLayout signupEmailParent = ViewBindings.findChildViewById(rootView, id);
      if (signupEmailParent == null) {
        break missingId;
      }

      id = R.id.signup_error_text;
      TextView signupErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupErrorText == null) {
        break missingId;
      }

      id = R.id.signup_first_name;
      EditText signupFirstName = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstName == null) {
        break missingId;
      }

      id = R.id.signup_first_name_parent;
      LinearLayout signupFirstNameParent = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstNameParent == null) {
        break missingId;
      }

      id = R.id.signup_last_name;
      EditText signupLastName = ViewBindings.findChildViewById(rootView, id);
      if (signupLastName == null) {
        break missingId;
      }

      id = R.id.signup_last_name_parent;
      LinearLayout signupLastNameParent = ViewBindings.findChildViewById(rootView, id);
      if (signupLastNameParent == null) {
        break missingId;
      }

      id = R.id.signup_password;
      EditText signupPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupPassword == null) {
        break missingId;
      }

      id = R.id.signup_password_parent;
      LinearLayout signupPasswordParent = ViewBindings.findChildViewById(rootView, id);
      if (signupPasswordParent == null) {
        break missingId;
      }

      id = R.id.signup_repeat_password;
      EditText signupRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupRepeatPassword == null) {
        break missingId;
      }

      id = R.id.signup_repeat_password_parent;
      LinearLayout signupRepeatPasswordParent = ViewBindings.findChildViewById(rootView, id);
      if (signupRepeatPasswordParent == null) {
        break missingId;
      }

      id = R.id.signup_sync_premium;
      TextView signupSyncPremium = ViewBindings.findChildViewById(rootView, id);
      if (signupSyncPremium == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed.
      return new SignupBinding((ConstraintLayout) rootView, signinText, signupButton,
          signupButtonParent, signupEmail, signupEmailParent, signupErrorText, signupFirstName,
          signupFirstNameParent, signupLastName, signupLastNameParent, signupPassword,
          signupPasswordParent, signupRepeatPassword, signupRepeatPasswordParent, signupSyncPremium,
          spinKit);
    }
    // Example: if signup_email is absent, id is R.id.signup_email when the block exits.
    // getResourceName then yields a name like io.timetrack.timetrackapp:id/signup_email, which
    // ends the message. This local shares the label's name, which Java allows.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
