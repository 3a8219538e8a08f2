/*
 * Builds the fixed period reports once from a string array and loads the saved filters from
 * ReportManager, sorted by their order. When a ReportChangeEvent arrives through EventBus, it
 * reloads the filters and tells its listener, which must then refresh whatever shows them.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.content.Context;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.event.ReportChangeEvent;
import io.timetrack.timetrackapp.core.model.Report;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The reports list: the fixed periods (unsaved reports, id 0), then the saved report filters in
 * their order. It reloads the filters whenever reports change.
 */
public class ReportsViewModel {

    public interface Listener {
        void onModelChange(ReportsViewModel model);
    }

    private final Listener listener;
    private final ReportManager reportManager;
    private final List<Report> periods = new ArrayList<>();
    private List<Report> filters = new ArrayList<>();

    public ReportsViewModel(Context context, Listener listener, ReportManager reportManager) {
        this.listener = listener;
        this.reportManager = reportManager;
        // The names follow the range types in order, after CUSTOM.
        String[] names = context.getResources().getStringArray(R.array.reports_ranges);
        for (int i = 0; i < names.length; i++) {
            Report report = new Report();
            report.setName(names[i]);
            // Entry i gets the type at i + 1. The array may therefore have at most one entry fewer
            // than ReportType has values, or values() throws.
            report.setType(Report.ReportType.values()[i + 1]);
            periods.add(report);
        }
        loadFilters();
    }

    private void loadFilters() {
        // Copying first keeps the sort from reordering the manager's list. The sort is stable, so
        // filters with equal order stay in findAll order.
        List<Report> reports = new ArrayList<>(reportManager.findAll());
        reports.sort(Comparator.comparingInt(Report::getOrder));
        // A new list replaces the old one, so a list obtained earlier from getFilters keeps the
        // previous contents.
        filters = reports;
    }

    public List<Report> getPeriods() {
        return periods;
    }

    public List<Report> getFilters() {
        return filters;
    }

    @Subscribe
    public void onReportChange(ReportChangeEvent event) {
        loadFilters();
        listener.onModelChange(this);
    }
}
