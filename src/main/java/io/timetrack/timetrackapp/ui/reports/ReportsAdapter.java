/*
 * Supplies a RecyclerView with two sections of report rows under sticky headers. Every position is
 * computed from the view model's two lists on each call rather than from a copy. getItem maps a
 * position to a period, to the null custom entry or to a filter, and the header id and row
 * decoration use the same split at periodRows(). Presses and long presses go to the listener with
 * the row's report, which is null for the custom row.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;

/**
 * Rows: the fixed periods, then the custom period (reported as a null report), then the saved
 * filters. The first two kinds share one sticky header, the filters another.
 */
public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportViewHolder> implements StickyRecyclerHeadersAdapter<ReportsAdapter.HeaderViewHolder> {

    /**
     * Both callbacks may receive null for the custom period row, so implementations must check for
     * it.
     */
    public interface ReportsClickListener {
        void onReportPress(Report report);

        void onReportLongPress(Report report, View view);
    }

    /**
     * No lists are copied, so counts change as soon as the view model replaces its filters.
     */
    private final ReportsViewModel viewModel;
    private final RecyclerViewDecorator decorator;
    private final ReportsClickListener listener;

    public ReportsAdapter(ReportsViewModel viewModel, ReportsClickListener listener) {
        // Without a decorator, rows are bound with no position-based styling.
        this(viewModel, null, listener);
    }

    public ReportsAdapter(ReportsViewModel viewModel, RecyclerViewDecorator decorator, ReportsClickListener listener) {
        this.viewModel = viewModel;
        this.decorator = decorator;
        this.listener = listener;
    }

    /**
     * The fixed periods plus the custom row.
     */
    private int periodRows() {
        return viewModel.getPeriods().size() + 1;
    }

    private Report getItem(int position) {
        // With 5 periods, positions 0 to 4 are periods and 5 is the custom row. Positions 6 onward
        // map to filter (position − 6).
        if (position < viewModel.getPeriods().size()) {
            return viewModel.getPeriods().get(position);
        } else if (position == viewModel.getPeriods().size()) {
            return null;
        }
        return viewModel.getFilters().get(position - periodRows());
    }

    @Override
    public int getItemCount() {
        // The period section always holds at least the custom row, so the count is never zero.
        return periodRows() + viewModel.getFilters().size();
    }

    @Override
    public long getHeaderId(int position) {
        // Ids only need to differ between sections. Every period row and the custom row share id
        // 0, and every filter shares 1, which gives one header per section.
        return position < periodRows() ? 0 : 1;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reports_row_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        holder.text.setText(position < periodRows() ? R.string.period_based_report : R.string.label_title);
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reports_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        holder.setup(getItem(position));
        if (decorator != null) {
            // Each section is one block of rows.
            int first = position < periodRows() ? 0 : periodRows();
            int last = position < periodRows() ? periodRows() - 1 : getItemCount() - 1;
            RowPosition rowPosition = first == last ? RowPosition.SINGLE
                    : position == first ? RowPosition.FIRST
                    : position == last ? RowPosition.LAST : RowPosition.BETWEEN;
            decorator.decorate(holder.itemView, rowPosition);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        HeaderViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.reports_row_header_text);
        }
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView vName;
        /**
         * Set on each bind, so a recycled holder always reports the row it currently shows.
         */
        private Report report;

        ReportViewHolder(View view) {
            super(view);
            vName = view.findViewById(R.id.reports_row_text);
            // The holder is its own listener, so no listener object is created per bind.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void setup(Report report) {
            this.report = report;
            if (report == null) {
                vName.setText(R.string.custom);
            } else {
                vName.setText(report.getName());
            }
        }

        @Override
        public void onClick(View view) {
            listener.onReportPress(report);
        }

        @Override
        public boolean onLongClick(View view) {
            listener.onReportLongPress(report, view);
            // Returning true marks the long press as handled, so Android does not also deliver a
            // click.
            return true;
        }
    }
}
