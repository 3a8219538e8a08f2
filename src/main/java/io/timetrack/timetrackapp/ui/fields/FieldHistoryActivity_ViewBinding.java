/*
 * Looks up six views of FieldHistoryActivity under a given root view and stores them in the
 * activity's fields, then clears those fields again on unbind. Binding happens in the constructor,
 * so the activity's layout must already be set. unbind works once only, and a second call throws.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Binds FieldHistoryActivity's paging buttons, titles, list and premium overlay.
 */
public final class FieldHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private FieldHistoryActivity target;

  @UiThread
  public FieldHistoryActivity_ViewBinding(FieldHistoryActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FieldHistoryActivity_ViewBinding(FieldHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.previous, "field 'prevButton'", LinearLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.trackedTitle = Utils.findRequiredViewAsType(source, R.id.tracked_title_text, "field 'trackedTitle'", TextView.class);
    target.intervalTitle = Utils.findRequiredViewAsType(source, R.id.interval_title_text, "field 'intervalTitle'", TextView.class);
    target.premiumOverlay = Utils.findRequiredViewAsType(source, R.id.premium_overlay, "field 'premiumOverlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FieldHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prevButton = null;
    target.nextButton = null;
    target.recyclerView = null;
    target.trackedTitle = null;
    target.intervalTitle = null;
    target.premiumOverlay = null;
  }
}
