package io.timetrack.timetrackapp.ui.tags;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.common.Sectionable;

import java.util.List;

/**
 * List item showing a single tag name.
 */
@SuppressWarnings("WeakerAccess")
public class TagItem extends AbstractFlexibleItem<TagItem.TagViewHolder> implements Sectionable {

    private String name;
    private RecyclerViewDecorator decorator;
    private RowPosition rowPosition;

    /**
     * The tag string is stored as given, so a null tag gives an item that binds null to the title.
     */
    public static TagItem buildFromTag(String tag) {
        TagItem item = new TagItem();
        item.setName(tag);
        return item;
    }

    public  String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Items are never considered equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    /**
     * The layout that represents this item.
     *
     * @return the layout resource id
     */
    @Override
    public int getLayoutRes() {
        return R.layout.list_item_tag;
    }

    /**
     * Create a view holder for this item.
     *
     * @param view    the inflated view for this item
     * @param adapter the adapter
     * @return a new view holder for this item
     */
    @Override
    public TagViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new TagViewHolder(view, adapter);
    }

    /**
     * Binds the data of this item onto the holder.
     *
     * @param adapter          the adapter
     * @param holder           the holder to bind
     * @param position         the current position
     * @param payloads         the change payloads
     */
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, TagViewHolder holder, int position, List<Object> payloads) {

        holder.itemView.getContext();

        holder.vTitle.setText(name);

        // Without a decorator the row keeps its default look; rowPosition is passed even if it was
        // never set and is still null.
        if(decorator != null) decorator.decorate(holder.itemView, rowPosition);
    }

    public void setDecorator(RecyclerViewDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void setRowPosition(RowPosition rowPosition) {
        this.rowPosition = rowPosition;
    }

    @Override
    public RowPosition getRowPosition() {
        return rowPosition;
    }

    public class TagViewHolder extends FlexibleViewHolder {

        TextView vTitle;

        public TagViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // This runs once per new holder and marks only the item that created it; items later
            // bound to a recycled holder keep their own draggable flag.
            TagItem.this.setDraggable(false);

            vTitle = view.findViewById(R.id.text);
        }
        @Override
        public void setDragHandleView(@NonNull View handleView) {
            // The handle is hidden in both branches; it is registered with the base holder only
            // when the adapter allows handle dragging.
            if (mAdapter.isHandleDragEnabled()) {
                handleView.setVisibility(View.GONE);
                super.setDragHandleView(handleView);
            } else {
                handleView.setVisibility(View.GONE);
            }
        }
    }

}
