/*
 * Backs a goal details screen by computing statistics for a goal's activity types and tags, then
 * turning them into display strings: average, total, completion share and chart title. load()
 * picks a starting range from the goal's duration type and runs an AsyncTask. Its background step
 * builds either one entry per day or a series of consecutive ranges. onPostExecute stores that
 * list in the shared statistics field and notifies the Listener. prev() and next() page from the
 * first and last stored entries, so they do nothing until a load has produced a non-empty list.
 * Per-activity and per-interval goals instead query the ten latest logs or intervals on every
 * call, and goal-change events reload the goal by id and refresh.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Context;
import android.os.AsyncTask;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.GoalChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.MonthRange;
import io.timetrack.timetrackapp.core.util.QuarterRange;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.time.FastDateFormat;
import org.greenrobot.eventbus.Subscribe;

public class GoalDetailsViewModel {
    private final TypeManager typeManager;
    private final StatisticsManager statisticsManager;
    private final GoalManager goalManager;
    private final ActivityManager activityManager;
    private final DateManager dateManager;

    /**
     * Callbacks to the screen: onStartLoading fires from load() before a task starts,
     * onModelChange after each task finishes and after a goal change, and afterDelete/afterArchive
     * only after the matching GoalManager call ran for a goal with a positive id.
     */
    public interface Listener {
        void onStartLoading();
        void onModelChange(GoalDetailsViewModel viewModel);
        void afterDelete();
        void afterArchive();
    }

    /**
     * Input to LoadStatisticsTask: range is where the series starts; prev true walks backwards
     * from it and reverses the result, prev false walks forwards, so either way the stored list is
     * ordered oldest first.
     */
    public static class LoadParams {
        private final DateRange range;
        private final boolean prev;

        public LoadParams(DateRange range, boolean prev) {
            this.range = range;
            this.prev = prev;
        }
    }

    private Goal goal;
    private final Context context;
    private final Listener listener;
    /**
     * Replaced as a whole by each finished task and never edited in place; starts empty, which
     * keeps prev() and next() inert before the first load. When tasks overlap, the one that
     * finishes last wins.
     */
    private List<StatisticsManager.RangeStatistics> statistics = new ArrayList<>();
    /**
     * Only read as the load range for daily goals, where it fixes which days are listed; other
     * goal types build their own ranges in load(), prev() and next().
     */
    private DateRange dateRange;

    public GoalDetailsViewModel(Context context, Listener listener, GoalManager goalManager, ActivityManager activityManager, 
            TypeManager typeManager, StatisticsManager statisticsManager, DateManager dateManager, Goal goal) {
        this.context = context;
        this.goalManager = goalManager;
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.statisticsManager = statisticsManager;
        this.dateManager = dateManager;
        this.goal = goal;
        this.listener = listener;
        // Defaults to the week containing now, so a daily goal first shows one entry per day of
        // the current week.
        dateRange = dateManager.createWeekRange(new Date());
    }

    public String getTitle() {
        // Empty title for a null goal; load() and onGoalChanged() also guard null, but most other
        // methods dereference goal directly.
        return goal != null ? goal.getName() : "";
    }

    public void load() {
        if (goal == null) return;

        // Sent before the task starts so the screen can show progress; prev() and next() start
        // tasks without this call.
        listener.onStartLoading();

        // Per-activity and per-interval goals load no range statistics
        DateRange range = null;

        // Daily goals use the stored dateRange directly; every other branch takes the period
        // containing now as the newest entry of a backward-walking series. TOTAL goals use the
        // current week here.
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY ||
            goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {
            range = dateRange;
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_WEEK ||
            goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_WEEK) {
            range = dateManager.createWeekRange(new Date());
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_MONTH ||
            goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_MONTH) {
            range = dateManager.createMonthRange(new Date());
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_QUARTER ||
            goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_QUARTER) {
            range = new QuarterRange(new Date());
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_YEAR ||
            goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_YEAR) {
            range = dateManager.createYearRange(new Date());
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.TOTAL ||
            goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_TOTAL) {
            range = dateManager.createWeekRange(new Date());
        } else if (goal.getGoalDurationType() != Goal.GoalDurationType.PER_ACTIVITY &&
                goal.getGoalDurationType() != Goal.GoalDurationType.PER_INTERVAL) {
            range = dateManager.createMonthRange(new Date());
        }

        // prev is true so the series ends at the period containing now and extends into the past.
        new LoadStatisticsTask().execute(new LoadParams(range, true));
    }

    public void setDateRange(DateRange dateRange) {
        // Reloads immediately, so callers get a fresh statistics list for the new range through
        // the Listener.
        this.dateRange = dateRange;

        load();
    }

    public List<ActivityLog> lastActiviites() {
        // Passes the goal's type ids as stored, whereas the statistics path expands groups into
        // leaf ids through getTypeIds.
        return activityManager.findLastActivities(goal.getTypeIds(), goal.getTags(), 10);
    }

    public List<ActivityLogInterval> lastIntervals() {
        List<ActivityLogInterval> result = activityManager.findLastIntervals(goal.getTypeIds(), goal.getTags(), 10);

        // Sorts ascending by end time, so the oldest of the ten intervals comes first regardless
        // of the order findLastIntervals returns.
        Collections.sort(result, (interval, interval1) -> interval.getTo().compareTo(interval1.getTo()));
        return result;
    }

    private boolean isOccurrenceGoal() {
        return goal.isOccurrenceGoal();
    }

    /**
     * The statistics queries run in doInBackground, off the main thread; onPostExecute runs on the
     * UI thread, which is where the shared statistics field is written and the listener called.
     */
    public class LoadStatisticsTask extends AsyncTask<LoadParams, Void, List<StatisticsManager.RangeStatistics>> {

        @Override
        public List<StatisticsManager.RangeStatistics> doInBackground(LoadParams... dateRanges) {
            DateRange range = dateRanges[0].range;
            boolean prev = dateRanges[0].prev;

            if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY ||
                goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY) {
                // Daily goals ignore the prev flag; the day list always covers the whole given
                // range in ascending order.
                return fillDailyStatistics(range);
            } else {
                // A null range, as load() gives per-activity and per-interval goals, yields an
                // empty list, so statistics stays empty and paging stays disabled.
                return range != null ? fillSummaryStatistics(range, prev) : new ArrayList<>();
            }
        }

        @Override
        public void onPostExecute(List<StatisticsManager.RangeStatistics> rangeStatisticsList) {
            statistics = rangeStatisticsList;

            listener.onModelChange(GoalDetailsViewModel.this);
        }
    }

    /**
     * Builds one entry per day, walking from the range's last day back to its first and then
     * reversing. For example, a Monday-to-Sunday week gives seven entries, Monday first.
     */
    private List<StatisticsManager.RangeStatistics> fillDailyStatistics(DateRange range) {
        // Expands group ids into their leaf type ids; the HashSet drops duplicates when groups
        // share children.
        Set<Long> typeIds = new HashSet<>();

        for (Long typeId : goal.getTypeIds()) {
            typeIds.addAll(getTypeIds(typeId));
        }

        // Both ends are normalised to whole days so the loop can compare day start times.
        DayRange to = dateManager.createDayRange(range.getTo());
        DayRange from = dateManager.createDayRange(range.getFrom());

        List<StatisticsManager.RangeStatistics> result = new ArrayList<>();

        int max = 500;
        int index = 0;

        // A difference of zero or more means the current day starts no earlier than the first day,
        // so the first day itself is still included.
        while ((to.getFrom().getTime() - from.getFrom().getTime()) > -1 || index == max) {
            StatisticsManager.RangeStatistics statistic = new StatisticsManager.RangeStatistics();
            DayRange dayRange = to;

            // A fresh copy of the goal's tags is passed on each query.
            statistic.setStatistics(statisticsManager.getStatistics(dayRange, typeIds, new HashSet<>(goal.getTags())));
            statistic.setRange(dayRange);

            result.add(statistic);

            // Steps back one day; the cast throws ClassCastException if prev() on a DayRange
            // returns another DateRange type.
            to = (DayRange) to.prev();

            index++;
        }

        // Reversed so the oldest day comes first, matching the order that next() and
        // getStatisticsTitle read from.
        Collections.reverse(result);

        return result;
    }

    private List<StatisticsManager.RangeStatistics> fillSummaryStatistics(DateRange range, boolean prev) {
        Set<Long> typeIds = new HashSet<>();

        for (Long typeId : goal.getTypeIds()) {
            typeIds.addAll(getTypeIds(typeId));
        }

        List<StatisticsManager.RangeStatistics> result = new ArrayList<>();
        // Month ranges give twelve entries and any other range type gives ten. For a PER_MONTH
        // goal loaded now, that is the current month plus the eleven before it.
        int size = range instanceof MonthRange ? 12 : 10;

        for (int j = 0; j < size; j++) {
            StatisticsManager.RangeStatistics statistic = new StatisticsManager.RangeStatistics();

            statistic.setStatistics(statisticsManager.getStatistics(range, typeIds, new HashSet<>(goal.getTags())));
            statistic.setRange(range);

            result.add(statistic);

            // The range is advanced only after being recorded, so the starting range is always one
            // of the entries.
            if (prev) {
                range = range.prev();
            } else {
                range = range.next();
            }
        }

        // A backward walk is reversed into ascending order; a forward walk is already ascending.
        // prev() and next() rely on index 0 being oldest and the last index being newest.
        if (prev) Collections.reverse(result);

        return result;
    }

    /**
     * Recurses through groups and collects only leaf type ids, never the group ids themselves. If
     * findById returns null, the instanceof test fails and the id itself is kept.
     */
    private Set<Long> getTypeIds(Long typeId) {
        Set<Long> typeIds = new HashSet<>();
        Type type = typeManager.findById(typeId);

        if (type instanceof Group) {
            for (Type t : ((Group) type).getChildren()) {
                typeIds.addAll(getTypeIds(t.getId()));
            }
        } else {
            typeIds.add(typeId);
        }

        return typeIds;
    }

    /**
     * For daily goals, moves dateRange back by one range through DateManager and lists its days.
     * For other goals, starts from the range just before the oldest entry and walks backwards, so
     * if M1 to M12 are shown, the next page is the twelve months before M1.
     */
    public void prev() {
        if (statistics.size() == 0) return;

        DateRange range = null;

        if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY ||
            goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY) {
            dateRange = dateManager.prev(dateRange);
            range = dateRange;
        } else {
            range = statistics.get(0).getRange().prev();
        }

        new LoadStatisticsTask().execute(new LoadParams(range, true));
    }

    /**
     * Mirror of prev(): daily goals move dateRange forward, while other goals start at the range
     * after the newest entry and walk forwards with prev false, so that list needs no reversal.
     */
    public void next() {
        if (statistics.size() == 0) return;

        DateRange range = null;
        
        if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY ||
            goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY) {
            dateRange = dateManager.next(dateRange);
            range = dateRange;
        } else {
            range = statistics.get(statistics.size() - 1).getRange().next();
        }

        new LoadStatisticsTask().execute(new LoadParams(range, false));
    }

    /**
     * Per-activity and per-interval goals average the durations of the ten latest logs or
     * intervals. Other goals average per entry of statistics, using interval counts for occurrence
     * goals and durations otherwise. Example: three weeks with durations 3600, 0 and 1800 sum to
     * 5400, giving an average of 1800. With nothing to average, avg stays 0.
     */
    public String average() {
        float avg = 0;
                
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY) {
            long total = 0;
            List<ActivityLog> activities = lastActiviites();

            for (ActivityLog activity : activities) {
                total += activity.getDuration();
            }
            if (activities.size() > 0) avg = total * 1f / activities.size();
       } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL) {
            long total = 0;
            List<ActivityLogInterval> intervals = lastIntervals();

            for (ActivityLogInterval interval : intervals) {
                total += interval.getDuration();
            }
            if (intervals.size() > 0) avg = total * 1f / intervals.size();
        } else {
            long total = 0;

            for (StatisticsManager.RangeStatistics statistic : statistics) {
                total += goal.isOccurrenceGoal() ? statistic.getStatistics().getIntervals().size() : statistic.getStatistics().getDuration();
            }

            if (statistics.size() > 0) avg = total * 1f / statistics.size();
        }

        // Duration types truncate the float to int for hmDuration, while occurrence types pass the
        // float itself into their string resources. PER_YEAR yields an empty string, and types
        // without a branch, such as OCCURRENCES_PER_YEAR, reach "Unknown".
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY) {
            return DateUtils.hmDuration((int) avg);
        }else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY) {
            return DateUtils.hmDuration((int) avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_WEEK) {
            return DateUtils.hmDuration((int) avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_MONTH) {
            return DateUtils.hmDuration((int) avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_QUARTER) {
            return DateUtils.hmDuration((int) avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_YEAR) {
            return "";
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL) {
            return DateUtils.hmDuration((int) avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {
            return context.getResources().getString(R.string.goal_details_occurrences_per_day_caption, avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_WEEK) {
            return context.getResources().getString(R.string.goal_details_occurrences_per_week_caption, avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_MONTH) {
            return context.getResources().getString(R.string.goal_details_occurrences_per_month_caption, avg);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_QUARTER) {
            return context.getResources().getString(R.string.goal_details_occurrences_per_quarter_caption, avg);
        }

        return "Unknown";
    }

    /**
     * Sums the same quantities that average() divides. Per-activity and per-interval totals are
     * always formatted as durations.
     */
    public String total() {
        long result = 0;

        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY) {
            List<ActivityLog> activities = lastActiviites();

            for (ActivityLog activity : activities) {
                result += activity.getDuration();
            }
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL) {
            List<ActivityLogInterval> intervals = lastIntervals();

            for (ActivityLogInterval interval : intervals) {
                result += interval.getDuration();
            }
        } else {
            for (StatisticsManager.RangeStatistics statistic : statistics) {
                result += goal.isOccurrenceGoal() ? statistic.getStatistics().getIntervals().size() : statistic.getStatistics().getDuration();
            }

            // Occurrence goals return the plain count, because running it through hmDuration would
            // present a count as a time.
            if (isOccurrenceGoal()) return "" + result;
        }

        return DateUtils.hmDuration((int) result);
    }

    /**
     * Returns the share of items that meet the goal: LIMIT_DURATION counts items at or below
     * goal.getDuration(), and the other goal type counts items at or above it. For occurrence
     * goals the interval count is compared against goal.getDuration(). Example: seven of ten weeks
     * meeting the target gives "70.0%".
     */
    public String completed() {
        int good = 0;
        
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY) {
            List<ActivityLog> activities = lastActiviites();

            for (ActivityLog activity : activities) {
                if (goal.getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                    if (activity.getDuration() <= goal.getDuration()) good++;
                } else if (goal.getGoalType() == Goal.GoalType.REACH_DURATION) {
                    if (activity.getDuration() >= goal.getDuration()) good++;
                }
            }

            // String.format uses the default locale, so the decimal separator can differ from a
            // point.
            if (activities.size() > 0) return String.format("%.1f%%", 100d * good / activities.size());
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL) {
            List<ActivityLogInterval> intervals = lastIntervals();

            for (ActivityLogInterval interval : intervals) {
                if (goal.getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                    if (interval.getDuration() <= goal.getDuration()) good++;
                } else if (goal.getGoalType() == Goal.GoalType.REACH_DURATION) {
                    if (interval.getDuration() >= goal.getDuration()) good++;
                }
            }

            if (intervals.size() > 0) return String.format("%.1f%%", 100d * good / intervals.size());
        } else {
            for (StatisticsManager.RangeStatistics statistic : statistics) {
                if (isOccurrenceGoal()) {
                    if (goal.getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                        if (statistic.getStatistics().getIntervals().size() <= goal.getDuration()) good++;
                    } else {
                        if (statistic.getStatistics().getIntervals().size() >= goal.getDuration()) good++;
                    }
                } else {
                    if (goal.getGoalType() == Goal.GoalType.LIMIT_DURATION) {
                        if (statistic.getStatistics().getDuration() <= goal.getDuration()) good++;
                    } else {
                        if (statistic.getStatistics().getDuration() >= goal.getDuration()) good++;
                    }
                }
            }

            if (statistics.size() > 0) return String.format("%.1f%%", 100d * good / statistics.size());
        }

        // Reached when there are no logs, no intervals or no statistics to measure.
        return "";
    }

    public Goal.GoalDurationType getGoalDurationType() {
        return goal.getGoalDurationType();
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    /**
     * Unsaved goals, with an id of zero or less, are neither deleted nor reported to the listener;
     * the archive and unarchive methods below use the same guard.
     */
    public void deleteApproved() {
        if (goal.getId() > 0) {
            goalManager.delete(goal);

            listener.afterDelete();
        }
    }

    public void archiveApproved() {
        if (goal.getId() > 0) {
            goalManager.archive(goal);
            listener.afterArchive();
        }
    }

    /**
     * Unarchiving also reports through afterArchive, since Listener has no separate callback for
     * it.
     */
    public void unarchiveApproved() {
        if (goal.getId() > 0) {
            goalManager.unarchive(goal);
            listener.afterArchive();
        }
    }

    /**
     * Returns the live list, oldest entry first.
     */
    public List<StatisticsManager.RangeStatistics> getBarChartData() {
        return statistics;
    }

    public String getDescription() {
        return goal.getDescription(context);
    }
    
    /**
     * Per-activity and per-interval goals rerun their last-ten query just to check for emptiness.
     * Other goals label the span from the first to the last entry: day types show the first and
     * last day starts, while week, year and TOTAL types end with the last range's end date. Any
     * type not matched falls back to "No title".
     */
    public String getStatisticsTitle() {
        if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_ACTIVITY) {
            if (lastActiviites().size() == 0) {
                return "No data found";
            }
            return context.getResources().getString(R.string.goal_details_last_activities_statistics_title);
        } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_INTERVAL) {
            if (lastIntervals().size() == 0) {
                return "No data found";
            }
            return context.getResources().getString(R.string.goal_details_last_intervals_statistics_title);
        } else {
            if (statistics.size() == 0) return "No data for selected range ";

            DateRange from = statistics.get(0).getRange();
            DateRange to = statistics.get(statistics.size() - 1).getRange();

            if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_DAY ||
                goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {
                FastDateFormat dateFormat = FastDateFormat.getInstance("MMM dd");
                return dateFormat.format(from.getFrom()) + " - " + dateFormat.format(to.getFrom());
            } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_WEEK ||
                goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_WEEK) {
                FastDateFormat dateFormat = FastDateFormat.getInstance("MMM dd");
                return dateFormat.format(from.getFrom()) + " - " + dateFormat.format(to.getTo());
            } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_QUARTER ||
                goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_QUARTER) {
                FastDateFormat monthDateFormat = FastDateFormat.getInstance("MMM");
                FastDateFormat yearDateFormat = FastDateFormat.getInstance("yyyy");
                return monthDateFormat.format(from.getFrom()) + ", " + yearDateFormat.format(from.getFrom()) + " - " +
                        monthDateFormat.format(to.getTo()) + ", " + yearDateFormat.format(to.getFrom());
            } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_YEAR ||
                goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_YEAR) {
                FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy");
                return dateFormat.format(from.getFrom()) + " - " + dateFormat.format(to.getTo());
            } else if (goal.getGoalDurationType() == Goal.GoalDurationType.TOTAL) {
                FastDateFormat dateFormat = FastDateFormat.getInstance("MMM dd");
                return dateFormat.format(from.getFrom()) + " - " + dateFormat.format(to.getTo());
            } else if (goal.getGoalDurationType() == Goal.GoalDurationType.PER_MONTH ||
                goal.getGoalDurationType() == Goal.GoalDurationType.OCCURRENCES_PER_MONTH) {
                // "MMM, yy" pairs a short month name with a two-digit year, since entries span
                // twelve months that can cross a year boundary.
                FastDateFormat dateFormat = FastDateFormat.getInstance("MMM, yy");
                return dateFormat.format(from.getFrom()) + " - " + dateFormat.format(to.getFrom());
            }

            return "No title";
        }
    }

    /**
     * Handles every GoalChangeEvent without inspecting it, so any goal change refetches this goal
     * by id; it only receives events while the instance is registered with EventBus.
     */
    @Subscribe
    public void onGoalChanged(GoalChangeEvent event) {
        if (goal == null) return;

        // A deleted goal comes back as null, which leaves the screen without a refresh and makes
        // later events return early.
        goal = goalManager.findById(goal.getId());

        if (goal != null) {
            load();

            // Notifies at once with the reloaded goal and the old statistics; the task started by
            // load() notifies again when it finishes.
            listener.onModelChange(this);
        }
    }
}
