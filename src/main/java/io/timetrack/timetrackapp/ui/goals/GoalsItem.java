/*
 * Represents one goal as a row in a FlexibleAdapter list and binds its title, description,
 * progress bar and two chronometers to a GoalsViewHolder. Callers fill the fields through the
 * setters before the adapter binds. bindViewHolder then captures the row's Context, which getColor
 * reads to pick theme-dependent progress colours. For a time goal with a start date, both
 * chronometers run live from computed bases, and the spent-time tick listener keeps redrawing the
 * progress bar. Otherwise they show fixed text, and equals and hashCode compare the displayed
 * fields.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.common.Sectionable;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class GoalsItem extends AbstractFlexibleItem<GoalsItem.GoalsViewHolder>
implements Sectionable {

    private Long id;

    /**
     * Target amount: seconds for time goals, or a count when occurrenceBased is set; it is the
     * divisor of every progress ratio.
     */
    private int goalDuration;

    /**
     * When true, progress below 1.0 is coloured bad, so the goal is a target to reach; when false,
     * only going past 1.0 is bad, so it acts as a limit.
     */
    private boolean reachGoal;

    private String title;

    private String description;

    /**
     * Non-null means an interval is running; the time since this moment is added on top of
     * spentTime when binding.
     */
    private Date startDate;

    /**
     * Seconds already spent, or the occurrence count for occurrence goals; bindViewHolder unboxes
     * it, so it must be set before binding.
     */
    private Long spentTime;

    /**
     * Remaining seconds not counting the running interval; the live chronometer subtracts the time
     * since startDate from it.
     */
    private Integer leftTime;

    private boolean archived;

    private boolean occurrenceBased;

    private RowPosition rowPosition = RowPosition.BETWEEN;

    private RecyclerViewDecorator decorator;

    /**
     * Assigned on every bind; getColor reads it, so getColor works only after bindViewHolder has
     * run.
     */
    private Context context;


    /**
     * Marks the item draggable; whether a handle is actually shown is decided in
     * GoalsViewHolder.setDragHandleView.
     */
    public GoalsItem() {
        super();
        setDraggable(true);
    }

    /**
     * Under black or dark themes the good/bad colour pair is replaced by theme resources, then
     * reachGoal decides which side of 1.0 is good. Example: with reachGoal false, 0.8 gives the
     * good colour and 1.2 the bad; with reachGoal true it is the reverse, and exactly 1.0 is good
     * in both modes.
     */
    private int getColor(float progress) {
        boolean reachGoal = this.reachGoal;
        int mGoodColor = context.getResources().getColor(R.color.good_progress_level);
        int mBadColor = context.getResources().getColor(R.color.bad_progress_level);

        if (ContextUtils.isBlackTheme(context)) {
            mGoodColor = context.getResources().getColor(R.color.black_moderate_progress_level);
            mBadColor = context.getResources().getColor(R.color.black_low_progress_level);
        } else if (ContextUtils.isDarkTheme(context)) {
            mGoodColor = context.getResources().getColor(R.color.dark_moderate_progress_level);
            mBadColor = context.getResources().getColor(R.color.dark_low_progress_level);
        }

        if (reachGoal) {
            if (progress < 1.0) {
                return mBadColor;
            } else {
                return mGoodColor;
            }
        } else {
            if (progress <= 1.0) {
                return mGoodColor;
            } else {
                return mBadColor;
            }
        }
    }

    /**
     * Fills the holder from this item's fields; it must set or stop both chronometers on every
     * bind because recycled holders keep their old base and tick listeners.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, GoalsViewHolder holder, int position, List payloads) {

        context = holder.itemView.getContext();
        holder.id = this.id;

        holder.vTitle.setText(title);
        holder.vDesc.setText(description);

        // Seconds of the running interval so far; stays 0 when no interval is open or the goal
        // counts occurrences.
        int runningDuration = 0;
        if (startDate != null && ! occurrenceBased) {
            runningDuration = (int) ((System.currentTimeMillis() - startDate.getTime()) / 1000);
        }

        // Progress is (spent + running) / goal, e.g. 1800 spent plus 600 running against 3600
        // gives about 0.667; with goalDuration 0 double division yields Infinity or NaN.
        double progress = (double)(spentTime + runningDuration)*1.0 / (double)goalDuration;
        holder.vProgressBar.setProgress((float)progress);
        holder.vProgressBar.setProgressColor(getColor((float)progress));
        // Copied into a local so the tick lambda below can capture it.
        long durationInSeconds = goalDuration;
        // Both the bar's background and its unfilled track take the current theme's activity
        // background colour.
        if (ContextUtils.isBlackTheme(context)) {
            holder.vProgressBar.setBackgroundColor(context.getResources().getColor(R.color.colorActivityBackground_Black));
            holder.vProgressBar.setProgressBackgroundColor(context.getResources().getColor(R.color.colorActivityBackground_Black));
        } else if (ContextUtils.isDarkTheme(context)) {
            holder.vProgressBar.setBackgroundColor(context.getResources().getColor(R.color.colorActivityBackground_Dark));
            holder.vProgressBar.setProgressBackgroundColor(context.getResources().getColor(R.color.colorActivityBackground_Dark));

        } else {
            holder.vProgressBar.setBackgroundColor(context.getResources().getColor(R.color.colorActivityBackground));
            holder.vProgressBar.setProgressBackgroundColor(context.getResources().getColor(R.color.colorActivityBackground));
        }
        // Elapsed time here equals spentTime plus time since startDate, given the base set below,
        // so progress grows live. Example: 5400000 ms against a 3600-second goal gives 1.5. Ticks
        // are skipped for progress when the goal is 0.
        holder.vSpentChronometer.setOnChronometerTickListener(chronometer -> {
            long millis = SystemClock.elapsedRealtime() - chronometer.getBase();
            if (durationInSeconds > 0) { //don't do anything when durationInSeconds == 0
                float progress1 = (float)(millis / (durationInSeconds * 1000.0));
                holder.vProgressBar.setProgress(progress1);
                holder.vProgressBar.setProgressColor(getColor(progress1));
            }
            // abs keeps the text non-negative, and setting it replaces the chronometer's own
            // formatting with hmsDuration.
            int seconds = (int) (Math.abs(millis) / 1000);
            chronometer.setText(DateUtils.hmsDuration(seconds));
        });

        // This base may lie in the future, making elapsed negative while time remains; abs turns
        // that into the remaining seconds, and past zero it shows the overrun.
        holder.vLeftChronometer.setOnChronometerTickListener(chronometer -> {
            long millis = SystemClock.elapsedRealtime() - chronometer.getBase();
            int seconds = (int) (Math.abs(millis) / 1000);
            chronometer.setText(DateUtils.hmsDuration(seconds));
        });

        // Occurrence goals show no clock: both chronometers stop, and the left one shows spent
        // over goal, e.g. "3 / 5".
        if (occurrenceBased) {
            holder.vSpentChronometer.stop();
            holder.vSpentChronometer.setText("");

            holder.vLeftChronometer.stop();
            holder.vLeftChronometer.setText("");
            holder.vLeftChronometer.setText(String.format("%d / %d", spentTime, goalDuration));
        } else {
            if (startDate != null) {
                long elapsedMillis = System.currentTimeMillis();
                long elapsedRealMillis = SystemClock.elapsedRealtime();

                // Chronometer counts on elapsedRealtime while startDate is wall time, so the base
                // is chosen so that elapsed equals (now - startDate) + spentTime*1000. Example:
                // 600 s since start and 1200 s spent put the base 1800000 ms back, so the clock
                // shows 1800 seconds and keeps counting.
                long base = elapsedRealMillis - (elapsedMillis + spentTime * 1000 - startDate.getTime());
                holder.vSpentChronometer.setBase(base);
                holder.vSpentChronometer.start();
            } else {
                // Without a running interval the spent time is static text, and the ticker is
                // stopped so it cannot overwrite it.
                holder.vSpentChronometer.stop();
                holder.vSpentChronometer.setText(DateUtils.hmsDuration(spentTime.longValue()));
            }

            if (startDate != null) {
                long elapsedMillis = System.currentTimeMillis();
                long elapsedRealMillis = SystemClock.elapsedRealtime();

                // Base lies leftTime minus time-since-start ahead. Example: leftTime 900 and 600 s
                // since start put it 300000 ms ahead, so it shows 300 seconds and counts down
                // through zero.
                long base = elapsedRealMillis + (leftTime * 1000L - (elapsedMillis - startDate.getTime()));
                holder.vLeftChronometer.setBase(base);
                holder.vLeftChronometer.start();
            } else {
                holder.vLeftChronometer.stop();
                // leftTime is unboxed here and in the running branch, so time goals need it set.
                holder.vLeftChronometer.setText(DateUtils.hmsDuration(leftTime));
            }
        }

        // Decoration uses rowPosition, which defaults to BETWEEN.
        if (decorator != null) decorator.decorate(holder.itemView, rowPosition);
    }

    @Override
    public GoalsViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new GoalsViewHolder(view, adapter);
    }

    /**
     * Compares the displayed fields plus archived. id, title and description are dereferenced
     * directly and must be non-null, while startDate, spentTime and leftTime may be null.
     * occurrenceBased, decorator and context are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GoalsItem that = (GoalsItem) o;
        if (goalDuration != that.goalDuration)
            return false;
        if (reachGoal != that.reachGoal)
            return false;
        if (!(id.equals(that.id)))
            return false;
        if (!(title.equals(that.title)))
            return false;
        if (archived != that.archived)
            return false;
        if (!(description.equals(that.description)))
            return false;
        if (!(Objects.equals(startDate, that.startDate)))
            return false;
        if (!(Objects.equals(spentTime, that.spentTime)))
            return false;
        if (rowPosition != that.rowPosition)
            return false;
        return Objects.equals(leftTime, that.leftTime);
    }

    public Long getId() {
        return id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.goals_row;
    }

    @Override
    public RowPosition getRowPosition() {
        return rowPosition;
    }

    /**
     * Uses the fields equals compares except archived, so equal items still hash alike;
     * rowPosition contributes its ordinal.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (spentTime != null ? spentTime.hashCode() : 0);
        result = 31 * result + goalDuration;
        result = 31 * result + (reachGoal ? 1 : 0);
        result = 31 * result + (leftTime != null ? leftTime.hashCode() : 0);
        result = 31 * result + rowPosition.ordinal();
        return result;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setDecorator(RecyclerViewDecorator decorator) {
        this.decorator = decorator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoalDuration(int goalDuration) {
        this.goalDuration = goalDuration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeftTime(Integer leftTime) {
        this.leftTime = leftTime;
    }

    public void setOccurrenceBased(boolean occurrenceBased) {
        this.occurrenceBased = occurrenceBased;
    }

    public void setReachGoal(boolean reachGoal) {
        this.reachGoal = reachGoal;
    }

    @Override
    public void setRowPosition(RowPosition rowPosition) {
        this.rowPosition = rowPosition;
    }

    public void setSpentTime(Long spentTime) {
        this.spentTime = spentTime;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Inner holder that looks up the row's views once; its constructor sets the enclosing item
     * draggable again.
     */
    class GoalsViewHolder extends FlexibleViewHolder {
        LinearLayout vGoalsRowRoot;
        TextView vTitle;
        TextView vDesc;
        Chronometer vLeftChronometer;
        Chronometer vSpentChronometer;
        RoundCornerProgressBar vProgressBar;
        Long id;

        GoalsViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            GoalsItem.this.setDraggable(true);
            vGoalsRowRoot = view.findViewById(R.id.goals_row_root);
            vTitle = view.findViewById(R.id.title_text);
            vDesc = view.findViewById(R.id.description);
            vLeftChronometer = view.findViewById(R.id.duration_chronometer);
            vSpentChronometer = view.findViewById(R.id.running_duration_text);
            vProgressBar = view.findViewById(R.id.progress1);
        }

        /**
         * Registers the drag handle only when the adapter enables handle dragging; otherwise it
         * hides the handle and skips the superclass call.
         */
        @Override
        protected void setDragHandleView(@NonNull View dragHandleView) {
            if (mAdapter.isHandleDragEnabled()) {
                dragHandleView.setVisibility(View.VISIBLE);
                super.setDragHandleView(dragHandleView);
            } else {
                dragHandleView.setVisibility(View.GONE);
            }
        }
    }
}
