/*
 * Fills TagDetailsActivity's four view fields from a root view and sets them back to null on
 * unbind. The single-argument constructor searches the activity's decor view, so the layout must
 * already be set. Each lookup throws, naming the field, if the id is absent or the view has a
 * different class than the field expects.
 */
package io.timetrack.timetrackapp.ui.tags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import io.timetrack.timetrackapp.R;

/**
 * Binds TagDetailsActivity's premium background, chart, title and history button.
 */
public final class TagDetailsActivity_ViewBinding implements Unbinder {
  private TagDetailsActivity target;

  @UiThread
  public TagDetailsActivity_ViewBinding(TagDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagDetailsActivity_ViewBinding(TagDetailsActivity target, View source) {
    this.target = target;

    target.premiumBackground = Utils.findRequiredViewAsType(source, R.id.premiumBackground, "field 'premiumBackground'", ViewGroup.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.tagDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tagDetailsTitle, "field 'tagDetailsTitle'", TextView.class);
    target.historyButton = Utils.findRequiredViewAsType(source, R.id.historyButton, "field 'historyButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the null check and throws, rather than
    // clearing the fields again.
    this.target = null;

    target.premiumBackground = null;
    target.barChart = null;
    target.tagDetailsTitle = null;
    target.historyButton = null;
  }
}
