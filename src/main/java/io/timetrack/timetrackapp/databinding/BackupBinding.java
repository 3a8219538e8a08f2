/*
 * Ties a LinearLayout root to seven child views looked up by id: two LinearLayouts, a TextView,
 * two Buttons, a ProgressBar and a Toolbar. Callers either use an inflate overload, which inflates
 * the backup layout and passes the result to bind, or call bind on a view already inflated. bind
 * resolves every child before constructing, so an instance exists only when all seven were found.
 * The fields are final and public, fixed at construction for direct access.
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

public final class BackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backupRestoreButtons;

  @NonNull
  public final LinearLayout backupRestoreProgress;

  @NonNull
  public final TextView backupRestoreProgressText;

  @NonNull
  public final Button createBackup;

  @NonNull
  public final ProgressBar pbHeaderProgress;

  @NonNull
  public final Button restoreBackup;

  @NonNull
  public final Toolbar toolbar;

  private BackupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backupRestoreButtons,
      @NonNull LinearLayout backupRestoreProgress, @NonNull TextView backupRestoreProgressText,
      @NonNull Button createBackup, @NonNull ProgressBar pbHeaderProgress,
      @NonNull Button restoreBackup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backupRestoreButtons = backupRestoreButtons;
    this.backupRestoreProgress = backupRestoreProgress;
    this.backupRestoreProgressText = backupRestoreProgressText;
    this.createBackup = createBackup;
    this.pbHeaderProgress = pbHeaderProgress;
    this.restoreBackup = restoreBackup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root's own layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters for the root, and
    // the view is added to it below when attachToParent is set.
    View root = inflater.inflate(io.timetrack.timetrackapp.R.layout.backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Child lookup is shared with bind, so inflate fails the same way when a required child id is
    // absent from the layout.
    return bind(root);
  }

  @NonNull
  public static BackupBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block with its id set.
    int id;
    // Lookup order matters for the error: with several children missing, the exception names the
    // first in this sequence, backupRestoreButtons before toolbar.
    missingId: {
      id = R.id.backupRestoreButtons;
      LinearLayout backupRestoreButtons = ViewBindings.findChildViewById(rootView, id);
      if (backupRestoreButtons == null) {
        break missingId;
      }

      id = R.id.backupRestoreProgress;
      LinearLayout backupRestoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (backupRestoreProgress == null) {
        break missingId;
      }

      id = R.id.backupRestoreProgressText;
      TextView backupRestoreProgressText = ViewBindings.findChildViewById(rootView, id);
      if (backupRestoreProgressText == null) {
        break missingId;
      }

      id = R.id.createBackup;
      Button createBackup = ViewBindings.findChildViewById(rootView, id);
      if (createBackup == null) {
        break missingId;
      }

      id = R.id.pb_header_progress;
      ProgressBar pbHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbHeaderProgress == null) {
        break missingId;
      }

      id = R.id.restoreBackup;
      Button restoreBackup = ViewBindings.findChildViewById(rootView, id);
      if (restoreBackup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, and
      // only after all seven children were found.
      return new BackupBinding((LinearLayout) rootView, backupRestoreButtons,
          backupRestoreProgress, backupRestoreProgressText, createBackup, pbHeaderProgress,
          restoreBackup, toolbar);
    }
    // Reached only through a break; id then holds the failed lookup's id, turned into its full
    // resource name, for example the toolbar entry when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
