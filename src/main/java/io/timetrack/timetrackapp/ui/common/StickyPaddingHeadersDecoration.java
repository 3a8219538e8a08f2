/*
 * Sticky-header decoration that also insets each item by 10dp on the left and right while the row
 * decorator is enabled. The top and bottom offsets from the parent class are left untouched.
 */
package io.timetrack.timetrackapp.ui.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class StickyPaddingHeadersDecoration extends StickyRecyclerHeadersDecoration {

    /**
     * 10dp converted to pixels and truncated to an int.
     */
    private final int padding = Float.valueOf(Utils.convertDpToPixel(10f)).intValue();
    private final RecyclerViewDecorator decorator;

    public StickyPaddingHeadersDecoration(StickyRecyclerHeadersAdapter adapter, RecyclerViewDecorator decorator) {
        super(adapter);
        this.decorator = decorator;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent's offsets are computed first so header space is kept before the sides are
        // overwritten.
        super.getItemOffsets(outRect, view, parent, state);
        if (decorator.isEnabled()) {
            outRect.left = padding;
            outRect.right = padding;
        }
    }

}
