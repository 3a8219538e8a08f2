/*
 * Looks up ReportActivity's views in the given root view, stores seven of them in the activity's
 * fields and hooks six menu views to its handler methods through debouncing click listeners. The
 * constructor does all the work, so the activity's layout must already be set, because each
 * required lookup fails when its view is absent. unbind reverses the wiring and may run only once.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

/**
 * Wires ReportActivity's toolbar and content views and the six entries of the report view menu.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null here marks the bindings as already released.
   */
  private ReportActivity target;

  /**
   * Each of the six view fields keeps a clicked view only so that unbind can detach its listener,
   * and each listener holds the target.
   */
  private View view2131362582;

  private View view2131362631;

  private View view2131362456;

  private View view2131362407;

  private View view2131362265;

  private View view2131362266;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Searching from the window's decor view covers the whole activity layout, including the
    // toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error thrown when the view is missing or has another
    // type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.tool_subtitle, "field 'toolbarSubtitle'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", LinearLayout.class);
    target.exportButton = Utils.findRequiredViewAsType(source, R.id.export_button, "field 'exportButton'", ImageButton.class);
    target.reportViewMenu = Utils.findRequiredView(source, R.id.report_view_menu, "field 'reportViewMenu'");
    target.reportFragment = Utils.findRequiredViewAsType(source, R.id.report_fragment, "field 'reportFragment'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    // The same local is reused for each menu view, so its value is copied to a field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tag_view, "method 'onTag'");
    view2131362582 = view;
    // The debouncing base class drops further clicks until the main thread has handled the first
    // one, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.total_view, "method 'onTotal'");
    view2131362631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotal();
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_view, "method 'onPie'");
    view2131362456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPie();
      }
    });
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onList'");
    view2131362407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onList();
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_bar_chart_view, "method 'onDailyBarChart'");
    view2131362265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyBarChart();
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_entry_bar_chart_view, "method 'onDailyEntryBarChart'");
    view2131362266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyEntryBarChart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // The field is read and then nulled before the rest of the teardown, so a second unbind throws
    // here instead of failing on the null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are null after this, so its code must not touch them once
    // unbound.
    target.toolbarTitle = null;
    target.toolbarSubtitle = null;
    target.button = null;
    target.exportButton = null;
    target.reportViewMenu = null;
    target.reportFragment = null;
    target.emptyView = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captured the target activity.
    view2131362582.setOnClickListener(null);
    view2131362582 = null;
    view2131362631.setOnClickListener(null);
    view2131362631 = null;
    view2131362456.setOnClickListener(null);
    view2131362456 = null;
    view2131362407.setOnClickListener(null);
    view2131362407 = null;
    view2131362265.setOnClickListener(null);
    view2131362265 = null;
    view2131362266.setOnClickListener(null);
    view2131362266 = null;
  }
}
