package io.timetrack.timetrackapp.ui.common;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.timetrack.timetrackapp.R;

import java.util.List;

/**
 * Empty spacer row at the top or bottom of a list; it shows nothing and cannot be dragged.
 */
public class GlobalHeaderItem extends AbstractFlexibleItem<GlobalHeaderViewHolder> {

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, GlobalHeaderViewHolder holder, int position, List payloads) {
    }

    @Override
    public GlobalHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new GlobalHeaderViewHolder(view);
    }

    /**
     * Each header is its own row, so only the same instance is equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_global_header;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }
}
