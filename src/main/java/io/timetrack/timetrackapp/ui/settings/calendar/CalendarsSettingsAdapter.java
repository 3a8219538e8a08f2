/*
 * Feeds the calendar list to a SectionedRecyclerViewAdapter as two sections. Section 0 has one
 * fixed row built with CalendarSettingsViewHolder and never bound. Section 1 has one
 * CalendarViewHolder row per entry of the view model's list, bound to that entry's calendar.
 * Headers use view types 1 and 2 and rows use 3 and 4, and onCreateViewHolder picks the layout and
 * holder from that number. Taps on a bound calendar row go to the ClickListener.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Calendar;
import io.timetrack.timetrackapp.core.model.CalendarAndSettings;

public class CalendarsSettingsAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private final ClickListener listener;
    private final CalendarsSettingsViewModel viewModel;

    public CalendarsSettingsAdapter(Context context, CalendarsSettingsViewModel viewModel, ClickListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    /**
     * Section 1 gets the items header layout (type 1); section 0 gets the empty layout (type 2).
     */
    @Override
    public int getHeaderViewType(int section) {
        if (section == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Section 1 reads the list size on every call, so load must have filled the list first. With
     * three calendars, the sections hold 1 and 3 rows.
     */
    @Override
    public int getItemCount(int section) {
        if (section == 0) {
            return 1;
        } else {
            return viewModel.getCalendarAndSettings().size();
        }

    }

    /**
     * Type 3 marks the fixed row of section 0 and type 4 a calendar row; only the section decides,
     * and the positions are ignored.
     */
    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        if (section == 0) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public int getSectionCount() {
        return 2;
    }

    /**
     * Headers carry no data, so nothing is bound.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int section, int relativePosition, int absolutePosition) {
        // Only calendar rows are bound. relativePosition is the index within section 1, so the
        // second calendar row reads list entry 1.
        if (viewHolder instanceof CalendarsSettingsAdapter.CalendarViewHolder) {
            CalendarAndSettings calendarAndSettings = viewModel.getCalendarAndSettings().get(relativePosition);
            ((CalendarsSettingsAdapter.CalendarViewHolder) viewHolder).setup(calendarAndSettings.getCalendar());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Both header types use EmptyViewHolder with different layouts. Types 3 and 4 inflate the
        // same row layout but differ in holder class, which decides whether onBindViewHolder fills
        // them.
        if (type == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_empty, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_items_header, viewGroup, false);
            return new EmptyViewHolder(view);
        } else if (type == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_items_new_row, viewGroup, false);
            return new CalendarSettingsViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_items_new_row, viewGroup, false);
            return new CalendarViewHolder(view);
        }
    }

    public interface ClickListener {
        void onSelectCalendar(Calendar calendar);
    }

    /**
     * Holder for the fixed row of section 0; this adapter never calls setup on it, so its calendar
     * stays null.
     */
    public final class CalendarSettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vName;
        private Calendar calendar;

        public CalendarSettingsViewHolder(View view) {
            super(view);
            vName = view.findViewById(R.id.name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The fixed row of section 0 is never bound, so it has no calendar to open.
            if (this.calendar != null) {
                listener.onSelectCalendar(this.calendar);
            }
        }

        public void setup(Calendar calendar) {
            this.calendar = calendar;
            this.vName.setText(calendar.getTitle());
        }
    }

    /**
     * Holder for a calendar row. onBindViewHolder calls setup with the list entry's calendar,
     * which onClick then passes to the listener.
     */
    public final class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vName;
        private Calendar calendar;

        public CalendarViewHolder(View view) {
            super(view);
            vName = view.findViewById(R.id.name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onSelectCalendar(this.calendar);
        }

        public void setup(Calendar calendar) {
            this.calendar = calendar;
            this.vName.setText(calendar.getTitle());
        }
    }

    /**
     * Plain holder for header views that need no binding.
     */
    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
