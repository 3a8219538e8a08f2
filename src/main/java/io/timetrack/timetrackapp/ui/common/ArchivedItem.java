/*
 * List row for FlexibleAdapter that shows how many goals are archived. The count is set on the
 * item, then bindViewHolder writes it into the number_of_archived view of the item_archived
 * layout. The row cannot be dragged, and its holder hides the drag handle.
 */
package io.timetrack.timetrackapp.ui.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;

import java.util.List;

public class ArchivedItem extends AbstractFlexibleItem<ArchivedItem.ArchivedViewHolder> {

    private int numberOfGoals;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ArchivedViewHolder holder, int position, List payloads) {
        holder.itemView.getContext();

        // String concatenation turns the int into decimal text; a count that was never set shows
        // 0.
        ArchivedViewHolder.getNumberOfArchivedView(holder).setText("" + getNumberOfGoals());
    }

    @Override
    public ArchivedViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ArchivedViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_archived;
    }

    public int getNumberOfGoals() {
        return numberOfGoals;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    /**
     * Takes effect on the next bind; setting it does not redraw a row already shown.
     */
    public void setNumberOfGoals(int numberOfGoals) {
        this.numberOfGoals = numberOfGoals;
    }

    public class ArchivedViewHolder extends FlexibleViewHolder {

        private TextView vNumberOfArchived;

        /**
         * Looks up the count view once per holder, so each bind does no further view lookups.
         */
        public ArchivedViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            vNumberOfArchived = (TextView) view.findViewById(R.id.number_of_archived);
        }

        public static TextView getNumberOfArchivedView(ArchivedViewHolder holder) {
            return holder.vNumberOfArchived;
        }

        /**
         * The handle is hidden either way; it is only registered with the adapter's drag support
         * when handle dragging is on.
         */
        @Override
        public void setDragHandleView(@NonNull View dragView) {
            if (mAdapter.isHandleDragEnabled()) {
                dragView.setVisibility(View.GONE);
                super.setDragHandleView(dragView);
            } else {
                dragView.setVisibility(View.GONE);
            }
        }
    }
}
