/*
 * Feeds a sectioned RecyclerView that shows one activity log for editing, reading every value from
 * EditLogViewModel and building one view holder per row kind. Sections run type, tags, fields,
 * comment, then a start row only while the log is running, then the intervals; when the log is not
 * running, section index 4 becomes the interval section. Only the last section gets a real header,
 * which shows the tracked time, and every other section gets an empty header view. Taps are
 * forwarded to ClickListener, and only the comment text is written back to the view model, on each
 * edit. The decorator styles each row by its RowPosition so that the rows render as grouped cards.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

class EditLogAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Single source of the log, intervals, comment and lookups, queried afresh on every count and
     * bind call, so a change there shows up once the adapter is notified.
     */
    private final EditLogViewModel editLogViewModel;

    private final FormatManager formatManager;

    /**
     * Applies first, between or last styling to a row's itemView; each holder calls it in its own
     * setup, except field rows, which are decorated in onBindViewHolder.
     */
    private final RecyclerViewDecorator decorator;

    private final ClickListener listener;

    private final Context context;

    EditLogAdapter(Context context, EditLogViewModel editLogViewModel, FormatManager formatManager, RecyclerViewDecorator decorator, ClickListener listener) {
        this.editLogViewModel = editLogViewModel;
        this.listener = listener;
        this.formatManager = formatManager;
        this.decorator = decorator;
        this.context = context;
    }

    /**
     * Callbacks for every tappable row; the adapter opens no editors itself and only reports which
     * row was tapped.
     */
    interface ClickListener {

        void onSelectInterval(ActivityLogInterval interval);

        void onTagsClicked();

        void onTypeClicked();

        void onFieldClick(ActivityField field, boolean predefinedField);

        void onStartDateClicked();

        void onStartTimeClicked();
    }

    @Override
    public int getHeaderViewType(int section) {
        // When the log is not running there is no start section, so the intervals take its place
        final boolean isLastSection = section == SECTION_INTERVALS || editLogViewModel.getActivityLog().getState() != ActivityLog.ActivityLogState.RUNNING && section == SECTION_START;
        // With a running log the intervals sit at section 5 behind the start row; otherwise they
        // sit at section 4, so either way the time-tracked header lands above the interval list.
        return isLastSection ? TYPE_HEADER : TYPE_EMPTY;
    }

    @Override
    public int getItemCount(int section) {
        // Same last-section rule as the header, so the interval rows always match the section that
        // carries the header.
        final boolean isLastSection = section == SECTION_INTERVALS || editLogViewModel.getActivityLog().getState() != ActivityLog.ActivityLogState.RUNNING && section == SECTION_START;
        if (isLastSection) {
            return editLogViewModel.getIntervals().size();
        } else {
            // The fields section has one row per log field, while type, tags, comment and start
            // each have exactly one row.
            if (section == SECTION_FIELDS) {
                return editLogViewModel.getActivityLog().getFields().size();
            }
            return 1;
        }
    }

    @Override
    public int getItemViewType(int section, int relativeRowPos, int absoluteRowPos) {
        if (section == SECTION_TYPE) return TYPE_TYPE;
        if (section == SECTION_TAGS) return TYPE_TAGS;
        if (section == SECTION_FIELDS) return TYPE_FIELD;
        if (section == SECTION_COMMENT) return TYPE_COMMENT;
        // When the log is not running, section 4 fails this test and falls through, so its rows
        // become interval rows.
        if (editLogViewModel.getActivityLog().getState() == ActivityLog.ActivityLogState.RUNNING && section == SECTION_START) return TYPE_START;
        return TYPE_INTERVAL;
    }

    @Override
    public int getSectionCount() {
        // Running gives sections 0 to 5 (start at 4, intervals at 5); otherwise 0 to 4, so
        // SECTION_INTERVALS is never asked for and index 4 holds the intervals.
        return editLogViewModel.getActivityLog().getState() == ActivityLog.ActivityLogState.RUNNING ? 6 : 5;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Non-last sections bind an EmptyViewHolder here, which has nothing to fill, so the type
        // check skips it.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).setup(editLogViewModel.getTimeTracked());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativeRowPos, int absoluteRowPos) {
        // Dispatch by holder class rather than view type; each holder class matches exactly one of
        // these branches.
        if (holder instanceof TypeViewHolder) {
            Type type = editLogViewModel.getActivityType();
            ((TypeViewHolder)holder).setup(type, editLogViewModel.getGroupPath(type));
        }
        if (holder instanceof IntervalViewHolder) {
            // relativeRowPos indexes the same intervals list whose size getItemCount reported for
            // this section.
            EditLogViewModel.IntervalViewModel interval = editLogViewModel.getIntervals().get(relativeRowPos);
            ((IntervalViewHolder)holder).setup(interval);
        }
        if (holder instanceof TagsViewHolder) {
            ((TagsViewHolder)holder).setup(editLogViewModel.getActivityLog().getTags());
        }
        if (holder instanceof FieldViewHolder) {
            ActivityField field = editLogViewModel.getActivityLog().getFields().get(relativeRowPos);
            String name = editLogViewModel.getFieldName(field.getFieldId());
            ((FieldViewHolder)holder).setup(name, field, editLogViewModel.isPredefined(field.getFieldId()));
            // FieldViewHolder.setup does no decorating, so field rows are styled here, always as
            // middle rows.
            decorator.decorate(holder.itemView, RowPosition.BETWEEN);
        }
        if (holder instanceof CommentViewHolder) {
            // The async callback reads the comment when the suggestions arrive, so text typed
            // meanwhile is kept.
            User user = editLogViewModel.getUserManager().currentUser();
            if (user != null && user.getSettings().isDisplayCommentAutosuggest()) {
                editLogViewModel.loadPreviousCommentsAsync(previousComments -> {
                    // A position of -1 means the holder no longer has an adapter position, such as
                    // after removal, so a late callback leaves it alone.
                    if (holder.getAdapterPosition() != -1) {
                        ((CommentViewHolder) holder).setup(editLogViewModel.getComment(), previousComments);
                    }
                });
            } else {
                ((CommentViewHolder)holder).setup(editLogViewModel.getComment(), new ArrayList<>());
            }
        }
        if (holder instanceof StartViewHolder) {
            Date startDate = editLogViewModel.getActivityLog().getStart();
            // The date uses a fixed pattern in the default locale, while the time goes through
            // FormatManager.
            String date = new SimpleDateFormat("dd MMM yyyy").format(startDate);
            ((StartViewHolder)holder).setup(date, formatManager.formatTime(startDate));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type from getItemViewType or getHeaderViewType to its layout and holder.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
            return new EmptyViewHolder(view);
        }
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new HeaderViewHolder(view);
        }
        if (viewType == TYPE_FIELD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_activity_log_field, parent, false);
            return new FieldViewHolder(view);
        }
        if (viewType == TYPE_INTERVAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_activity_log_interval, parent, false);
            return new IntervalViewHolder(view);
        }
        if (viewType == TYPE_TAGS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tags, parent, false);
            return new TagsViewHolder(view);
        }
        if (viewType == TYPE_COMMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_activity_log_comment, parent, false);
            return new CommentViewHolder(view);
        }
        if (viewType == TYPE_START) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_activity_log_start, parent, false);
            return new StartViewHolder(view);
        }
        // TYPE_TYPE, and any type not matched above, gets the type row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_type, parent, false);
        return new TypeViewHolder(view);
    }

    /**
     * Placeholder for the headers of every section except the last.
     */
    private final class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vName;
        private final TextView vGroupName;
        private final ImageView vImageView;
        TypeViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.name);
            vGroupName = itemView.findViewById(R.id.group);
            vImageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            listener.onTypeClicked();
        }

        void setup(Type type, String groupPath) {
            // Clears the group text first so a recycled holder never shows a previous type's group
            // path.
            vGroupName.setText("");
            if (type != null) {
                vName.setText(type.getName());
                vGroupName.setText(groupPath);
                vImageView.setVisibility(View.VISIBLE);
                vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));
            } else {
                // With no type chosen, the row shows a prompt and drops the icon so no old
                // drawable lingers.
                vName.setText(R.string.activity_log_no_type);
                vImageView.setVisibility(View.GONE);
                vImageView.setImageDrawable(null);
            }
            // The type row is the first row of the card group that tags, fields and comment
            // continue.
            decorator.decorate(itemView, RowPosition.FIRST);
        }
    }

    private final class StartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vLabelView;
        private final TextView vStartDateView;
        private final TextView vStartTimeView;
        StartViewHolder(View itemView) {
            super(itemView);
            vLabelView = itemView.findViewById(R.id.label);
            vStartDateView = itemView.findViewById(R.id.start_date);
            vStartTimeView = itemView.findViewById(R.id.start_time);
            // Date and time are separate targets so the listener can open a date or a time picker;
            // the label has no click handler.
            vStartDateView.setOnClickListener(this);
            vStartTimeView.setOnClickListener(this);
            vLabelView.setText(context.getString(R.string.activity_log_start));
        }
        @Override
        public void onClick(View view) {
            if (view == vStartDateView) listener.onStartDateClicked();
            if (view == vStartTimeView) listener.onStartTimeClicked();
        }

        void setup(String startDate, String startTime) {
            vStartDateView.setText(startDate);
            vStartTimeView.setText(startTime);
            // The start row comes after the comment, so it closes the card group while the log is
            // running.
            decorator.decorate(itemView, RowPosition.LAST);
        }
    }

    private final class CommentViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

        private final InstantAutoComplete vValueView;

        CommentViewHolder(View itemView) {
            super(itemView);
            vValueView = itemView.findViewById(R.id.value);
            // Registered once per holder, so every later edit, including the setText in setup, is
            // pushed to the view model.
            vValueView.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Stores the comment on each change, so the view model holds the latest text before
            // any save and before a rebind reads it back.
            editLogViewModel.setComment(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        void setup(String value, List<String> possibilities) {
            vValueView.setHint(context.getString(R.string.activity_log_comment_hint));
            vValueView.setText(value);
            vValueView.setTextIsSelectable(false);
            vValueView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vValueView.setTextIsSelectable(true);
            // Suggestions come from the list loaded in onBindViewHolder, or an empty list when
            // autosuggest is off or there is no current user.
            ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, possibilities.toArray(new String[0])) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // In dark theme each suggestion row is recolored with the theme's text color;
                    // otherwise the default row look is kept.
                    if (ContextUtils.isDarkTheme(context)) {
                        TextView tv = (TextView) super.getView(position, convertView, parent);
                        tv.setTextColor(ContextUtils.getTextColor(context));
                        return tv;
                    }
                    return super.getView(position, convertView, parent);
                }
            };
            vValueView.setThreshold(0);
            vValueView.setAdapter(adapter);
            // The comment closes the card group unless a start row follows it, and that only
            // happens while the log is running.
            boolean isLast = editLogViewModel.getActivityLog() == null || editLogViewModel.getActivityLog().getState() != ActivityLog.ActivityLogState.RUNNING;
            decorator.decorate(itemView, isLast ? RowPosition.LAST : RowPosition.BETWEEN);
        }
    }

    private final class TagsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagView.OnTagClickListener {

        private final ChipGroup vTagsView;
        private final TextView vTagPlaceHolderView;

        TagsViewHolder(View itemView) {
            super(itemView);
            vTagsView = itemView.findViewById(R.id.tags_list);
            // The chip group, the whole row and every chip all call onTagsClicked, so a tap
            // anywhere on the row opens tag editing.
            vTagsView.setOnClickListener(this);
            vTagPlaceHolderView = itemView.findViewById(R.id.tag_place_holder);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onTagsClicked();
        }

        @Override
        public void onTagClick(int position, String text) {
            listener.onTagsClicked();
        }

        @Override
        public void onTagLongClick(int position, String text) {
        }

        @Override
        public void onTagCrossClick(int position) {
        }

        void setup(List<String> tags) {
            // A recycled holder still has the previous chips, so they are removed before
            // rebuilding.
            vTagsView.removeAllViews();
            // Sorts a copy by String.compareTo, which puts uppercase before lowercase: ["work",
            // "Home"] shows as Home, then work.
            List<String> sorted = tags.stream().sorted(String::compareTo).collect(Collectors.toList());
            for (String tag : sorted) {
                Chip textView = new Chip(context);
                textView.setOnClickListener(this);
                textView.setText(tag);
                vTagsView.addView(textView);
            }
            // An empty tag list shows the placeholder text in place of an empty chip group.
            if (sorted.isEmpty()) {
                vTagPlaceHolderView.setVisibility(View.VISIBLE);
                vTagsView.setVisibility(View.GONE);
            } else {
                vTagPlaceHolderView.setVisibility(View.GONE);
                vTagsView.setVisibility(View.VISIBLE);
            }
            decorator.decorate(itemView, RowPosition.BETWEEN);
        }
    }

    private final class IntervalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView vFromDate;
        TextView vFromTime;
        TextView vToDate;
        TextView vToTime;
        TextView vDuration;

        /**
         * Kept from the last setup so a tap reports the interval this holder currently shows.
         */
        EditLogViewModel.IntervalViewModel vInterval;

        IntervalViewHolder(View v) {
            super(v);
            vDuration = v.findViewById(R.id.duration);
            vFromDate = v.findViewById(R.id.from_date);
            vFromTime = v.findViewById(R.id.from_time);
            vToDate = v.findViewById(R.id.to_date);
            vToTime = v.findViewById(R.id.to_time);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onSelectInterval(vInterval.getInterval());
        }

        public void setup(EditLogViewModel.IntervalViewModel interval) {
            vInterval = interval;
            vFromDate.setText(interval.getFromDateString());
            vFromTime.setText(interval.getFromTimeString());
            vToDate.setText(interval.getToDateString());
            vToTime.setText(interval.getToTimeString());
            vDuration.setText(interval.getDuration());
            // The view model decides each interval's row position, for example first or last in
            // the list.
            decorator.decorate(itemView, interval.getRowPosition());
        }
    }

    private final class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView vTimeTrackedView;

        HeaderViewHolder(View view) {
            super(view);
            vTimeTrackedView = view.findViewById(R.id.time_tracked);
        }

        void setup(String timeTracked) {
            vTimeTrackedView.setText(timeTracked);
        }
    }

    private final class FieldViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView vName;
        TextView vValue;

        /**
         * Both are kept from setup so onFieldClick receives the field and its kind without another
         * lookup.
         */
        boolean vPredefined;
        ActivityField vField;

        FieldViewHolder(View v) {
            super(v);
            vName = v.findViewById(R.id.field_name);
            vValue = v.findViewById(R.id.field_value);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onFieldClick(vField, vPredefined);
        }

        public void setup(String name, ActivityField field, boolean predefinedField) {
            vField = field;
            vName.setText(name);
            vPredefined = predefinedField;
            // A predefined field shows its chosen option text; any other field shows its number.
            if (vPredefined) {
                this.vValue.setText(field.getPredefinedValue());
            } else {
                // Two decimals in the default locale: a value of 1.5 shows as "1.50", or "1,50"
                // where comma is the decimal separator.
                this.vValue.setText(String.format("%.2f", field.getValue()));
            }
        }
    }

    /**
     * View type ids only need to be distinct from one another; the header types use 12 and 13.
     */
    private static final int TYPE_FIELD = 2;
    private static final int TYPE_INTERVAL = 5;
    private static final int TYPE_TYPE = 0;
    private static final int TYPE_TAGS = 1;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_START = 4;
    private static final int TYPE_EMPTY = 13;
    private static final int TYPE_HEADER = 12;

    /**
     * Section indices; 4 and 5 change meaning with the log state, as getSectionCount and
     * getItemViewType show.
     */
    private static final int SECTION_TYPE = 0;
    private static final int SECTION_TAGS = 1;
    private static final int SECTION_FIELDS = 2;
    private static final int SECTION_COMMENT = 3;
    private static final int SECTION_START = 4;
    private static final int SECTION_INTERVALS = 5;
}
