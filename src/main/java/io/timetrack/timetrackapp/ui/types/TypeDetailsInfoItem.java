/*
 * Header row of the flexible list that shows a type's icon beside a title. The owner sets title,
 * type and decorator through the setters before the adapter binds. bindViewHolder then styles the
 * row with the decorator and fills the holder's text and image views. The nested holder finds
 * those two views once and shows the drag handle only when the adapter allows handle dragging.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.List;

public class TypeDetailsInfoItem extends AbstractHeaderItem<TypeDetailsInfoItem.TypeDetailsInfoViewHolder> {

  private String title;
  private Type type;
  private RecyclerViewDecorator decorator;

  @Override
  public int getLayoutRes() {
    return R.layout.item_type_info;
  }

  @Override
  public TypeDetailsInfoViewHolder createViewHolder(
          View view, FlexibleAdapter<IFlexible> adapter) {
    return new TypeDetailsInfoViewHolder(view, adapter);
  }

  @Override
  public void bindViewHolder(
          FlexibleAdapter adapter,
          TypeDetailsInfoViewHolder holder,
          int position,
          List payloads
  ) {
    Context context = holder.itemView.getContext();

    // decorator has no default and is used without a null check, so setDecorator must be called
    // before the row is bound.
    decorator.decorateWithoutState(holder.itemView);

    holder.nameView.setText(title);
    // The icon is resolved on every bind from the current type and the view's context.
    holder.imageView.setImageDrawable(ImageUtils.getTypeImage(context, type));
  }

  @Override
  public boolean equals(Object o) {
    // Every comparison yields false, so the adapter never treats two of these items, nor an item
    // and itself, as the same.
    return false;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setDecorator(RecyclerViewDecorator decorator) {
    this.decorator = decorator;
  }

  class TypeDetailsInfoViewHolder extends FlexibleViewHolder {

    ImageView imageView;
    TextView nameView;

    public TypeDetailsInfoViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);
      // Creating a holder also marks the enclosing item as not draggable.
      TypeDetailsInfoItem.this.setDraggable(false);

      imageView = (ImageView) view.findViewById(R.id.image_view);
      nameView = (TextView) view.findViewById(R.id.name_view);
    }

    @Override
    protected void setDragHandleView(@NonNull View dragView) {
      // When handle dragging is off on the adapter, the handle is hidden and never passed to the
      // parent, so it is not registered as a drag handle.
      if (mAdapter.isHandleDragEnabled()) {
        dragView.setVisibility(View.VISIBLE);
        super.setDragHandleView(dragView);
      } else {
        dragView.setVisibility(View.GONE);
      }
    }
  }
}
