/*
 * Shows a report's totals as a vertical list. onCreate reads the filter from the fragment
 * arguments and builds a ReportTotalViewModel. The view model loads its rows at once and calls
 * onModelChange, which runs before onCreateView has created the list. onCreateView then attaches
 * an adapter that reads the rows from that same model. Later changes are posted to the main thread
 * and redraw the whole list. The injected managers must already be set when onCreate runs, because
 * the view model uses them during construction.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import java.util.ArrayList;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the view model's listener, so it is told each time a load finishes and the list must be
 * redrawn.
 */
public class ReportTotalFragment extends BaseFragment implements ReportTotalViewModel.Listener {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ReportTotalFragment.class);

    /**
     * Recycler decorator
     */
    @Inject
    protected RecyclerViewDecorator decorator;

    /**
     * Type manager
     */
    @Inject
    protected TypeManager typeManager;

    /**
     * Field manager
     */
    @Inject
    protected FieldManager fieldManager;

    /**
     * Statistics manager
     */
    @Inject
    protected StatisticsManager statisticsManager;

    /**
     * Recycler view
     */
    @BindView(R.id.list)
    protected RecyclerView recyclerView;

    /**
     * Report total view model
     */
    private ReportTotalViewModel reportTotalViewModel;

    /**
     * Date range
     */
    private DateRange dateRange;

    /**
     * Type ids
     */
    private long[] typeIds;

    /**
     * Tags
     */
    private ArrayList<String> tags;

    /**
     * Comment
     */
    private String comment;

    /**
     * Tag view or time view
     */
    private boolean tagView = false;

    /**
     * Selected field id
     */
    private long fieldId;

    /**
     * Flag to display seconds or not
     */
    private boolean displaySeconds = false;

    @Override
    public int getTitle() {
        return R.string.report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, every filter keeps its field default: a null range, null type ids and
        // tags, field id 0 and tagView false.
        if (getArguments() != null) {
            dateRange = (DateRange) getArguments().getSerializable("date_range");
            typeIds = getArguments().getLongArray("type_ids");
            tags = getArguments().getStringArrayList("tags");
            comment = getArguments().getString("comment");
            // A missing "report_type" counts as "tags", so tagView becomes true; any other value,
            // such as "time", makes it false.
            String type = getArguments().getString("report_type", "tags");
            tagView = type.equals("tags");
            // An absent "field_id" reads as 0, which the view model treats as a plain duration
            // report rather than a field report.
            fieldId = getArguments().getLong("field_id");
            displaySeconds = getArguments().getBoolean("include_seconds", false);
        }

        // The constructor loads synchronously and calls onModelChange before this method returns,
        // while recyclerView is still null.
        reportTotalViewModel = new ReportTotalViewModel(
                statisticsManager, typeManager, dateRange, typeIds, tags, comment, fieldId,
                tagView, displaySeconds, this
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_total, container, false);

        // recyclerView
        recyclerView = view.findViewById(R.id.list);
        // Vertical list scrolled to the top, so the largest rows, which the model sorts first,
        // appear first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads its rows straight from the view model, so refreshing the adapter is
        // enough to show a new load.
        ReportTotalAdapter adapter = new ReportTotalAdapter(reportTotalViewModel, decorator);

        // decorator
        CommonPaddingDecoration itemDecoration = new CommonPaddingDecoration(decorator);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onModelChange(ReportTotalViewModel reportTotalViewModel) {
        // Posting lets the model report changes from any thread; the list is touched only on the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The first notification arrives from onCreate, before any view exists, so it must
                // be skipped here.
                if (recyclerView != null) {
                    recyclerView.invalidate();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

}
