/*
 * Declares the statistics queries over logged activity intervals and the plain holder types they
 * return. Each query produces either one LoggedStatistics for a whole DateRange or a List of
 * DailyStatistics, each pairing a DayRange with that day's LoggedStatistics. Overloads narrow the
 * input by type-id sets, tag sets, free text or a field id, or accept intervals the caller has
 * already filtered. The nested classes are mutable beans with no validation, and every field stays
 * null or zero until its setter is called.
 */
package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.Partition;
import io.timetrack.timetrackapp.core.statistics.TagDuration;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface StatisticsManager {

    /**
     * Field-scoped totals for a range with no type or tag narrowing; the four-argument overload
     * adds those sets.
     */
    LoggedStatistics getFieldStatistics(DateRange range, long fieldId);

    /**
     * How null or empty typeIds and tags sets are treated is left to the implementation, so
     * callers should not assume either means "all".
     */
    LoggedStatistics getFieldStatistics(DateRange range, long fieldId, Set<Long> typeIds, Set<String> tags);

    /**
     * Same inputs as the four-argument getFieldStatistics, but the result is split into one
     * DailyStatistics per day.
     */
    List<DailyStatistics> getDailyFieldStatistics(DateRange range, long fieldId, Set<Long> typeIds, Set<String> tags);

    /**
     * Returns nothing, so any conversion can only show up as changes to the passed stats object.
     */
    void convertFieldStatistics(LoggedStatistics stats);

    /**
     * Takes and returns a LoggedStatistics; this contract does not say whether the same instance
     * comes back.
     */
    LoggedStatistics getGroupedStatistics(LoggedStatistics statistics);

    LoggedStatistics getStatistics(DateRange range, Set<Long> typeIdsParam);

    LoggedStatistics getStatistics(DateRange range, Set<Long> typeIdsParam, Set<String> tags);

    /**
     * Widest range-based overload: type ids, tags and a free-text filter; the shorter forms omit
     * the trailing filters.
     */
    LoggedStatistics getStatistics(DateRange range, Set<Long> typeIdsParam, Set<String> tags, String texts);

    /**
     * Works from intervals the caller already loaded and filtered, instead of querying by range
     * and tags.
     */
    LoggedStatistics getStatistics(DateRange range, List<ActivityLogInterval> preFilteredLogs, Set<Long> typeIds);

    List<DailyStatistics> getDailyStatistics(DateRange range, Set<Long> typeIdsParam, Set<String> tags, String text);

    /**
     * Day split of a caller-supplied interval list, the daily counterpart of the list-based
     * getStatistics.
     */
    List<DailyStatistics> getDailyStatistics(List<ActivityLogInterval> preFilteredLogs);

    /**
     * Takes raw Date bounds rather than a DateRange, unlike the other queries.
     */
    PomodoroStatistics getDailyPomodoroStatistics(Date start, Date finish);

    /**
     * Declared inside an interface, so it is implicitly public and static and can be created
     * without an outer instance. The parent and children setters are independent: setting one side
     * never updates the other, so callers must link both.
     */
    public class TreeItem {
        private TreeItem parent;
        private List<TreeItem> children;
        private Long id;
        private int level;

        public List<TreeItem> getChildren() {
            return children;
        }

        public Long getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public TreeItem getParent() {
            return parent;
        }

        public void setChildren(List<TreeItem> children) {
            this.children = children;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setParent(TreeItem parent) {
            this.parent = parent;
        }
    }

    /**
     * Fields are package-private, so classes in this package can read and write them directly,
     * bypassing the setters; all four lists start null.
     */
    public class DailyTotalAndDailyEntry {

        List<Partition> entryDurations;
        List<TagDuration> tagDurations;
        List<TypeDuration> totalDurations;
        List<TypeDuration> totalDurationsWithoutIntersections;

        public List<Partition> getEntryDurations() {
            return entryDurations;
        }

        public List<TagDuration> getTagDurations() {
            return tagDurations;
        }

        public List<TypeDuration> getTotalDurations() {
            return totalDurations;
        }

        public List<TypeDuration> getTotalDurationsWithoutIntersections() {
            return totalDurationsWithoutIntersections;
        }

        public void setEntryDurations(List<Partition> entryDurations) {
            this.entryDurations = entryDurations;
        }

        public void setTagDurations(List<TagDuration> tagDurations) {
            this.tagDurations = tagDurations;
        }

        public void setTotalDurations(List<TypeDuration> totalDurations) {
            this.totalDurations = totalDurations;
        }

        public void setTotalDurationsWithoutIntersections(List<TypeDuration> totalDurationsWithoutIntersections) {
            this.totalDurationsWithoutIntersections = totalDurationsWithoutIntersections;
        }

    }

    public class DailyStatistics {

        private DayRange day;
        private LoggedStatistics statistics;

        public DayRange getDay() {
            return day;
        }

        public LoggedStatistics getStatistics() {
            return statistics;
        }

        public void setDay(DayRange day) {
            this.day = day;
        }

        public void setStatistics(LoggedStatistics statistics) {
            this.statistics = statistics;
        }

        /**
         * Prints only the duration of the statistics, not its breakdown. It throws
         * NullPointerException if day or statistics was never set, because both are dereferenced.
         */
        @Override
        public String toString() {
            return "DailyStatistics{" +
                    "day=" + day.toString() +
                    ", statistics=" + statistics.getDuration() +
                    '}';
        }

    }

    /**
     * Same shape as DailyStatistics, but keyed by an arbitrary DateRange instead of a single day.
     */
    public class RangeStatistics {

        private DateRange range;
        private LoggedStatistics statistics;

        public DateRange getRange() {
            return range;
        }

        public LoggedStatistics getStatistics() {
            return statistics;
        }

        public void setRange(DateRange range) {
            this.range = range;
        }

        public void setStatistics(LoggedStatistics statistics) {
            this.statistics = statistics;
        }

        /**
         * Like DailyStatistics.toString, this needs both range and statistics set, or it throws
         * NullPointerException.
         */
        @Override
        public String toString() {
            return "RangeStatistics{" +
                    "range=" + range.toString() +
                    ", statistics=" + statistics.getDuration() +
                    '}';
        }

    }

    /**
     * Per-day pomodoro counts plus a long duration; no unit is fixed here, and the fields default
     * to zero.
     */
    public class PomodoroDayStats {

        private int completed;
        private long duration;
        private int uncompleted;

        public int getCompleted() {
            return completed;
        }

        public long getDuration() {
            return duration;
        }

        public int getUncompleted() {
            return uncompleted;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setUncompleted(int uncompleted) {
            this.uncompleted = uncompleted;
        }

    }

    public class PomodoroDailyStatistics {

        private DayRange day;
        private PomodoroDayStats statistics;

        public DayRange getDay() {
            return day;
        }

        public PomodoroDayStats getStatistics() {
            return statistics;
        }

        public void setDay(DayRange day) {
            this.day = day;
        }

        public void setStatistics(PomodoroDayStats statistics) {
            this.statistics = statistics;
        }

    }

    /**
     * Aggregate pomodoro figures across days. Nothing here ties total to totalCompleted plus
     * totalUncompleted; whoever fills the object sets each value separately. Fields are
     * package-private, like those of DailyTotalAndDailyEntry.
     */
    public class PomodoroStatistics {

        double averageBreakDuration;
        double averageCompletedDuration;

        double averageCompletedPerDay;

        List<PomodoroDailyStatistics> dayStatistics;

        int total;

        int totalCompleted;

        int totalUncompleted;

        public double getAverageBreakDuration() {
            return averageBreakDuration;
        }

        public double getAverageCompletedDuration() {
            return averageCompletedDuration;
        }

        public double getAverageCompletedPerDay() {
            return averageCompletedPerDay;
        }

        public List<PomodoroDailyStatistics> getDayStatistics() {
            return dayStatistics;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalCompleted() {
            return totalCompleted;
        }

        public int getTotalUncompleted() {
            return totalUncompleted;
        }

        public void setAverageBreakDuration(double averageBreakDuration) {
            this.averageBreakDuration = averageBreakDuration;
        }

        public void setAverageCompletedDuration(double averageCompletedDuration) {
            this.averageCompletedDuration = averageCompletedDuration;
        }

        public void setAverageCompletedPerDay(double averageCompletedPerDay) {
            this.averageCompletedPerDay = averageCompletedPerDay;
        }

        public void setDayStatistics(List<PomodoroDailyStatistics> dayStatistics) {
            this.dayStatistics = dayStatistics;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalCompleted(int totalCompleted) {
            this.totalCompleted = totalCompleted;
        }

        public void setTotalUncompleted(int totalUncompleted) {
            this.totalUncompleted = totalUncompleted;
        }

    }

}
