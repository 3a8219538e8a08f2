/*
 * Binds six views of the tag history layout into fields of a TagHistoryActivity and later clears
 * them. A constructor looks each view up by id under a root view and stores it in the activity;
 * unbind nulls the same six fields and works only once per binding.
 */
package io.timetrack.timetrackapp.ui.tags;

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

public final class TagHistoryActivity_ViewBinding implements Unbinder {
  private TagHistoryActivity target;

  @UiThread
  public TagHistoryActivity_ViewBinding(TagHistoryActivity target) {
    // With only the activity given, the window's decor view is the root, so the lookups search the
    // whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagHistoryActivity_ViewBinding(TagHistoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under the root or the view is not of the
    // stated class, so a layout lacking any of these views fails here at binding time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.prev_button, "field 'prevButton'", LinearLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", LinearLayout.class);
    target.intervalTitle = Utils.findRequiredViewAsType(source, R.id.interval_title, "field 'intervalTitle'", TextView.class);
    target.trackedTitle = Utils.findRequiredViewAsType(source, R.id.tracked_title, "field 'trackedTitle'", TextView.class);
    target.premiumOverlay = Utils.findRequiredViewAsType(source, R.id.premium_overlay, "field 'premiumOverlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind reaches the check above and
    // throws.
    this.target = null;

    target.recyclerView = null;
    target.prevButton = null;
    target.nextButton = null;
    target.intervalTitle = null;
    target.trackedTitle = null;
    target.premiumOverlay = null;
  }
}
