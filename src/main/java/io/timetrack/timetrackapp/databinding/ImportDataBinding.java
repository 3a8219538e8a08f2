/*
 * Gives typed access to the import_data layout: inflate builds the view tree and passes its root
 * to bind, which finds five required children by id and wraps the loading child in a
 * LoadingBinding. The public fields then expose those views, and getRoot returns the top
 * LinearLayout. If a child is missing, bind reports the resource name of the first id it could not
 * find.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.timetrack.timetrackapp.R;

import retrofit2.MissingViewFailures;

public final class ImportDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button importData;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Toolbar toolbar;

  private ImportDataBinding(@NonNull LinearLayout rootView, @NonNull Button importData,
      @NonNull LoadingBinding loading, @NonNull LinearLayout messageLayout,
      @NonNull TextView messageText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.importData = importData;
    this.loading = loading;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false so that the call returns the layout's own root rather
    // than the parent, which bind then casts to LinearLayout; attaching is done by hand
    // afterwards. When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.import_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportDataBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break out of the labelled block leaves it naming the
    // first child that was not found; for example, if message_text is absent, the error names
    // R.id.message_text.
    int id;
    missingId: {
      id = R.id.import_data;
      Button importData = ViewBindings.findChildViewById(rootView, id);
      if (importData == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ImportDataBinding((LinearLayout) rootView, importData, binding_loading,
          messageLayout, messageText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    MissingViewFailures.throwMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
