/*
 * Gives every preference screen one setup: onCreate injects the shared managers before the base
 * class builds its preferences, and onViewCreated replaces the list's first item decoration with
 * two of its own. CommonPaddingDecoration pads the rows, while PreferenceCategoryDecoration splits
 * the adapter's items into groups bounded by category rows and tells the RecyclerViewDecorator
 * where each row sits in its group. Subclasses can read the injected fields from
 * onCreatePreferences onward.
 */
package io.timetrack.timetrackapp.ui.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;
import io.timetrack.timetrackapp.utils.ContextUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the preference screens: injects what they share and gives their rows the grouped,
 * rounded look of the other lists.
 */
public abstract class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Protected so subclasses can use them; none is set until onCreate has run.
     */
    @Inject protected EventBus bus;
    @Inject protected SharedPreferences preferences;
    @Inject protected UserManager userManager;
    @Inject protected FormatManager formatManager;
    @Inject protected DateManager dateManager;
    @Inject protected RecyclerViewDecorator recyclerViewDecorator;
    @Inject protected FloatingTimerManager floatingTimerManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injected before super.onCreate, which calls onCreatePreferences.
        MainApplication.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = getListView();
        // Removes whatever decoration sits at index 0 so the two added below set the spacing; the
        // count check avoids an IndexOutOfBoundsException on a list with no decorations.
        if (listView.getItemDecorationCount() > 0) {
            listView.removeItemDecorationAt(0);
        }
        listView.addItemDecoration(new CommonPaddingDecoration(recyclerViewDecorator));
        listView.addItemDecoration(new PreferenceCategoryDecoration(getContext(), recyclerViewDecorator));
    }

    /**
     * Treats the rows between two categories as one group: the first and last rows of a group get
     * rounded corners from the decorator, and each group starts 16dp below the previous one.
     * Category rows themselves are left plain.
     */
    public static class PreferenceCategoryDecoration extends RecyclerView.ItemDecoration {
        private final RecyclerViewDecorator decorator;
        /**
         * In pixels, converted once from 16dp, so it follows the density of the context passed in.
         */
        private final int groupSpacing;

        public PreferenceCategoryDecoration(Context context, RecyclerViewDecorator decorator) {
            this.decorator = decorator;
            this.groupSpacing = (int) ContextUtils.convertDpToPixel(16, context);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // NO_POSITION comes back for a view that is being removed or not yet bound, and the
            // adapter may not be a PreferenceGroupAdapter; in both cases no offset or decoration
            // is applied.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof PreferenceGroupAdapter)) {
                return;
            }
            PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) parent.getAdapter();
            // Category rows keep zero offsets and no decoration.
            if (adapter.getItem(position) instanceof PreferenceCategory) {
                return;
            }
            // A row is first when it opens the list or follows a category, and last when it ends
            // the list or precedes one. Example: items [Category, A, B, Category, C] give A FIRST,
            // B LAST and C SINGLE.
            boolean first = position == 0 || adapter.getItem(position - 1) instanceof PreferenceCategory;
            boolean last = position == adapter.getItemCount() - 1
                    || adapter.getItem(position + 1) instanceof PreferenceCategory;
            RowPosition rowPosition;
            if (first) {
                rowPosition = last ? RowPosition.SINGLE : RowPosition.FIRST;
            } else {
                rowPosition = last ? RowPosition.LAST : RowPosition.BETWEEN;
            }
            decorator.decorate(view, rowPosition);
            // The gap goes only above the first row of a group and only while the decorator is
            // enabled, so a disabled decorator leaves groups flush.
            if (first && decorator.isEnabled()) {
                outRect.top = groupSpacing;
            }
        }
    }
}
