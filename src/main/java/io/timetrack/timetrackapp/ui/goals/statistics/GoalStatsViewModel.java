/*
 * Drives a goal-statistics screen that shows one day, week or month at a time. Callers pick a
 * period with setPeriod, move with next and previous, and call load, which raises the loading flag
 * and hands the work to the injected executor. Each period path reads all goals from the goal
 * manager and drops deleted or archived ones. It splits the rest by duration type, asks the
 * calculator for per-day statuses or summed totals, and reports through the matching listener. The
 * month path first emits placeholder day goals, then re-emits as each day goal finishes on a
 * private two-thread pool. The shared state is currentRange and currentPeriod, which background
 * tasks read while the caller's thread may change them.
 */
package io.timetrack.timetrackapp.ui.goals.statistics;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewModel for Goal Statistics screen.
 * Loads goal statistics and prepares data for UI.
 * <p>
 * Delegates calculation to GoalStatsCalculator; this class only orchestrates data flow.
 */
public class GoalStatsViewModel {

    private static final Logger LOG = LoggerFactory.getLogger(GoalStatsViewModel.class);
    /**
     * Static FastDateFormat instances are thread-safe, so the background loaders can share them;
     * EE yields an abbreviated day name in the default locale, which getDayLabel then cuts.
     */
    private static final FastDateFormat FORMAT_DAY_TITLE = FastDateFormat.getInstance("MMMM d, yyyy");
    private static final FastDateFormat FORMAT_WEEK_TITLE = FastDateFormat.getInstance("MMM d");
    private static final FastDateFormat FORMAT_MONTH_TITLE = FastDateFormat.getInstance("MMMM yyyy");
    private static final FastDateFormat FORMAT_DAY_OF_WEEK = FastDateFormat.getInstance("EE");
    private final GoalManager goalManager;
    private final DateManager dateManager;
    private final Executor executor;
    /**
     * Built in the constructor from the type, statistics and cache dependencies, which this class
     * keeps no other reference to; it supplies type expansion, per-day status, goal-reached and
     * period status logic.
     */
    private final GoalStatsCalculator statsCalculator;
    /**
     * The range being shown. next, previous and setPeriod replace it on the caller's thread while
     * loaders on the executor read it, and most helpers read this field rather than taking a range
     * parameter.
     */
    private DateRange currentRange;
    /**
     * Starts as MONTH to match the month range built in the constructor; load uses it to pick a
     * loader.
     */
    private StatsPeriod currentPeriod = StatsPeriod.MONTH;
    /**
     * Listeners may stay null; every callback site checks before calling.
     */
    private DayListener dayListener;
    private LoadingListener loadingListener;
    private MonthListener monthListener;
    private WeekListener weekListener;

    /**
     * Creates a new GoalStatsViewModel.
     *
     * @param goalManager      Goal manager for loading goals
     * @param typeManager      Type manager for getting type paths
     * @param statisticsManager Statistics manager for calculating daily durations
     * @param dateManager      Date manager for date operations
     * @param cacheRepository  Cache repository for goal statistics
     * @param executor         Executor for background operations
     */
    public GoalStatsViewModel(GoalManager goalManager, TypeManager typeManager,
                               StatisticsManager statisticsManager, DateManager dateManager,
                               GoalStatsCacheRepository cacheRepository,
                               Executor executor) {
        this.goalManager = goalManager;
        this.dateManager = dateManager;
        this.executor = executor;
        this.statsCalculator = new GoalStatsCalculator(typeManager, statisticsManager, cacheRepository);
        // Opens on the month containing the current moment, consistent with the MONTH default
        // period.
        this.currentRange = dateManager.createMonthRange(new Date());
    }

    /**
     * Loads current date range statistics - routes to appropriate load method based on period.
     */
    public void load() {
        // The loading flag is raised synchronously on the caller's thread; each loader lowers it
        // in a finally block on the executor, so true is followed by false even when loading
        // throws.
        if (loadingListener != null) {
            loadingListener.onLoadingChanged(true);
        }

        if (currentPeriod == StatsPeriod.MONTH) {
            loadMonth();
        } else if (currentPeriod == StatsPeriod.WEEK) {
            loadWeek();
        } else {
            // Any period other than MONTH or WEEK falls through to the day loader.
            loadDay();
        }
    }

    /**
     * Moves to the next period and reloads.
     */
    public void next() {
        // The date manager steps from the range it is given, and the new range is loaded straight
        // away.
        currentRange = dateManager.next(currentRange);
        load();
    }

    /**
     * Moves to the previous period and reloads.
     */
    public void previous() {
        currentRange = dateManager.prev(currentRange);
        load();
    }

    public void setDayListener(DayListener listener) {
        this.dayListener = listener;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setMonthListener(MonthListener listener) {
        this.monthListener = listener;
    }

    /**
     * Changes the period and adjusts date range accordingly.
     */
    public void setPeriod(StatsPeriod period) {
        // Choosing a different period re-anchors on the first day of the current range; for
        // example, switching from a month to WEEK gives the week containing that month's first
        // day. Selecting the already-active period instead jumps back to the range containing
        // today. Neither branch calls load, so the caller must call it to show the result.
        if (currentPeriod != period) {
            currentPeriod = period;
            var currentDate = currentRange.getFrom();

            switch (period) {
                case DAY -> currentRange = dateManager.createDayRange(currentDate);
                case WEEK -> currentRange = dateManager.createWeekRange(currentDate);
                case MONTH -> currentRange = dateManager.createMonthRange(currentDate);
            }
        } else {
            var today = new Date();

            switch (period) {
                case DAY -> currentRange = dateManager.createDayRange(today);
                case WEEK -> currentRange = dateManager.createWeekRange(today);
                case MONTH -> currentRange = dateManager.createMonthRange(today);
            }
        }
    }

    public void setWeekListener(WeekListener listener) {
        this.weekListener = listener;
    }

    // ========== Private methods ==========

    private DailyGoalsSummary calculateDailyGoalsSummary(List<GoalMonthData> monthGoals,
                                                          int totalDaysCount,
                                                          int goalsCompletedCount,
                                                          int goalsNotCompletedCount) {
        // Count days where every goal with a status for that day was completed
        int completedDaysCount = 0;
        // Builds the month summary from the goals whose statuses are loaded. A day counts as fully
        // completed only if every goal with a status at that position has COMPLETED; any other
        // status, including NOT_TRACKED, breaks it. With no goals the count stays zero. Only the
        // first totalDaysCount days are checked, so days past that count are excluded.
        if (!monthGoals.isEmpty()) {
            // Get the first goal's month data structure (all goals follow the same calendar)
            var firstGoal = monthGoals.get(0);
            // Status lists begin with firstDayOffset padding cells, so day n of the month sits at
            // index offset + n - 1; for example, offset 3 puts the first day at index 3.
            var firstDayOffset = firstGoal.getFirstDayOffset();

            for (int dayIndex = 0; dayIndex < totalDaysCount; dayIndex++) {
                // Calculate the actual array index considering calendar padding
                var calendarIndex = firstDayOffset + dayIndex;
                var allCompleted = true;

                for (var goal : monthGoals) {
                    // A goal with a shorter list is skipped for that day rather than counted as
                    // failing, so a day where no goal has a status still counts as completed.
                    if (calendarIndex < goal.getDayStatuses().size()) {
                        var status = goal.getDayStatuses().get(calendarIndex);
                        if (status != DayStatus.COMPLETED) {
                            allCompleted = false;
                            break;
                        }
                    }
                }

                if (allCompleted) {
                    completedDaysCount++;
                }
            }
        }

        // Calculate completion percentage
        var totalGoals = goalsCompletedCount + goalsNotCompletedCount;
        // Integer truncation of the share of completed goal-days; for example, 2 completed and 1
        // not gives 66, and a zero total gives 0 instead of dividing by zero.
        var completionPercentage = totalGoals > 0
            ? (int) ((goalsCompletedCount * 100.0) / totalGoals)
            : 0;

        // Build daily stats for chart
        List<DailyStatBar> dailyStats = new ArrayList<>();
        // The chart has one bar per day of the month, indexed like the status lists above.
        if (!monthGoals.isEmpty()) {
            var firstGoal = monthGoals.get(0);
            var firstDayOffset = firstGoal.getFirstDayOffset();
            var daysInMonth = firstGoal.getDaysInMonth();

            // Get current date for isToday and dayNum calculation
            var currentDate = dateManager.createDayRange(new Date());
            // Days are compared by their getFrom values, so both sides are normalized through
            // createDayRange first; the walk starts at the first day of the currentRange field.
            var currentDay = dateManager.createDayRange(currentRange.getFrom());

            for (int blockIndex = 1; blockIndex <= daysInMonth; blockIndex++) {
                var calendarIndex = firstDayOffset + blockIndex - 1; // 0-based for array access

                // Skip future days - add empty bar (invisible)
                if (currentDay.getFrom().after(currentDate.getFrom())) {
                    // Days after today get an empty zero bar so the chart keeps one slot per day;
                    // currentDay still advances so later days stay aligned.
                    dailyStats.add(new DailyStatBar(0, 0, false, ""));
                    currentDay = (DayRange) currentDay.next();
                    continue;
                }

                // Marks today's bar by exact equality of the two normalized start times.
                var isCurrentDay = currentDay.getFrom().getTime() == currentDate.getFrom().getTime();

                var dayCompleted = 0;
                var dayNotCompleted = 0;

                // Counts goals completed and not completed on this day; other statuses add to
                // neither, so a past day's bar can be empty.
                for (var goal : monthGoals) {
                    if (calendarIndex < goal.getDayStatuses().size()) {
                        var status = goal.getDayStatuses().get(calendarIndex);
                        if (status == DayStatus.COMPLETED) {
                            dayCompleted++;
                        } else if (status == DayStatus.NOT_COMPLETED) {
                            dayNotCompleted++;
                        }
                    }
                }

                // Month bars carry no day label, unlike the week chart's one-letter labels.
                var bar = new DailyStatBar(dayCompleted, dayNotCompleted,
                                           isCurrentDay, "");
                dailyStats.add(bar);

                // Move to next day
                currentDay = (DayRange) currentDay.next();
            }
        }

        return new DailyGoalsSummary(completedDaysCount, totalDaysCount, goalsCompletedCount,
                                    goalsNotCompletedCount, completionPercentage, dailyStats);
    }

    /**
     * Uses the currentRange field; the month loader instead passes its own captured range to the
     * two-argument form.
     */
    private GoalMonthData calculateMonthData(Goal goal) {
        return calculateMonthData(goal, currentRange);
    }

    private GoalMonthData calculateMonthData(Goal goal, DateRange range) {
        // The goal's type IDs are expanded once here and reused for every day of the range.
        var relevantTypeIds = statsCalculator.expandGoalTypeIds(goal);

        var dayRange = dateManager.createDayRange(range.getFrom());
        var lastDayRange = dateManager.createDayRange(range.getTo());

        // Position of the first day within its week
        var firstDayOffset = getFirstDayOffset(dayRange.getFrom());
        // firstDayOffset is how many days the range's first day lies after its week start, and
        // daysInMonth counts days inclusively; together they size the calendar grid.
        var daysInMonth = getDaysInRange(range);

        // Calculate total cells needed (padding days + days in month)
        var totalDaysWithPadding = firstDayOffset + daysInMonth;
        // Fills the final week to seven cells; for example, offset 3 plus 31 days is 34 cells, 34
        // % 7 is 6, so one trailing cell brings it to 35. The outer % 7 turns a remainder of 7
        // into 0, so 28 cells get no padding.
        var trailingPadding = (7 - (totalDaysWithPadding % 7)) % 7; // Trailing days to fill to next week

        List<DayStatus> dayStatuses = new ArrayList<>();

        // Get today's date for comparison
        var todayRange = dateManager.createDayRange(new Date());

        // Add padding days before the first day (show as NOT_TRACKED)
        for (int padding = 0; padding < firstDayOffset; padding++) {
            // Leading cells before the first day use NOT_TRACKED so the grid lines up with the
            // weekday columns.
            dayStatuses.add(DayStatus.NOT_TRACKED);
        }

        // Add actual days of the month
        while (dayRange.getFrom().getTime() <= lastDayRange.getFrom().getTime()) {
            // Today's range is built once above and passed for every day rather than rebuilt per
            // call.
            var status = statsCalculator.getDayStatus(goal, dayRange, todayRange, relevantTypeIds);
            dayStatuses.add(status);
            // The loop includes the last day; it ends once the next day's start passes the last
            // day's start.
            dayRange = (DayRange) dayRange.next();
        }

        // Add trailing padding days at the end to fill to next week
        for (int padding = 0; padding < trailingPadding; padding++) {
            dayStatuses.add(DayStatus.NOT_TRACKED);
        }

        // Get week day labels starting from the first day of the week
        var weekDayLabels = getWeekDayLabels();

        // The last argument false marks the data as loaded, unlike the month loader's
        // placeholders, which pass true and are later filtered through isLoading.
        return new GoalMonthData(goal.getId(), goal.getName(), dayStatuses,
                                firstDayOffset, daysInMonth, weekDayLabels, false);
    }

    /**
     * Thin wrapper used by the month loader; it and the week wrapper both delegate to the same
     * range-based calculation.
     */
    private PeriodGoalData calculatePeriodGoalData(Goal goal, boolean isCurrentPeriod, boolean isFuturePeriod) {
        return calculatePeriodGoalDataForRange(goal, isCurrentPeriod, isFuturePeriod);
    }

    /**
     * Calculates period goal data for any period (week/month) - sums up stats for each day.
     */
    private PeriodGoalData calculatePeriodGoalDataForRange(Goal goal, boolean isCurrentPeriod, boolean isFuturePeriod) {
        var relevantTypeIds = statsCalculator.expandGoalTypeIds(goal);

        // Walks from the first day of the currentRange field to its last day, summing the
        // calculator's per-day duration and occurrence counts.
        var dayRange = dateManager.createDayRange(currentRange.getFrom());
        var effectiveRange = dateManager.createDayRange(currentRange.getTo());

        // Cap at today for current periods
        var today = dateManager.createDayRange(new Date());
        // For the period containing today the walk stops at today, so later days in the range are
        // not summed; past and future periods walk the full range.
        if (isCurrentPeriod && today.getFrom().before(effectiveRange.getFrom())) {
            effectiveRange = today;
        }

        long totalDuration = 0;
        var totalOccurrences = 0;
        while (dayRange.getFrom().getTime() <= effectiveRange.getFrom().getTime()) {
            // isCurrentDay tells the calculator which of the walked days is today.
            var isCurrentDay = dayRange.getFrom().getTime() == today.getFrom().getTime();
            var stats = statsCalculator.getGoalDayStats(goal, dayRange, relevantTypeIds, isCurrentDay);
            totalDuration += stats.durationMs;
            totalOccurrences += stats.occurrences;
            dayRange = (DayRange) dayRange.next();
        }

        // Determine status using unified logic
        var goalReached = statsCalculator.isGoalReached(goal, totalDuration, totalOccurrences);
        var status = statsCalculator.determinePeriodStatus(goalReached, isCurrentPeriod, isFuturePeriod);

        // Both the summed total and the goal's duration are multiplied by 1000 before being handed
        // over; the goal's unscaled duration is also passed as the last argument, next to the
        // occurrence flag and count.
        return new PeriodGoalData(goal.getId(), goal.getName(), status,
                                totalDuration * 1000L,
                                goal.getDuration() * 1000L,
                                goal.isOccurrenceGoal(),
                                totalOccurrences,
                                goal.getDuration());
    }

    /**
     * Calculates daily stats for the week period with summary and day details.
     */
    private DailyGoalsSummary calculateWeekDailyGoalsSummary(List<GoalWeekData> weekGoals,
                                                              int totalDaysCount,
                                                              int goalsCompletedCount,
                                                              int goalsNotCompletedCount) {
        // Week status lists have no padding cells, so day i of the week is read at index i
        // directly; the same all-completed rule as the month summary applies, limited to the first
        // totalDaysCount days.
        var completedDaysCount = 0;
        if (!weekGoals.isEmpty()) {
            for (var dayIndex = 0; dayIndex < totalDaysCount; dayIndex++) {

                var allCompleted = true;

                for (var goal : weekGoals) {
                    if (dayIndex < goal.getDayStatuses().size()) {
                        var status = goal.getDayStatuses().get(dayIndex);
                        if (status != DayStatus.COMPLETED) {
                            allCompleted = false;
                            break;
                        }
                    }
                }

                if (allCompleted) {
                    completedDaysCount++;
                }
            }
        }

        // For example, 5 completed and 2 not gives 500.0 / 7, truncated to 71; a zero total gives
        // 0.
        double total = goalsCompletedCount + goalsNotCompletedCount;
        var completionPercentage = total > 0 ? (int) (goalsCompletedCount * 100.0 / total) : 0;

        var dailyStats = new ArrayList<DailyStatBar>();
        var todayRange = dateManager.createDayRange(new Date());
        var currentDay = dateManager.createDayRange(currentRange.getFrom());

        // Build daily stats for 7 days
        for (var dayIndex = 0; dayIndex < 7; dayIndex++) {
            // Exactly seven bars are built whatever the range length, each with a one-letter
            // weekday label.
            var dayLabel = getDayLabel(currentDay, 1);
            // Date.equals compares the normalized start instants, so only today's bar is flagged.
            var isToday = currentDay.getFrom().equals(todayRange.getFrom());

            // Future days keep their label but get zero counts and are never flagged as today.
            if (currentDay.getFrom().after(todayRange.getFrom())) {
                // Future day - show empty
                dailyStats.add(new DailyStatBar(0, 0, false, dayLabel));
                currentDay = (DayRange) currentDay.next();
                continue;
            }

            int completedCount = 0;
            int notCompletedCount = 0;

            // Counts goals by status at this day's index, skipping goals whose list is shorter.
            for (var goal : weekGoals) {
                if (dayIndex < goal.getDayStatuses().size()) {
                    var status = goal.getDayStatuses().get(dayIndex);
                    if (status == DayStatus.COMPLETED) {
                        completedCount++;
                    } else if (status == DayStatus.NOT_COMPLETED) {
                        notCompletedCount++;
                    }
                }
            }

            dailyStats.add(new DailyStatBar(completedCount, notCompletedCount, isToday, dayLabel));
            currentDay = (DayRange) currentDay.next();
        }

        return new DailyGoalsSummary(completedDaysCount, totalDaysCount, goalsCompletedCount, goalsNotCompletedCount, completionPercentage, dailyStats);
    }

    /**
     * Calculates day statuses for a specific goal in a week range.
     */
    private List<DayStatus> calculateWeekDayStatuses(Goal goal) {
        // Produces one status per day of the range, both ends included and with no calendar
        // padding; the week summary and bars index it by day position.
        var dayStatuses = new ArrayList<DayStatus>();

        var relevantTypeIds = statsCalculator.expandGoalTypeIds(goal);

        var dayRange = dateManager.createDayRange(currentRange.getFrom());
        var lastDayRange = dateManager.createDayRange(currentRange.getTo());

        // Get today's date for comparison
        var todayRange = dateManager.createDayRange(new Date());

        // Iterate through every day of the range
        while (dayRange.getFrom().getTime() <= lastDayRange.getFrom().getTime()) {
            var status = statsCalculator.getDayStatus(goal, dayRange, todayRange, relevantTypeIds);
            dayStatuses.add(status);
            dayRange = (DayRange) dayRange.next();
        }

        return dayStatuses;
    }

    /**
     * Same calculation as calculatePeriodGoalData, reached from the week loader.
     */
    private PeriodGoalData calculateWeekPeriodGoalData(Goal goal, boolean isCurrentPeriod, boolean isFuturePeriod) {
        return calculatePeriodGoalDataForRange(goal, isCurrentPeriod, isFuturePeriod);
    }

    /**
     * Gets the index of today within the date range, counted from the range start.
     * Returns -1 if the current date is not within the range.
     */
    private int getCurrentDayIndex() {
        // Returns 0 for the range's first day; for example, with the range starting Monday and
        // today Wednesday, the loop steps twice and returns 2.
        var today = dateManager.createDayRange(new Date());
        var dayRange = dateManager.createDayRange(currentRange.getFrom());
        var lastDayRange = dateManager.createDayRange(currentRange.getTo());

        // Check if today is within the range
        if (today.getFrom().before(dayRange.getFrom()) || today.getFrom().after(lastDayRange.getFrom())) {
            // Today lies before the range's first day or after its last day, so the sentinel -1 is
            // returned.
            return -1;
        }

        // Count days from start of range to today
        int index = 0;
        while (dayRange.getFrom().getTime() < today.getFrom().getTime()) {
            index++;
            dayRange = (DayRange) dayRange.next();
        }

        return index;
    }

    /**
     * Gets the abbreviated day-of-week label for a day, cut to at most maxLength characters.
     */
    private String getDayLabel(DayRange day, int maxLength) {
        // EE gives the abbreviated day name, for example Wed in an English locale; maxLength 1
        // gives W and 2 gives We, and shorter names are returned unchanged.
        var dateStr = FORMAT_DAY_OF_WEEK.format(day.getFrom());
        return dateStr.length() > maxLength ? dateStr.substring(0, maxLength) : dateStr;
    }

    /**
     * Gets two-letter day-of-week labels for every day of the current range.
     */
    private List<String> getDayLabels() {
        // Two-letter labels, one per day including the range's last day; the week loader passes
        // them along with the week data.
        var labels = new ArrayList<String>();
        var dayRange = dateManager.createDayRange(currentRange.getFrom());
        var lastDayRange = dateManager.createDayRange(currentRange.getTo());

        while (dayRange.getFrom().getTime() <= lastDayRange.getFrom().getTime()) {
            labels.add(getDayLabel(dayRange, 2));
            dayRange = (DayRange) dayRange.next();
        }

        return labels;
    }

    /**
     * Returns a 1-based day number: the range start itself gives 1, and with the start on the 1st
     * and today the 5th the loop steps four times and returns 5. If today is before the start the
     * loop never runs and 1 is returned.
     */
    private int getDayOfMonth(Date today, Date startOfRange) {
        var dayRange = dateManager.createDayRange(startOfRange);
        var todayRange = dateManager.createDayRange(today);
        int dayOfMonth = 1;
        while (dayRange.getFrom().getTime() < todayRange.getFrom().getTime()) {
            dayOfMonth++;
            dayRange = (DayRange) dayRange.next();
        }
        return dayOfMonth;
    }

    private String getDayTitle() {
        // Full month name, day and year of the range's first day.
        return FORMAT_DAY_TITLE.format(currentRange.getFrom());
    }

    /**
     * Counts days inclusively by stepping day ranges; a range whose first and last days coincide
     * gives 1.
     */
    private int getDaysInRange(DateRange range) {
        var dayRange = dateManager.createDayRange(range.getFrom());
        var lastDayRange = dateManager.createDayRange(range.getTo());
        int days = 0;
        while (dayRange.getFrom().getTime() <= lastDayRange.getFrom().getTime()) {
            days++;
            dayRange = (DayRange) dayRange.next();
        }
        return days;
    }

    /**
     * Counts days from the start of the week containing date up to date itself; for example, with
     * weeks starting Monday a Thursday gives 3 and the week's first day gives 0. The week start
     * comes from the date manager, so the offset follows its first-day-of-week rule.
     */
    private int getFirstDayOffset(Date date) {
        var weekRange = dateManager.createWeekRange(date);
        var weekStart = dateManager.createDayRange(weekRange.getFrom());
        var currentDay = dateManager.createDayRange(date);

        int offset = 0;
        while (weekStart.getFrom().getTime() < currentDay.getFrom().getTime()) {
            offset++;
            weekStart = (DayRange) weekStart.next();
        }
        return offset;
    }

    /**
     * Gets the month title for display.
     */
    private String getMonthTitle() {
        // Full month name and year of the range's first day.
        return FORMAT_MONTH_TITLE.format(currentRange.getFrom());
    }

    /**
     * Gets one-letter day-of-week labels for the seven days of the current week.
     */
    private List<String> getWeekDayLabels() {
        var labels = new ArrayList<String>();
        // Labels come from the week containing today rather than from the current range; only the
        // weekday order from the week start is used, so any week yields the same sequence.
        var weekRange = dateManager.createWeekRange(new Date());
        var dayRange = dateManager.createDayRange(weekRange.getFrom());
        for (int it = 0; it < 7; it++) {
            labels.add(getDayLabel(dayRange, 1));
            dayRange = (DayRange) dayRange.next();
        }
        return labels;
    }

    /**
     * Gets the week title for display.
     */
    private String getWeekTitle() {
        var formatter = FORMAT_WEEK_TITLE;
        // Joins the range's start and end with a dash, each formatted as short month name and day.
        return formatter.format(currentRange.getFromWithoutOffset()) + " - " + formatter.format(currentRange.getToWithoutOffset());
    }

    private void loadDay() {
        // Runs on the injected executor; the day callback and the loading reset both happen on
        // that executor's thread.
        executor.execute(() -> {
            try {
                var data = loadDayGoalStats();
                if (dayListener != null) {
                    // The title is formatted after loading, from currentRange as it stands at that
                    // moment.
                    dayListener.onDayDataLoaded(data, getDayTitle());
                }
            } catch (Exception e) {
                // Loading errors are ignored; the loading state is reset below
            } finally {
                if (loadingListener != null) {
                    loadingListener.onLoadingChanged(false);
                }
            }
        });
    }

    /**
     * Loads day goal statistics.
     * Simpler than week/month since it's just a single day.
     */
    private List<GoalDayData> loadDayGoalStats() {
        List<GoalDayData> result = new ArrayList<>();
        List<Goal> allGoals = goalManager.findAll();
        // A null goal list yields an empty result, so the listener still receives a list.
        if (allGoals == null) {
            return result;
        }

        var today = dateManager.createDayRange(new Date());
        // The day loader treats the current range as a single day; if it is not a DayRange the
        // cast throws and loadDay's catch ends the load with no day callback.
        var currentDay = (DayRange) currentRange;

        for (var goal : allGoals) {
            if (goal.isDeleted() || goal.isArchived()) {
                continue;
            }

            // Only calculate for day or occurrences-day goals
            var goalDurationType = goal.getGoalDurationType();
            // Only per-day duration and occurrence goals are listed; goals of other duration types
            // are skipped.
            if (goalDurationType == Goal.GoalDurationType.PER_DAY
                || goalDurationType == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {
                var relevantTypeIds = statsCalculator.expandGoalTypeIds(goal);

                var status = statsCalculator.getDayStatus(goal, currentDay, today, relevantTypeIds);
                result.add(new GoalDayData(goal.getId(), goal.getName(), status));
            }
        }

        return result;
    }

    private void loadMonth() {
        // The outer task blocks inside loadMonthGoalStatsIncremental until every day goal has been
        // processed, so loading is reset only after the last month emission.
        executor.execute(() -> {
            try {
                loadMonthGoalStatsIncremental();
            } catch (Exception e) {
                // Loading errors are ignored; the loading state is reset below
            } finally {
                if (loadingListener != null) {
                    loadingListener.onLoadingChanged(false);
                }
            }
        });
    }

    /**
     * Loads month goal statistics incrementally.
     * Day goals are calculated in parallel and results are emitted as they become available.
     */
    private void loadMonthGoalStatsIncremental() {
        // Emits at least once: first the month goals with placeholder day goals and an empty
        // summary, then one full snapshot per finished day goal.
        List<Goal> allGoals = goalManager.findAll();

        if (allGoals == null) {
            if (monthListener != null) {
                // With no goal list the listener still gets empty lists, a zero summary and the
                // title.
                monthListener.onMonthDataLoaded(new ArrayList<>(), new DailyGoalsSummary(0, 0, 0, 0, 0, new ArrayList<>()), new ArrayList<>(), getMonthTitle());
            }
            return;
        }

        // The range is captured locally so the per-goal tasks compute statuses for the month this
        // load started with.
        var monthRange = currentRange;
        var monthStart = monthRange.getFrom();
        var monthEnd = monthRange.getTo();
        var monthTitle = getMonthTitle();
        var today = new Date();
        var currentDay = dateManager.createDayRange(today);
        // The month is current when today's day start lies within its start and end inclusive, and
        // future when its start is after the current moment.
        var isCurrentPeriod = !currentDay.getFrom().before(monthStart) && !currentDay.getFrom().after(monthEnd);
        var isFuturePeriod = monthStart.after(today);
        var daysInRange = getDaysInRange(monthRange);
        // Offset shared by every placeholder so they match the loaded grids. The summary day count
        // is, for example, 5 on the 5th of the current month, 30 for a past 30-day month and 0 for
        // a future one.
        var firstDayOffset = getFirstDayOffset(monthStart);
        // Days counted for the summary: none for future months, up to today for the current one
        var totalDaysCount = isFuturePeriod ? 0
                : isCurrentPeriod ? getDayOfMonth(currentDay.getFrom(), monthStart) : daysInRange;

        List<Goal> monthGoals = new ArrayList<>();
        List<Goal> dayGoals = new ArrayList<>();

        // Separate goals by type
        for (var goal : allGoals) {
            // Deleted and archived goals are skipped; goals with week duration types fit neither
            // list and are left out of the month view.
            if (goal.isDeleted() || goal.isArchived()) continue;

            var goalDurationType = goal.getGoalDurationType();
            if (goalDurationType == Goal.GoalDurationType.PER_MONTH
                || goalDurationType == Goal.GoalDurationType.OCCURRENCES_PER_MONTH) {
                monthGoals.add(goal);
            } else if (goalDurationType == Goal.GoalDurationType.PER_DAY
                       || goalDurationType == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {
                dayGoals.add(goal);
            }
        }

        // Calculate month goals synchronously (fast)
        List<PeriodGoalData> monthPeriodGoals = new ArrayList<>();
        // Month goals are summed on the executor thread before the first emission, so that
        // emission already carries their final status.
        for (var goal : monthGoals) {
            monthPeriodGoals.add(calculatePeriodGoalData(goal, isCurrentPeriod, isFuturePeriod));
        }

        // Get week day labels
        var weekLabels = getWeekDayLabels();

        // Emit month goals immediately with placeholder day goals
        List<GoalMonthData> initialMonthGoals = new ArrayList<>();
        // Placeholders have empty status lists and the loading flag set to true; the summary step
        // later filters them out by that flag.
        for (Goal goal : dayGoals) {
            initialMonthGoals.add(new GoalMonthData(goal.getId(), goal.getName(), new ArrayList<>(),
                                                   firstDayOffset, daysInRange, weekLabels, true));
        }

        if (monthListener != null) {
            monthListener.onMonthDataLoaded(monthPeriodGoals, new DailyGoalsSummary(0, 0, 0, 0, 0, new ArrayList<>()), initialMonthGoals, monthTitle);
        }

        // Calculate day goals in parallel
        if (!dayGoals.isEmpty()) {
            // Results are stored by goal index so snapshots keep the goal order whichever task
            // finishes first.
            var monthData = new GoalMonthData[dayGoals.size()];
            // The latch counts one per day goal and is released in each task's finally, so await
            // returns even when a calculation throws.
            var latch = new CountDownLatch(dayGoals.size());
            // A new two-thread pool is created for each month load and shut down in the finally
            // below.
            ExecutorService dayExecutor = Executors.newFixedThreadPool(2);
            try {
                for (int it = 0; it < dayGoals.size(); it++) {
                    var goal = dayGoals.get(it);
                    // index is copied into an effectively final local so the lambda can capture
                    // it.
                    var index = it;
                    dayExecutor.submit(() -> {
                        try {
                            // Calculate this goal's data with minimum 200ms delay
                            var startTime = System.currentTimeMillis();
                            monthData[index] = calculateMonthData(goal, monthRange);
                            var elapsedTime = System.currentTimeMillis() - startTime;
                            // Each goal takes at least 200 ms; for example, a 50 ms calculation
                            // then sleeps 150 ms. An interrupt cuts the sleep short and restores
                            // the thread's interrupt flag.
                            if (elapsedTime < 200) {
                                try {
                                    Thread.sleep(200 - elapsedTime);
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }
                            }

                            // Update the month data list and collect summary data
                            List<GoalMonthData> currentMonthData = new ArrayList<>();
                            int calcGoalsCompleted = 0;
                            int calcGoalsNotCompleted = 0;
                            // The snapshot is built while holding the array's monitor, so two
                            // tasks finishing together each copy the array in a single pass.
                            synchronized (monthData) {
                                for (var idx = 0; idx < dayGoals.size(); idx++) {
                                    var goalIndex = idx;
                                    if (monthData[goalIndex] != null) {
                                            currentMonthData.add(monthData[goalIndex]);

                                            // Calculate completed and not completed goals
                                            var data = monthData[goalIndex];
                                            // The completed and not-completed counts sum every
                                            // status of every loaded goal, so each goal-day counts
                                            // once; padding NOT_TRACKED cells add to neither.
                                            for (var status : data.getDayStatuses()) {
                                                if (status == DayStatus.COMPLETED) {
                                                    calcGoalsCompleted++;
                                                } else if (status == DayStatus.NOT_COMPLETED) {
                                                    calcGoalsNotCompleted++;
                                                }
                                            }
                                    } else {
                                        // Use placeholder for goals that haven't completed yet
                                        var placeholderGoal = dayGoals.get(goalIndex);
                                        // A goal whose task has not stored a result yet, or whose
                                        // calculation threw, keeps appearing as a placeholder in
                                        // later snapshots.
                                        currentMonthData.add(new GoalMonthData(placeholderGoal.getId(), placeholderGoal.getName(), new ArrayList<>(), firstDayOffset, daysInRange, weekLabels, true));
                                    }
                                }
                            }

                            // Calculate summary only from loaded goals (preserve order and indices)
                            List<GoalMonthData> completedGoals = new ArrayList<>();
                            for (var goalData : currentMonthData) {
                                // Only loaded goals feed the summary, while currentMonthData keeps
                                // the placeholders so the listener sees every day goal in order.
                                if (!goalData.isLoading()) {
                                    completedGoals.add(goalData);
                                }
                            }
                            // totalDaysCount was fixed at the start of the load; for example,
                            // loaded goals with 10 completed and 5 not-completed goal-days give 66
                            // percent.
                            var calculatedDailyGoalsSummary = calculateDailyGoalsSummary(completedGoals, totalDaysCount, calcGoalsCompleted, calcGoalsNotCompleted);

                            if (monthListener != null) {
                                // Called from the pool's worker threads, possibly by both at once,
                                // so the listener must accept calls off the executor thread and in
                                // any order; the final snapshot is whichever task emits last.
                                monthListener.onMonthDataLoaded(monthPeriodGoals, calculatedDailyGoalsSummary, currentMonthData, monthTitle);
                            }
                        } finally {
                            latch.countDown();
                        }
                    });
                }

                // Wait for all goals to complete
                try {
                    // Keeps the executor task alive until every goal has counted down; an
                    // interrupt restores the flag and lets the finally blocks run early.
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } finally {
                dayExecutor.shutdown();
            }
        }
    }

    private void loadWeek() {
        executor.execute(() -> {
            try {
                var data = loadWeekGoalStats();
                if (weekListener != null) {
                    // Title, day labels and today's index are computed after loading, from
                    // currentRange at that moment; the result's package-private fields are read
                    // directly.
                    weekListener.onWeekDataLoaded(data.periodGoals, data.dailyGoalsSummary, data.dailyGoals, getWeekTitle(), getDayLabels(), getCurrentDayIndex());
                }
            } catch (Exception e) {
                // Loading errors are ignored; the loading state is reset below
            } finally {
                if (loadingListener != null) {
                    loadingListener.onLoadingChanged(false);
                }
            }
        });
    }

    /**
     * Loads week goal statistics.
     * Week goals are shown as period totals, day goals as per-day statuses within the week.
     */
    private WeekStatsResult loadWeekGoalStats() {
        var periodGoals = new ArrayList<PeriodGoalData>();
        var dailyGoals = new ArrayList<GoalWeekData>();
        List<Goal> allGoals = goalManager.findAll();
        if (allGoals == null) {
            // With no goal list, empty lists and a zero summary are returned and still reported.
            return new WeekStatsResult(periodGoals, new DailyGoalsSummary(0, 0, 0, 0, 0, new ArrayList<>()), dailyGoals);
        }
        var currentDate = new Date();
        var today = dateManager.createDayRange(currentDate);
        // isCurrentPeriod checks today's day start against the range bounds, while isFuturePeriod
        // compares the range start with the current moment.
        boolean isCurrentPeriod = !today.getFrom().before(currentRange.getFrom()) && !today.getFrom().after(currentRange.getTo());
        var isFuturePeriod = currentRange.getFrom().after(currentDate);

        // Calculate total days count from range start to today
        int totalDaysCount;
        if (isFuturePeriod) {
            totalDaysCount = 0;
        } else {
            // Counts days inclusively from the range start to today for the current week, or to
            // the range end otherwise; for example, a week starting Monday viewed on Wednesday
            // gives 3.
            var dayRange = dateManager.createDayRange(currentRange.getFrom());
            var lastDay = dateManager.createDayRange(isCurrentPeriod ? currentDate : currentRange.getTo());
            totalDaysCount = 0;
            while (dayRange.getFrom().getTime() <= lastDay.getFrom().getTime()) {
                totalDaysCount++;
                dayRange = (DayRange) dayRange.next();
            }
        }

        // Calculate Daily Goals Summary
        var goalsCompletedCount = 0;
        var goalsNotCompletedCount = 0;

        var allWeekDayStatuses = new ArrayList<List<Boolean>>();

        for (var goal : allGoals) {
            if (goal.isDeleted() || goal.isArchived()) continue;

            var goalDurationType = goal.getGoalDurationType();

            // Week duration goals become summed period bars, per-day goals get a status for each
            // day, and month goals are skipped in this view.
            if (goalDurationType == Goal.GoalDurationType.PER_WEEK
                || goalDurationType == Goal.GoalDurationType.OCCURRENCES_PER_WEEK) {
                // PeriodGoal - show as sum bar
                periodGoals.add(calculateWeekPeriodGoalData(goal, isCurrentPeriod, isFuturePeriod));
            }
            // Day or occurrences-day goals - show a status for each day
            else if (goalDurationType == Goal.GoalDurationType.PER_DAY
                    || goalDurationType == Goal.GoalDurationType.OCCURRENCES_PER_DAY) {

                // Calculate day statuses for this goal across the week (7 columns)
                var dayStatuses = calculateWeekDayStatuses(goal);

                // Add goal to the list
                dailyGoals.add(new GoalWeekData(goal.getId(), goal.getName(), dayStatuses));

                // For Daily Goals Summary: count each day's completion
                for (int dayIndex = 0; dayIndex < dayStatuses.size(); dayIndex++) {
                    // Grows the per-day list so index dayIndex exists before appending to it.
                    while (dayIndex >= allWeekDayStatuses.size()) {
                        allWeekDayStatuses.add(new ArrayList<>());
                    }

                    var status = dayStatuses.get(dayIndex);
                    // Every COMPLETED and NOT_COMPLETED status of every daily goal adds one to the
                    // totals; other statuses count toward neither.
                    if (status == DayStatus.COMPLETED) {
                        goalsCompletedCount++;
                        allWeekDayStatuses.get(dayIndex).add(true);
                    } else if (status == DayStatus.NOT_COMPLETED) {
                        goalsNotCompletedCount++;
                        allWeekDayStatuses.get(dayIndex).add(false);
                    }
                }
            }
        }

        // Calculate Daily Goals Summary using calculateWeekDailyGoalsSummary()
        var dailyGoalsSummary = calculateWeekDailyGoalsSummary(dailyGoals, totalDaysCount,
                                                             goalsCompletedCount, goalsNotCompletedCount);

        return new WeekStatsResult(periodGoals, dailyGoalsSummary, dailyGoals);
    }

    /**
     * Loading state listener.
     */
    public interface LoadingListener {
        /**
         * Receives true when load starts and false when the background load ends, including after
         * an error.
         */
        void onLoadingChanged(boolean loading);
    }

    /**
     * Listener for day data updates (dailyGoals).
     */
    public interface DayListener {
        /**
         * Receives only per-day goals, each with its status for the shown day, plus the formatted
         * day title.
         */
        void onDayDataLoaded(List<GoalDayData> dailyGoals, String dayTitle);
    }

    /**
     * Week statistics result containing all data for display.
     */
    public static class WeekStatsResult {
        /**
         * Package-private fields, read directly by loadWeek.
         */
        List<PeriodGoalData> periodGoals;
        DailyGoalsSummary dailyGoalsSummary;
        List<GoalWeekData> dailyGoals;

        public WeekStatsResult(List<PeriodGoalData> periodGoals,
                               DailyGoalsSummary dailyGoalsSummary,
                               List<GoalWeekData> dailyGoals) {
            this.periodGoals = periodGoals;
            this.dailyGoalsSummary = dailyGoalsSummary;
            this.dailyGoals = dailyGoals;
        }
    }

    public static class MonthStatsResult {
    }

    /**
     * Listener for month data updates.
     */
    public interface MonthListener {
        /**
         * May be called several times per load: once with placeholders, then once per finished day
         * goal, from different threads.
         */
        void onMonthDataLoaded(List<PeriodGoalData> periodGoals, DailyGoalsSummary dailyGoalsSummary, List<GoalMonthData> monthGoals, String title);
    }

    /**
     * Listener for week data updates.
     */
    public interface WeekListener {
        /**
         * currentDayIndex is today's 0-based position in the range, or -1 when today is outside
         * it; dayLabels holds one two-letter label per day of the range.
         */
        void onWeekDataLoaded(List<PeriodGoalData> periodGoals, DailyGoalsSummary dailyGoalsSummary, List<GoalWeekData> dailyGoals, String title, List<String> dayLabels, int currentDayIndex);
    }
}
