/*
 * Reads report filters from the fragment arguments, asks StatisticsManager for per-day statistics
 * and flattens each day's intervals into rows that remember their day and their place within it.
 * onCreate builds the whole row list before onCreateView creates the adapter. The adapter reads
 * rows by index and draws one sticky header per day, keyed by the day's start time. RowViewHolder
 * fills a row from its interval, looking up the type through TypeManager, and shows seconds only
 * when the arguments ask for them.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * The intervals of one report, newest day first, under sticky day headers with each day's total.
 * The filters come as arguments, as ReportActivity passes them to every report view.
 */
public class ReportListFragment extends BaseFragment {

    /**
     * Filled by ReportListFragment_MembersInjector. onCreate needs reportManager, and the holders
     * need the other managers, to be set before they are used.
     */
    @Inject
    ActivityManager activityManager;
    @Inject
    TypeManager typeManager;
    @Inject
    FieldManager fieldManager;
    @Inject
    StatisticsManager reportManager;
    @Inject
    FormatManager formatManager;
    @Inject
    DateManager dateManager;
    @Inject
    RecyclerViewDecorator decorator;

    /**
     * One list row: an interval on a day, with its place among that day's rows.
     */
    private static class Row {
        /**
         * Shared by every row of the same day, so a header can read the day's date and total from
         * any of them.
         */
        DailyStatistics day;
        ActivityLogInterval interval;
        /**
         * Its place among that day's rows, which the decorator uses to style the row.
         */
        RowPosition position;
    }

    /**
     * Built once in onCreate and only read afterwards. Adapter positions are indexes into this
     * list.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Fixed at creation from the arguments and read each time a row is bound.
     */
    private boolean includeSeconds;

    @Override
    protected int getTitle() {
        return R.string.reports_title_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty bundle stands in, so every read below returns its default:
        // null for objects, 0 for field_id and false for include_seconds.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        DateRange dateRange = (DateRange) arguments.getSerializable("date_range");
        long[] typeIdArray = arguments.getLongArray("type_ids");
        ArrayList<String> tagList = arguments.getStringArrayList("tags");
        String comment = arguments.getString("comment");
        // 0 when the argument is absent, which selects the period-based statistics below.
        long fieldId = arguments.getLong("field_id");
        includeSeconds = arguments.getBoolean("include_seconds", false);

        // Null means no restriction.
        Set<Long> typeIds = null;
        // A present but empty array gives an empty set, not null.
        if (typeIdArray != null) {
            typeIds = new HashSet<>();
            for (long id : typeIdArray) {
                typeIds.add(id);
            }
        }
        // Tags follow the same rule: a missing list gives null and an empty one gives an empty
        // set.
        Set<String> tags = tagList != null ? new HashSet<>(tagList) : null;

        // Any field id above 0 picks field statistics. The comment filter is passed only to the
        // period-based call.
        List<DailyStatistics> days = fieldId > 0
                ? reportManager.getDailyFieldStatistics(dateRange, fieldId, typeIds, tags)
                : reportManager.getDailyStatistics(dateRange, typeIds, tags, comment);
        for (DailyStatistics day : days) {
            List<ActivityLogInterval> intervals = day.getStatistics().getIntervals();
            // A day without an interval list adds no rows and so gets no header.
            if (intervals == null) {
                continue;
            }
            for (int i = 0; i < intervals.size(); i++) {
                Row row = new Row();
                row.day = day;
                row.interval = intervals.get(i);
                // Three intervals give FIRST, BETWEEN, LAST. Two give FIRST, LAST. One gives
                // SINGLE.
                row.position = intervals.size() == 1 ? RowPosition.SINGLE
                        : i == 0 ? RowPosition.FIRST
                        : i == intervals.size() - 1 ? RowPosition.LAST : RowPosition.BETWEEN;
                rows.add(row);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The total report layout is inflated here, and it holds the RecyclerView under R.id.list.
        View view = inflater.inflate(R.layout.fragment_report_total, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ReportListAdapter adapter = new ReportListAdapter();
        recyclerView.setAdapter(adapter);
        // The decoration asks the adapter for header ids and draws a header where the id changes
        // between neighbouring rows.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        return view;
    }

    private class ReportListAdapter extends RecyclerView.Adapter<RowViewHolder> implements StickyRecyclerHeadersAdapter<HeaderViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public long getHeaderId(int position) {
            // The id is the day's start in milliseconds. Each day's rows were added together, so
            // they are adjacent and share one header. Two days with the same start would merge
            // under one header.
            return rows.get(position).day.getDay().getFrom().getTime();
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_day_header, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            DailyStatistics day = rows.get(position).day;
            holder.title.setText(dateManager.formatDayWithDayOfWeek(day.getDay().getFrom()));
            // The header shows the day's total from its statistics, not a sum of the rows shown
            // below it.
            holder.duration.setText(formatManager.formatDuration(day.getStatistics().getDuration()));
        }

        @NonNull
        @Override
        public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            Row row = rows.get(position);
            holder.setup(row.interval);
            // Styling is applied on every bind because a recycled view may still carry another
            // row's look.
            decorator.decorate(holder.itemView, row.position);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;

        HeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.day_title);
            duration = view.findViewById(R.id.day_duration);
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView time;
        final TextView comment;
        final TextView duration;
        final TextView seconds;
        final ChipGroup tags;

        RowViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.activity_item_image);
            name = view.findViewById(R.id.activity_item_name);
            time = view.findViewById(R.id.activity_item_time);
            comment = view.findViewById(R.id.activity_item_comment);
            duration = view.findViewById(R.id.activity_item_duration);
            seconds = view.findViewById(R.id.activity_item_duration_seconds);
            tags = view.findViewById(R.id.activity_item_tags);
            // The field line never shows in this list.
            view.findViewById(R.id.activity_item_field).setVisibility(View.GONE);
        }

        void setup(ActivityLogInterval interval) {
            Type type = typeManager.findById(interval.getTypeId());
            // An unknown type id leaves the name blank, and the null type is still passed on for
            // the image.
            name.setText(type != null ? type.getName() : "");
            image.setImageDrawable(ImageUtils.getTypeImage(itemView.getContext(), type));
            time.setText(formatManager.formatTime(interval.getFrom()) + " - " + formatManager.formatTime(interval.getTo()));
            // Milliseconds become whole seconds with the remainder dropped. An interval of 1 h 30
            // min 15.8 s is 5415800 ms, which gives 5415 s.
            int durationSeconds = (int) ((interval.getToTime() - interval.getFromTime()) / 1000);
            duration.setText(DateUtils.hmDuration(durationSeconds));
            // Both visibility and text are set on each bind, so a recycled row never keeps seconds
            // from an earlier binding.
            seconds.setVisibility(includeSeconds ? View.VISIBLE : View.GONE);
            seconds.setText(includeSeconds ? DateUtils.secondsPart(durationSeconds) : "");
            // An empty comment counts as none and hides the line.
            boolean hasComment = interval.getComment() != null && !interval.getComment().isEmpty();
            comment.setVisibility(hasComment ? View.VISIBLE : View.GONE);
            comment.setText(hasComment ? interval.getComment() : "");
            // Chips are rebuilt on each bind, since holders are recycled.
            tags.removeAllViews();
            if (interval.getTags() != null) {
                for (String tag : interval.getTags()) {
                    Chip chip = new Chip(itemView.getContext());
                    chip.setText(tag);
                    tags.addView(chip);
                }
            }
            // No tags, or a null tag list, hides the chip group.
            tags.setVisibility(tags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
