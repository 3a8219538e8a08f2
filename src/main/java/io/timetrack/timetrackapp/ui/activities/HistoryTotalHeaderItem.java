package io.timetrack.timetrackapp.ui.activities;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;

import java.util.List;

/**
 * The row above the totals list when some totals have children: its button expands or collapses
 * them all.
 */
public class HistoryTotalHeaderItem extends AbstractFlexibleItem<HistoryTotalHeaderItem.HeaderViewHolder> {

    public interface Listener {
        void onExpandCollapse();
    }

    private final Listener listener;

    public HistoryTotalHeaderItem(Listener listener) {
        this.listener = listener;
    }

    /**
     * There is at most one header, so any two are the same row.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryTotalHeaderItem;
    }

    @Override
    public int hashCode() {
        return HistoryTotalHeaderItem.class.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.history_total_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        holder.itemView.findViewById(R.id.history_total_expand_collapse).setOnClickListener(v -> listener.onExpandCollapse());
    }

    public static class HeaderViewHolder extends FlexibleViewHolder {
        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
