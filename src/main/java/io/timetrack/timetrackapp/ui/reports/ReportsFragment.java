/*
 * Shows reports in a vertical list with sticky section headers, backed by a ReportsViewModel that
 * is built from the injected report manager. The view model is created in onCreate and registered
 * on the event bus there, then unregistered in onDestroy. Between these calls, onCreateView hands
 * the view model to a ReportsAdapter that feeds both the list and its header decoration.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.ui.common.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsFragment extends BaseFragment implements
    ReportsViewModel.Listener, ReportsAdapter.ReportsClickListener {
  protected static final Logger log = LoggerFactory.getLogger(ReportsFragment.class);

  /**
   * This subclass declares its own bus field alongside the one set on the base fragment, and its
   * injector fills both separately.
   */
  @Inject protected EventBus bus;
  @Inject protected ReportManager reportManager;

  protected RecyclerView recyclerView;
  protected StickyRecyclerHeadersDecoration headersDecoration;
  private ReportsViewModel reportsViewModel;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model needs the report manager, so injection must have run before this point. It
    // also has to exist before onCreateView, which passes it to the adapter, and the Android
    // lifecycle calls onCreate first.
    reportsViewModel = new ReportsViewModel(getActivity(), this, reportManager);
    // Registration here lets the view model receive bus events for the fragment's whole lifetime,
    // not only while a view exists.
    bus.register(reportsViewModel);
  }

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.reports, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.reports_recycler_view);
    LinearLayoutManager reportsLayoutManager = new LinearLayoutManager(getActivity());
    reportsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // Starts the list at its first report each time the view is created.
    reportsLayoutManager.scrollToPosition(0);
    recyclerView.setLayoutManager(reportsLayoutManager);
    ReportsAdapter adapter = new ReportsAdapter(reportsViewModel, this);
    recyclerView.setAdapter(adapter);
    // The decoration is built from the same adapter as the list, so headers and rows come from one
    // data source.
    headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
    recyclerView.addItemDecoration(headersDecoration);

    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate; without it the bus would keep delivering events to a
    // view model whose fragment has been destroyed.
    bus.unregister(reportsViewModel);
  }

  @Override protected int getTitle() {
    return R.string.drawer_reports;
  }

  @Override public void onModelChange(ReportsViewModel model) {

  }

  @Override public void onReportPress(Report report) {
  }

  @Override public void onReportLongPress(Report report, View view) {
  }
}
