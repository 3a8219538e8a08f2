/*
 * Models one type row in a FlexibleAdapter list. buildFromType copies a Type's id, name, colour,
 * image id and order into a new item and keeps the Type itself. Later, bindViewHolder writes the
 * title, image and child count into a TypesViewHolder made by createViewHolder from the item_types
 * layout. Row position and an optional decorator are set from outside and only take effect at the
 * next bind. The item is marked draggable when constructed and again when one of its holders is
 * created.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.common.Sectionable;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.List;
import java.util.Objects;

public class TypesItem extends AbstractFlexibleItem<TypesItem.TypesViewHolder> implements Sectionable {
    private Long id;
    private String title;
    private String icon;
    /**
     * -1 marks a plain type, while zero or more is a group's child count and is shown in the row.
     */
    private int numberOfChildren;
    private int color;
    /**
     * Stays BETWEEN until setRowPosition is called. It is handed to the decorator at bind time and
     * is part of equals and hashCode.
     */
    private RowPosition rowPosition = RowPosition.BETWEEN;
    private RecyclerViewDecorator decorator;
    private int order;
    /**
     * Kept so bindViewHolder can ask ImageUtils for the row image. The icon string is stored
     * separately and only takes part in equals and hashCode.
     */
    private Type type;

    public TypesItem() {
        this.setDraggable(true);
    }

    public static TypesItem buildFromType(final Type type) {
        final TypesItem item = new TypesItem();

        item.setId(type.getId());
        item.setColor(type.getColor());
        item.setIcon(type.getImageId());
        item.setTitle(type.getName());
        item.setOrder(type.getOrder());
        item.setType(type);
        // A group with 3 children gets 3 and shows "3". Any other Type gets -1, which makes
        // bindViewHolder hide the count view.
        if (type instanceof Group) {
            item.setNumberOfChildren(((Group) type).getChildren().size());
        } else {
            item.setNumberOfChildren(-1);
        }

        return item;
    }

    public class TypesViewHolder extends FlexibleViewHolder {
        RelativeLayout vTypesRowRoot;
        protected TextView mName;
        protected ImageView mImageView;
        protected TextView mChildrenCount;
        protected Long typeId;

        public TypesViewHolder(final View view, final FlexibleAdapter adapter) {
            super(view, adapter);
            TypesItem.this.setDraggable(true);
            vTypesRowRoot = view.findViewById(R.id.vTypeRowRoot);
            mName = view.findViewById(R.id.name);
            mImageView = view.findViewById(R.id.image);
            mChildrenCount = view.findViewById(R.id.children_count);
        }

        @Override
        public void setDragHandleView(@NonNull final View dragHandleView) {
            // The handle is shown and registered with the base class only while the adapter has
            // handle dragging enabled. Otherwise it is hidden and never registered.
            if (mAdapter.isHandleDragEnabled()) {
                dragHandleView.setVisibility(View.VISIBLE);
                super.setDragHandleView(dragHandleView);
            } else {
                dragHandleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_types;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, final TypesViewHolder holder, final int position, final List payloads) {
        final Context context = holder.itemView.getContext();
        // Holders are reused across items, so the id is rewritten on every bind.
        holder.typeId = this.id;

        // With no decorator, the row gets no styling for its rowPosition.
        if (decorator != null) {
            decorator.decorate(holder.itemView, rowPosition);
        }

        holder.mName.setText(this.title);
        holder.mImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));

        // An empty group still shows "0", and only the -1 of a plain type hides the view. GONE is
        // set explicitly because a recycled holder may still be visible from an earlier group row.
        if (numberOfChildren >= 0) {
            holder.mChildrenCount.setText("" + this.numberOfChildren);
            holder.mChildrenCount.setVisibility(View.VISIBLE);
        } else {
            holder.mChildrenCount.setVisibility(View.GONE);
        }
    }

    @Override
    public TypesViewHolder createViewHolder(final View view, final FlexibleAdapter adapter) {
        return new TypesViewHolder(view, adapter);
   }

    public Long getId() {
        return this.id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNumberOfChildren(final int numberOfChildren) {
        this.numberOfChildren = numberOfChildren;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    @Override
    public int hashCode() {
        // id and title must be non-null here. The fields match those in equals, so equal items
        // hash alike, and type and order are left out of both.
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + numberOfChildren;
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + color;
        result = 31 * result + rowPosition.ordinal();

        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a TypesItem.
        if (o == null || getClass() != o.getClass()) return false;

        final TypesItem that = (TypesItem) o;

        // Only displayed fields are compared. Two items with the same id, title, child count,
        // colour, row position and icon are equal even if their Type objects or order differ.
        if (numberOfChildren != that.numberOfChildren) return false;
        if (color != that.color) return false;
        if (!id.equals(that.id)) return false;
        if (!title.equals(that.title)) return false;
        if (rowPosition != that.rowPosition) return false;
        return Objects.equals(icon, that.icon);
    }

    @Override
    public RowPosition getRowPosition() {
        return rowPosition;
    }

    @Override
    public void setRowPosition(final RowPosition rowPosition) {
        this.rowPosition = rowPosition;
    }

    /**
     * The decorator is applied at the next bind, not right away.
     */
    public void setDecorator(final RecyclerViewDecorator decorator) {
        this.decorator = decorator;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * order comes from the Type and is not used in binding, equals or hashCode.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
