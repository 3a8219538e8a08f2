/*
 * Builds one row of the history totals list for FlexibleAdapter from a TypeDurationViewModel. Its
 * children are wrapped the same way, so a tree of any depth becomes nested expandable items in one
 * constructor call. Every item in the tree shares one HistoryViewModel. That view model is read
 * for the starting expanded state and written on each toggle, so a list rebuilt from fresh models
 * reopens the same rows. Equality uses only level and type ids, which lets the adapter match a
 * rebuilt item to the one it replaces.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.viewholders.ExpandableViewHolder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One total of the history's total view: name, share, duration and a bar relative to the largest
 * sibling. Its children are sub items, and its expanded state is kept in the view model so that it
 * survives reloads.
 */
public class HistoryTotalItem extends AbstractExpandableItem<HistoryTotalItem.TotalViewHolder, HistoryTotalItem> {

    private final HistoryViewModel.TypeDurationViewModel model;
    private final HistoryViewModel historyViewModel;

    /**
     * Recursion ends at models whose children are null or empty; such items get no sub items and
     * cannot show anything when expanded.
     */
    public HistoryTotalItem(HistoryViewModel.TypeDurationViewModel model, HistoryViewModel historyViewModel) {
        this.model = model;
        this.historyViewModel = historyViewModel;
        if (model.getChildren() != null && !model.getChildren().isEmpty()) {
            List<HistoryTotalItem> subItems = new ArrayList<>();
            for (HistoryViewModel.TypeDurationViewModel child : model.getChildren()) {
                subItems.add(new HistoryTotalItem(child, historyViewModel));
            }
            setSubItems(subItems);
        }
        // Calls the superclass setter rather than the override below, so restoring the stored
        // state does not write the same value back through expandCollapse.
        super.setExpanded(historyViewModel.isExpanded(model));
    }

    /**
     * Each expand or collapse from the adapter is recorded in the shared view model, which the
     * constructor reads when items are rebuilt.
     */
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        historyViewModel.expandCollapse(model, expanded);
    }

    /**
     * A total is identified by its type ids and level.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof HistoryTotalItem)) return false;
        HistoryTotalItem that = (HistoryTotalItem) o;
        return model.getLevel() == that.model.getLevel() && model.getTypeIds().equals(that.model.getTypeIds());
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items always hash alike; for example, two
        // rows with equal type id lists at level 1 both give typeIdsHash * 31 + 1.
        return model.getTypeIds().hashCode() * 31 + model.getLevel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.history_total_row;
    }

    @Override
    public TotalViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TotalViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TotalViewHolder holder, int position, List payloads) {
        // Padding is set in pixels, so the dp value is scaled by density: a level 2 row on a
        // density 2.0 screen gets (16 + 32) * 2 = 96 px of start padding.
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        // Children are indented 16 dp per level.
        holder.itemView.setPaddingRelative((int) ((16 + 16 * model.getLevel()) * density), holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
        holder.image.setImageDrawable(ImageUtils.getTypeImage(holder.itemView.getContext(), model.getType()));
        holder.title.setText(model.getTitle());
        // A missing share shows as empty text instead of the string "null".
        holder.percent.setText(model.getPercentDescription() != null ? model.getPercentDescription() : "");
        holder.duration.setText(model.getDurationString());
        // The share is scaled by 1000 and truncated, so 0.4257 sets progress 425; the bar's
        // maximum comes from the layout.
        holder.bar.setProgress((int) (model.getPercentBar() * 1000));
        // Stored colours may lack the alpha byte.
        holder.bar.setProgressTintList(ColorStateList.valueOf(0xFF000000 | model.getColor()));
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    public static class TotalViewHolder extends ExpandableViewHolder {
        final ImageView image;
        final TextView title;
        final TextView percent;
        final TextView duration;
        final ProgressBar bar;

        public TotalViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            image = view.findViewById(R.id.history_total_image);
            title = view.findViewById(R.id.history_total_title);
            percent = view.findViewById(R.id.history_total_percent);
            duration = view.findViewById(R.id.history_total_duration);
            bar = view.findViewById(R.id.history_total_bar);
        }
    }
}
