/*
 * Lists the saved report filters and opens a report when one is pressed. onCreate builds a
 * ReportsViewModel, registers it on the EventBus until onDestroy, and connects a RecyclerView with
 * an adapter and sticky headers. A press on a saved filter turns it into a date range, tags, type
 * ids and field id for ReportActivity. A null report opens SelectReportParamsActivity, and a
 * report with a non-positive id sends only a range. A long press offers edit and delete, and the
 * floating button adds a filter within the premium limit. The model's change callback posts a full
 * list refresh to the main thread.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.StickyPaddingHeadersDecoration;
import io.timetrack.timetrackapp.utils.EventUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ReportsActivity
        extends BaseActivity
        implements ReportsAdapter.ReportsClickListener, ReportsViewModel.Listener {

    @Inject
    protected EventBus bus;

    @Inject
    protected ReportManager reportManager;

    @Inject
    protected TypeManager typeManager;

    @Inject
    protected DateManager dateManager;

    @Inject
    RecyclerViewDecorator decorator;

    protected RecyclerView recyclerView;

    protected StickyRecyclerHeadersDecoration headersDecoration;

    private ReportsViewModel reportsViewModel;

    /**
     * Users without premium plus may keep at most two filters: with 2 saved, the premium message
     * shows; with 1, the editor opens.
     */
    private void addNewReportFilter() {
        if (!isPremiumPlus() && reportManager.findAll().size() >= 2) {
            showPremiumMessage("edit_filter");
        } else {
            Intent intent = new Intent(ReportsActivity.this, EditReportFilterActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        setupToolbar();

        reportsViewModel = new ReportsViewModel(this, this, reportManager);
        // Registering lets the model receive bus events; it must stay paired with the unregister
        // in onDestroy.
        bus.register(reportsViewModel);

        recyclerView = findViewById(R.id.reports_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);

        // A plain divider is added only when the decorator is disabled; the local variable hides
        // the injected field only inside this block.
        if (!decorator.isEnabled()) {
            DividerItemDecoration decorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(decorator);
        }

        // The block's local is out of scope here, so the adapter and the sticky headers get the
        // injected decorator.
        ReportsAdapter adapter = new ReportsAdapter(reportsViewModel, decorator, this);
        recyclerView.setAdapter(adapter);

        // The sticky headers take the adapter, which supplies the header for each row.
        headersDecoration = new StickyPaddingHeadersDecoration(adapter, decorator);
        recyclerView.addItemDecoration(headersDecoration);

        FloatingActionButton fab = findViewById(R.id.fab);

        // Setup FAB.
        setupFab(fab);

        fab.setOnClickListener(view -> addNewReportFilter());
    }

    @Override
    public void onDestroy() {
        bus.unregister(reportsViewModel);
        super.onDestroy();
    }

    @Override
    public void onModelChange(ReportsViewModel model) {
        // Runs on the main looper, so the model may report changes from another thread.
        new Handler(Looper.getMainLooper()).post(() -> recyclerView.getAdapter().notifyDataSetChanged());
    }

    @Override
    public void onReportLongPress(Report report, View view) {
        // Reports with an id of zero or less get no menu, so edit and delete apply only to saved
        // filters.
        if (report != null && report.getId() > 0) {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.getMenuInflater().inflate(R.menu.menu_report_long_press, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.popup_menu_report_edit_filter) {
                    // The editor gets the report's id so it edits this filter instead of creating
                    // one.
                    startActivityForResult(
                            new Intent(this, EditReportFilterActivity.class)
                                .putExtra(
                                    "report_id",
                                    report.getId()
                                ),
                            0
                    );
                } else if (menuItem.getItemId() == R.id.popup_menu_report_delete_filter) {
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setTitle(R.string.label_title);
                    builder.setMessage(R.string.label_delete_filter_question);
                    // The filter is deleted only after the user confirms; "no" just closes the
                    // dialog.
                    builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                        EventUtils.trackEvent("delete_filter_event", "application");
                        reportManager.delete(report);
                    });
                    builder.setNegativeButton(R.string.no, null);
                    builder.show();
                }
                return true;
            });
            popupMenu.show();
        }
    }

    @Override
    public void onReportPress(Report report) {
        // A null report opens the screen for choosing report parameters.
        if (report == null) {
            startActivity(
                    new Intent(this, SelectReportParamsActivity.class)
            );
        } else if (report.getId() > 0) {
            Intent intent = new Intent(this, ReportActivity.class);
            // The range is worked out from the current date at press time, so a "this week" filter
            // follows the calendar.
            intent.putExtra("date_range", rangeForReportType(report.getType(), this));
            // The tags are copied into an ArrayList so they fit the intent's list extra; getTags
            // must not return null here.
            intent.putExtra("tags", new ArrayList<>(report.getTags()));
            long[] types = null;
            // With no type guids, types stays null and a null array is sent as "type_ids".
            if (report.getTypeGuids() != null && report.getTypeGuids().size() > 0) {
                // Guids are turned into local ids, then copied into a primitive array because the
                // extra takes a long array.
                List<Long> ids = typeManager.idsFromGuids(report.getTypeGuids());
                types = new long[ids.size()];
                int i = 0;
                for (long id: ids) {
                    types[i] = id;
                    i++;
                }
            }
            intent.putExtra("type_ids", types);
            intent.putExtra("report_id", report.getId());
            intent.putExtra("field_id", report.getFieldId());
            startActivity(intent);
        } else {
            // Reports with a non-positive id pass only their date range, with no tags, types or
            // field.
            startActivity(
                    new Intent(
                            this,
                            ReportActivity.class
                    ).putExtra(
                            "date_range",
                            rangeForReportType(report.getType(), this)
                    )
            );
        }
    }

    /**
     * Maps a report type to a range ending with the current day, week or month, or the one before
     * it through prev(); an unlisted type falls back to last month.
     */
    public DateRange rangeForReportType(Report.ReportType type, Context context) {
        if (type == Report.ReportType.TODAY) {
            return dateManager.createDayRange(new Date());
        } else if (type == Report.ReportType.YESTERDAY) {
            return dateManager.createDayRange(new Date()).prev();
        } else if (type == Report.ReportType.THIS_WEEK) {
            return dateManager.createWeekRange(new Date());
        } else if (type == Report.ReportType.LAST_WEEK) {
            return dateManager.createWeekRange(new Date()).prev();
        } else if (type == Report.ReportType.THIS_MONTH) {
            return dateManager.createMonthRange(new Date());
        } else if (type == Report.ReportType.LAST_MONTH) {
            return dateManager.createMonthRange(new Date()).prev();
        } else if (type == Report.ReportType.LAST_10) {
            // LAST_10 steps back nine days from today's range and joins the start of that day to
            // the end of today: ten days including today, e.g. the 11th through the end of the
            // 20th.
            DateRange range = dateManager.createDayRange(new Date());
            DateRange previous = range;
            for (int i = 0; i < 9; i++) {
                previous = previous.prev();
            }
            range = new DateRange(previous.getFrom(), range.getTo());
            return range;
        } else if (type == Report.ReportType.LAST_30) {
            // LAST_30 works the same way with 29 steps back, which gives thirty days including
            // today.
            DateRange range = dateManager.createDayRange(new Date());
            DateRange previous = range;
            for (int i = 0; i < 29; i++) {
                previous = previous.prev();
            }
            range = new DateRange(previous.getFrom(), range.getTo());
            return range;
        } else {
            // default: last month
            return dateManager.createMonthRange(new Date()).prev();
        }
    }

}
