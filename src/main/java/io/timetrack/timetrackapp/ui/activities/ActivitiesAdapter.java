/*
 * Feeds a RecyclerView with one full-width header row, then one row per current activity log, then
 * one tile per type. All three are read live from ActivitiesViewModel when counting, choosing view
 * types and binding. getItemViewType maps a position to 1, 2 or 3, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder subtracts one for the header and offsets type indexes by
 * the activity count. ActivitiesAdapterDiffCallback applies the same header-activities-types
 * layout to two snapshots so DiffUtil can compare them. Taps on rows, on the pause, resume and
 * stop controls, and on type tiles are forwarded to the ActivityClickListener, while the
 * chronometers are set from each log's intervals and start time.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.ui.common.GlobalHeaderViewHolder;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to load type images, to create tag chips and to read the screen density for icon
     * sizing.
     */
    private final Context context;
    private ActivityClickListener listener;
    /**
     * Source of activities, types, timer settings and type names; it is read on every count and
     * bind and nothing from it is cached here.
     */
    private ActivitiesViewModel activitiesViewModel;
    /**
     * Number of type tiles per row; 1 selects the list layout for types, and any value other than
     * 4 rescales the tile icon.
     */
    private int typesPerRow;
    /**
     * Handed to every activity holder, which decorates its row according to its RowPosition.
     */
    private RecyclerViewDecorator decorator;

    /**
     * Places an activity among its siblings for the decorator: with 3 activities, index 0 is
     * FIRST, 1 is BETWEEN and 2 is LAST, while a lone activity is SINGLE. The SINGLE test must
     * come before the FIRST test, since both match index 0.
     */
    private RowPosition getRowPosition(int position, int countRecords){
        if(position==0 && countRecords ==1)
            return RowPosition.SINGLE;
        if(position==0)
            return RowPosition.FIRST;
        if(position==(countRecords -1))
            return RowPosition.LAST;
        return RowPosition.BETWEEN;
    }

    /**
     * Tells DiffUtil how two snapshots of the list differ, using the adapter's layout: header at
     * 0, activities next, types after them.
     */
    public static class ActivitiesAdapterDiffCallback extends DiffUtil.Callback {
        private final List<ActivityFlat> oldActivities;
        private final List<Type> oldTypes;
        private final List<ActivityFlat> newActivities;
        private final List<Type> newTypes;

        public ActivitiesAdapterDiffCallback(List<ActivityFlat> oldActivities, List<Type> oldTypes, List<ActivityFlat> newActivities, List<Type> newTypes) {
            this.oldTypes = oldTypes;
            this.newTypes = newTypes;
            this.newActivities = newActivities;
            this.oldActivities = oldActivities;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty and the header adds one, so two activities and five
            // types give 8.
            int size = 0;
            if (oldActivities != null) {
                size += oldActivities.size();
            }
            if (oldTypes != null) {
                size += oldTypes.size();
            }
            size++;
            return size;
        }

        @Override
        public int getNewListSize() {
            int size = 0;
            if (newActivities != null) {
                size += newActivities.size();
            }
            if (newTypes != null) {
                size += newTypes.size();
            }
            size++;
            return size;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // The header matches only the header, never an activity or a type.
            if (oldItemPosition == 0 || newItemPosition == 0) {
                return (oldItemPosition == newItemPosition);
            }
            // Drop the header so that positions index into activities first and then into types.
            oldItemPosition -= 1;
            newItemPosition -= 1;
            // An activity is never the same item as a type. Within one section items match by
            // guid, so a log whose fields changed still counts as the same row and is then checked
            // by areContentsTheSame.
            if (oldItemPosition < oldActivities.size()) {
                if (newItemPosition < newActivities.size()) {
                    ActivityFlat oldItem = oldActivities.get(oldItemPosition);
                    ActivityFlat newItem = newActivities.get(newItemPosition);
                    return oldItem.getGuid().equals(newItem.getGuid());
                } else
                    return false;

            } else {
                if (newItemPosition < newActivities.size()) {
                    return false;
                } else {
                    // Type indexes are offset by the activity count of their own snapshot: with 2
                    // old activities, old position 4 becomes 3 after the header and reads old type
                    // 1.
                    Type oldItem = oldTypes.get(oldItemPosition - oldActivities.size());
                    Type newItem = newTypes.get(newItemPosition - newActivities.size());
                    return oldItem.getGuid().equals(newItem.getGuid());
                }
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Uses the same position mapping as areItemsTheSame but compares whole objects with
            // equals, so a changed log or type gets rebound.
            if (oldItemPosition == 0 || newItemPosition == 0) {
                return (oldItemPosition == newItemPosition);
            }
            oldItemPosition -= 1;
            newItemPosition -= 1;
            if (oldItemPosition < oldActivities.size()) {
                if (newItemPosition < newActivities.size()) {
                    return oldActivities.get(oldItemPosition).equals(newActivities.get(newItemPosition));
                } else
                    return false;

            } else {
                if (newItemPosition < newActivities.size()) {
                    return false;
                } else {
                    return oldTypes.get(oldItemPosition - oldActivities.size()).equals(newTypes.get(newItemPosition - newActivities.size()));
                }
            }
        }
    }

    /**
     * Receives every tap the holders forward; each holder passes the log or type it was last bound
     * with.
     */
    public interface ActivityClickListener {
        void onActivityPress(ActivityLog item);
        void onActivityPause(ActivityLog item);
        void onActivityResume(ActivityLog item);
        void onActivityStop(ActivityLog item);
        void onTypePress(Type item);
        void onLongTypePress(Type item);
    }


    @Override
    public int getItemCount() {
        // Read from the view model on each call, so the count follows whatever lists it holds now;
        // the extra one is the header row.
        List<ActivityLog> activityList = activitiesViewModel.getCurrentActivities();
        List<Type> types = activitiesViewModel.getTypes();
        return activityList.size() + 1 + types.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes are what onCreateViewHolder switches on: 1 header, 2 activity, 3 type.
        if (position == 0)
            return 1;
        final int count = activitiesViewModel.getCurrentActivities().size();
        int relativePosition = position - 1;
        if (relativePosition < count) { // Is in activities
            return 2;
        } else { // Is in types
            return 3;
        }
    }

    protected ActivitiesAdapter(Context context, ActivitiesViewModel activitiesViewModel,
                                ActivityClickListener listener, int typesPerRow, RecyclerViewDecorator decorator) {
        super();

        this.context = context;
        this.listener = listener;
        this.activitiesViewModel = activitiesViewModel;
        this.typesPerRow = typesPerRow;
        this.decorator = decorator;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cast to the staggered-grid params, so this adapter needs a StaggeredGridLayoutManager on
        // its RecyclerView.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
        // Header offset: the first activity sits at position 1 but has index 0.
        int relativePosition = position-1;
        if(holder instanceof GlobalHeaderViewHolder){
            layoutParams.setFullSpan(true);
        }
        if(holder instanceof TypeViewHolder){
            TypeViewHolder viewHolder = (TypeViewHolder) holder;
            final int activityCount = activitiesViewModel.getCurrentActivities().size();
            // With 2 activities, position 4 gives relative 3 and so type index 1.
            final Type type = activitiesViewModel.getTypes().get(relativePosition - activityCount);
            // Type tiles take a single column, so several of them share a row.
            layoutParams.setFullSpan(false);
            viewHolder.setupWithType(type, context);
        }else if(holder instanceof ActivityViewHolder){
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            List<ActivityLog> activities = activitiesViewModel.getCurrentActivities();
            // getItemViewType returns 2 only when relativePosition is below the activity count, so
            // this index is in range for that snapshot.
            ActivityLog activityLog = activities.get(relativePosition);
            Type type = activityLog.getType();
            // The row position is computed over the activity list alone, not over the whole
            // adapter.
            viewHolder.setupWithActivity(activityLog, type,
                    activitiesViewModel.primaryTimer(), activitiesViewModel.secondaryTimer(),
                    activitiesViewModel.getTypeName(type), context, getRowPosition(relativePosition, activities.size()));
            // Activity rows fill the full width across all columns.
            layoutParams.setFullSpan(true);
        }
        // Writing the params back applies the span change.
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Type tile; it remembers the last bound type so that clicks report it.
     */
    public final class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView vName;
        private final ImageView vImageView;
        private final TextView vNumberOfChildren;
        private Type vType;

        /**
         * Wires the whole tile to this holder for both tap and long press.
         */
        public TypeViewHolder(View view) {
            super(view);
            vName = view.findViewById(R.id.item_activity_type_view_name);
            vImageView = view.findViewById(R.id.item_activity_type_view_image);
            vNumberOfChildren = view.findViewById(R.id.item_activity_type_view_children);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onTypePress(this.vType);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android does not also fire the plain
            // click.
            listener.onLongTypePress(this.vType);
            return true;
        }

        public void setupWithType(Type type, Context context) {
            this.vType = type;
            // Compared by reference: only the very object that Type.upType() returns gets the up
            // label and no image.
            if (type == Type.upType()) {
                vName.setText(R.string.action_up);
                vImageView.setImageDrawable(null);
            } else {
                vName.setText(type.getName());
                vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));
            }
            // Groups show their child count. Other types hide the field and clear its text, so a
            // recycled holder shows nothing stale.
            if(type instanceof Group){
                vNumberOfChildren.setVisibility(View.VISIBLE);
                vNumberOfChildren.setText(String.valueOf((((Group) type).getChildren().size())));
            }else{
                vNumberOfChildren.setVisibility(View.GONE);
                vNumberOfChildren.setText("");
            }
        }
    }

    /**
     * Activity row showing name, icon, two chronometers, pause/resume/stop controls, tags and
     * comment.
     */
    public final class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vName;
        private final ImageView vImageView;
        private final Chronometer vPrimaryChronometer;
        private final Chronometer vSecondaryChronometer;
        private final RelativeLayout vResumeView;
        private final RelativeLayout vPauseView;
        private final RelativeLayout vStopView;
        private final ChipGroup vTagView;
        private final TextView vCommentView;
        private final View vSeparatorView;
        private ActivityLog vActivityLog;
        private UserSettings.PrimaryTimer primaryTimer;
        private UserSettings.SecondaryTimer secondaryTimer;

        private RecyclerViewDecorator vDecorator;

        /**
         * Looks up each child view once, and every click listener points back to this holder's
         * onClick.
         */
        public ActivityViewHolder(View view, RecyclerViewDecorator decorator) {
            super(view);
            vName = view.findViewById(R.id.item_activity_view_name);
            vImageView = view.findViewById(R.id.item_activity_view_img);
            vPrimaryChronometer = view.findViewById(R.id.item_activity_view_timer);
            vSecondaryChronometer = view.findViewById(R.id.item_activity_view_nested_timer);
            vResumeView = itemView.findViewById(R.id.item_activity_view_tap_pause);
            vPauseView = itemView.findViewById(R.id.item_activity_view_tap_resume);
            vStopView = itemView.findViewById(R.id.item_activity_view_tap_stop);
            vTagView = itemView.findViewById(R.id.item_activity_view_tags);
            vCommentView = itemView.findViewById(R.id.item_activity_view_comment);

            // Taps on the tag group and on the row itself both reach onActivityPress through the
            // last branch of onClick.
            vTagView.setOnClickListener(this);
            view.setOnClickListener(this);
            vResumeView.setOnClickListener(this);
            vPauseView.setOnClickListener(this);
            vStopView.setOnClickListener(this);

            vSeparatorView = itemView.findViewById(R.id.item_activity_view_separator);

            // The tick listeners rewrite the text from the base on every tick, so the display uses
            // DateUtils.hmsDuration instead of the chronometer's own format.
            vPrimaryChronometer.setOnChronometerTickListener(new PrimaryChronometerTickListener());
            vSecondaryChronometer.setOnChronometerTickListener(new SecondaryChronometerTickListener());

            this.vDecorator = decorator;
        }

        @Override
        public void onClick(View view) {
            // Dispatches by which view was tapped; anything other than the three controls counts
            // as a press on the activity.
            if (view == vPauseView) {
                listener.onActivityPause(vActivityLog);
            } else if (view == vResumeView) {
                listener.onActivityResume(vActivityLog);
            } else if (view == vStopView) {
                listener.onActivityStop(vActivityLog);
            } else {
                listener.onActivityPress(vActivityLog);
            }
        }

        public void setupWithActivity(ActivityLog activityLog, Type type,
                                      UserSettings.PrimaryTimer primaryTimer,
                                      UserSettings.SecondaryTimer secondaryTimer,
                                      String typeName, Context context, RowPosition rowPosition) {
            this.primaryTimer = primaryTimer;
            this.secondaryTimer = secondaryTimer;
            vActivityLog = activityLog;
            vName.setText(typeName);
            vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));

            vResumeView.setTag(activityLog);
            vPauseView.setTag(activityLog);
            vStopView.setTag(activityLog);

            // A null or empty comment hides the comment line.
            if(StringUtils.isEmpty(activityLog.getComment())){
                vCommentView.setVisibility(View.GONE);
            }else{
                vCommentView.setVisibility(View.VISIBLE);
                vCommentView.setText(activityLog.getComment());
            }

            // Exactly one of resume and pause is shown: resume while PAUSED, pause in every other
            // state.
            vResumeView.setVisibility(activityLog.getState() == ActivityLog.ActivityLogState.PAUSED ? View.VISIBLE : View.GONE);
            vPauseView.setVisibility( activityLog.getState() == ActivityLog.ActivityLogState.PAUSED ? View.GONE : View.VISIBLE);

            // Sum of each interval's end minus start, in milliseconds; intervals of 5 and 10
            // minutes give 900000.
            int totalDuration = 0;
            for(ActivityLogInterval interval: activityLog.getIntervals())
                totalDuration += interval.getTo().getTime()-interval.getFrom().getTime();

            if(activityLog.getTags()!=null && activityLog.getTags().isEmpty()==false) {
                // Old chips are removed before new ones are added, since a recycled holder would
                // otherwise keep the previous log's tags.
                vTagView.removeAllViews();
                // Tags appear in String.compareTo order; the sorting happens on a stream, so the
                // log's own collection is not reordered.
                for (String tag : activityLog.getTags().stream().sorted(String::compareTo).collect(Collectors.toList())) {
                    Chip tagView = new Chip(context);
                    tagView.setText(tag);
                    vTagView.addView(tagView);
                }
                vTagView.setVisibility(View.VISIBLE);
            }else{
                vTagView.setVisibility(View.GONE);
            }

            // A non-null start means the chronometers are started from a computed base. Without a
            // start they are stopped and given fixed text.
            final Date activityStartDate = activityLog.getStart();

            if(activityStartDate !=null){
                if(primaryTimer == UserSettings.PrimaryTimer.PrimaryTimerTotal) {
                    // A chronometer counts from elapsedRealtime minus its base. With 600000 ms of
                    // intervals and a start 120000 ms ago, the base is now minus 720000, so the
                    // first tick reads 720 seconds and the count keeps rising.
                    long primaryBase = SystemClock.elapsedRealtime() - (totalDuration +
                            (new Date().getTime() - activityLog.getStart().getTime()));
                    vPrimaryChronometer.setBase(primaryBase);
                    vPrimaryChronometer.start();
                }else if(primaryTimer == UserSettings.PrimaryTimer.PrimaryTimerCurrent) {
                    // Counts only the time since the current start.
                    long primaryBase = SystemClock.elapsedRealtime() - (new Date().getTime()-activityLog.getStart().getTime());
                    vPrimaryChronometer.setBase(primaryBase);
                    vPrimaryChronometer.start();
                }

                // With no intervals the secondary timer is hidden and stopped, whatever the
                // setting.
                if(activityLog.getIntervals().isEmpty()) {
                    vSecondaryChronometer.setVisibility(View.GONE);
                    vSecondaryChronometer.stop();
                }else if(secondaryTimer == UserSettings.SecondaryTimer.SecondaryTimerTotal) {
                    vSecondaryChronometer.setVisibility(View.VISIBLE);
                    long secondaryBase = SystemClock.elapsedRealtime() -
                            (totalDuration + (new Date().getTime()-activityLog.getStart().getTime()));
                    vSecondaryChronometer.setBase(secondaryBase);
                    vSecondaryChronometer.start();
                }else if(secondaryTimer == UserSettings.SecondaryTimer.SecondaryTimerCurrent) {
                    vSecondaryChronometer.setVisibility(View.VISIBLE);
                    long secondaryBase = SystemClock.elapsedRealtime()-(new Date().getTime()-activityLog.getStart().getTime());
                    vSecondaryChronometer.setBase(secondaryBase);
                    vSecondaryChronometer.start();
                }else{
                    vSecondaryChronometer.setVisibility(View.GONE);
                    vSecondaryChronometer.stop();
                }
            }else{
                // A stopped chronometer does not tick, so its text is set here directly.
                // (int)totalDuration / 1000 truncates, so 90500 ms shows as 90 seconds.
                if(primaryTimer == UserSettings.PrimaryTimer.PrimaryTimerTotal) {
                    vPrimaryChronometer.setBase(SystemClock.elapsedRealtime() - totalDuration);
                    vPrimaryChronometer.stop();
                    vPrimaryChronometer.setText(DateUtils.hmsDuration((int)totalDuration / 1000));
                }else{
                    vPrimaryChronometer.setBase(SystemClock.elapsedRealtime());
                    vPrimaryChronometer.stop();
                    vPrimaryChronometer.setText(DateUtils.hmsDuration(0));
                }

                if(activityLog.getIntervals().isEmpty()) {
                    vSecondaryChronometer.setVisibility(View.GONE);
                    vSecondaryChronometer.stop();
                }else if(secondaryTimer == UserSettings.SecondaryTimer.SecondaryTimerTotal) {
                    vSecondaryChronometer.setVisibility(View.VISIBLE);
                    vSecondaryChronometer.setBase(SystemClock.elapsedRealtime() - totalDuration);
                    vSecondaryChronometer.stop();
                    vSecondaryChronometer.setText(DateUtils.hmsDuration((int)totalDuration / 1000));
                }else if(secondaryTimer == UserSettings.SecondaryTimer.SecondaryTimerCurrent) {
                    vSecondaryChronometer.setVisibility(View.VISIBLE);
                    vSecondaryChronometer.setBase(SystemClock.elapsedRealtime());
                    vSecondaryChronometer.stop();
                    vSecondaryChronometer.setText(DateUtils.hmsDuration(0));
                }else {
                    vSecondaryChronometer.setVisibility(View.GONE);
                    vSecondaryChronometer.stop();
                }
            }

            // Decoration depends on the row's place among the activities; when the decorator is
            // enabled the separator line is hidden.
            vDecorator.decorate(itemView, rowPosition);
            if(vDecorator.isEnabled()){
                vSeparatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view-type codes come from getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_global_header, viewGroup, false);
            return new GlobalHeaderViewHolder(view);
        }else if(viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_activity_view, viewGroup, false);
            return new ActivityViewHolder(view, decorator);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_activity_type_view, viewGroup, false);
            // One tile per row swaps the grid tile for the list layout.
            if(typesPerRow==1) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_activity_type_view_list, viewGroup, false);
            }
            TypeViewHolder holder = new TypeViewHolder(view);

            // Four per row keeps the layout's icon size. A count of 2, 3, 5 or 6 scales the icon
            // by 1.4, 1.2, 0.9 or 0.8, and any other count scales it by 1.
            if(typesPerRow!=4) {
                float imageSizeScaleFactor = 1;
                switch (typesPerRow) {
                    case 2:
                        imageSizeScaleFactor = 1.4f;
                        break;
                    case 3:
                        imageSizeScaleFactor = 1.2f;
                        break;
                    case 5:
                        imageSizeScaleFactor = 0.9f;
                        break;
                    case 6:
                        imageSizeScaleFactor = 0.8f;
                        break;
                }
                // Converts 50 by 40 dp to pixels, rounding by adding 0.5. At density 2 with 3 per
                // row, 50*2*1.2+0.5 = 120.5 and 40*2*1.2+0.5 = 96.5, which truncate to 120 and 96.
                float scale = context.getResources().getDisplayMetrics().density;
                int width = (int) (50 * scale * imageSizeScaleFactor + 0.5f);
                int height = (int) (40 * scale * imageSizeScaleFactor + 0.5f);
                holder.vImageView.getLayoutParams().width = width;
                holder.vImageView.getLayoutParams().height = height;
                holder.vImageView.requestLayout();
            }

            // The icon size was set on the view itself, so it carries over to this holder, which
            // wraps the same view.
            return new TypeViewHolder(view);
        }
    }

    /**
     * Shows the absolute gap between now and the base in whole seconds, so a base in the future
     * still reads as a positive duration.
     */
    public static class PrimaryChronometerTickListener implements Chronometer.OnChronometerTickListener {
        public PrimaryChronometerTickListener() {}
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            chronometer.setText(DateUtils.hmsDuration((int) (Math.abs(SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000L)));
        }
    }

    /**
     * Same formula as the primary listener, attached to the secondary chronometer.
     */
    public static class SecondaryChronometerTickListener implements Chronometer.OnChronometerTickListener {
        public SecondaryChronometerTickListener() {}
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            chronometer.setText(DateUtils.hmsDuration((int) (Math.abs(SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000L)));
        }
    }
}
