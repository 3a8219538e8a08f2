/*
 * A FlexibleAdapter list item that shows a channel name and keeps its id for callers through
 * getId. Two items are equal when their ids match, whatever their names.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;

import java.util.List;

/**
 * List row for one goal notification channel: its id and its name.
 */
public class ChannelsItem extends AbstractFlexibleItem<ChannelsItem.ChannelsViewHolder> {

    /**
     * Identity of the item; it must be non-null, since equals and hashCode call methods on it.
     */
    private final String id;

    private final String name;

    public ChannelsItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ChannelsViewHolder holder, int position, List payloads) {
        // Payloads are ignored; every bind sets the full name.
        holder.vName.setText(name);
    }

    @Override
    public ChannelsViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ChannelsViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        return id.equals(((ChannelsItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getId() {
        return id;
    }

    @Override
    public int getLayoutRes() {
        // FlexibleAdapter inflates this layout for the row, and the view holder expects it to
        // contain R.id.name.
        return R.layout.channel_row;
    }

    class ChannelsViewHolder extends FlexibleViewHolder {
        TextView vName;

        ChannelsViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Looked up once per holder, so later binds reuse it.
            vName = view.findViewById(R.id.name);
        }
    }
}
