/*
 * RecyclerView decoration that adds 40 pixels of horizontal inset to items while the decorator
 * reports itself enabled. With an empty type set every item gets the inset. Otherwise only items
 * whose adapter view type is in the set do, and all others keep the zero offsets left by the
 * superclass call.
 */
package io.timetrack.timetrackapp.ui.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class CommonPaddingDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerViewDecorator       decorator;
    private final Set<Integer> allowedViewTypes;

    public CommonPaddingDecoration(RecyclerViewDecorator decorator, HashSet<Integer> allowedViewTypes) {
        this.decorator = decorator;
        this.allowedViewTypes = allowedViewTypes;
    }

    /**
     * An empty set means no filtering, so every view type is padded.
     */
    public CommonPaddingDecoration(RecyclerViewDecorator decorator) {
        this(decorator, new HashSet<Integer>());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

            if (decorator.isEnabled()) {
                int position = parent.getChildAdapterPosition(view);
                // Views with no adapter position, such as ones being removed, get no inset.
                if (position != RecyclerView.NO_POSITION) {
                    RecyclerView.Adapter rvAdapter = parent.getAdapter();
                    if (rvAdapter != null) {
                        int itemViewType = rvAdapter.getItemViewType(position);
                        if (allowedViewTypes.isEmpty()) {
                            outRect.left = 40;
                            outRect.right = 40;
                        } else {
                            if (allowedViewTypes.contains(itemViewType)) {
                                outRect.left = 40;
                                outRect.right = 40;
                            }
                        }
                    }
                }
            }
    }
}
