/*
 * Computes time-tracking statistics from activity log intervals: per-type and per-tag durations
 * over a range, day-by-day breakdowns with untracked gaps, field-value totals, pomodoro counts and
 * a roll-up along the type hierarchy. The range-based log paths fetch intervals through the
 * activity manager and pass them, with the range bounds, to calculateTypeDurations. That method
 * cuts the range at every interval edge and sums time both per set of overlapping types and per
 * single type clipped to the range. The daily log and field variants walk backward one day at a
 * time, from the day containing the range end to the day containing its start, with a cap of 500
 * days, and compute each day on its own. The current user's settings are read on each call to
 * choose between overlapping-set totals and per-type totals, and to get the pomodoro length.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.core.repository.ReportRepository;
import io.timetrack.timetrackapp.core.statistics.FieldValue;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.Partition;
import io.timetrack.timetrackapp.core.statistics.TagDuration;
import io.timetrack.timetrackapp.core.statistics.TagFieldValue;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.TreeUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultStatisticsManager implements StatisticsManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultStatisticsManager.class);
    private final ActivityManager activityManager;
    private final TypeManager typeManager;
    private final FieldManager fieldManager;
    private final UserManager userManager;
    private final DateManager dateManager;

    public DefaultStatisticsManager(
            ActivityManager activityManager, TypeManager typeManager, FieldManager fieldManager, UserManager userManager, DateManager dateManager,
            ReportRepository reportRepository, EventBus eventBus
    ) {
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.fieldManager = fieldManager;
        this.userManager = userManager;
        this.dateManager = dateManager;
    }

    /**
     * Computes statistics from already loaded intervals without a tag filter by delegating to the
     * four-argument overload with null tags.
     */
    @Override
    public LoggedStatistics getStatistics(
            DateRange range,
            List<ActivityLogInterval> logs,
            Set<Long> typeIds
    ) {
        return getStatistics(range, logs, typeIds, null);
    }

    /**
     * Loads the intervals for the range and type ids first, then computes over them, so the result
     * covers only what findHistory returned.
     */
    @Override
    public LoggedStatistics getStatistics(DateRange range, Set<Long> typeIds) {
        List<ActivityLogInterval> logs = activityManager.findHistory(range.getFrom(), range.getTo(), typeIds);
        return getStatistics(range, logs, typeIds);
    }

    @Override
    public LoggedStatistics getStatistics(DateRange range, Set<Long> typeIds, Set<String> tags) {
        return getStatistics(range, typeIds, tags, null);
    }

    /**
     * The full query path: tags and free-text query are handed to findHistory, and the same tags
     * travel on to the overload that does the computing.
     */
    @Override
    public LoggedStatistics getStatistics(DateRange range, Set<Long> typeIds, Set<String> tags, String query) {
        // An empty tag set is turned into null here, so callers get the same result from an empty
        // set as from passing null.
        if (tags != null && tags.isEmpty()) {
            tags = null;
        }
        List<ActivityLogInterval> logs = activityManager.findHistory(range.getFrom(), range.getTo(), typeIds, tags, query);
        return getStatistics(range, logs, typeIds, tags);
    }

    @Override
    public List<DailyStatistics> getDailyStatistics(List<ActivityLogInterval> logs) {
        List<DailyStatistics> statsList = new ArrayList<>();

        // group intervals by the days they start and end on
        Map<DayRange, Set<ActivityLogInterval>> byDay = new HashMap<>();
        // Each interval is filed under the day it starts on and the day it ends on, and a set
        // prevents the same day being counted twice. An interval that begins one day and ends two
        // days later is therefore filed only under its first and last day.
        for (ActivityLogInterval log : logs) {
            for (DayRange day : getRanges(log)) {
                // Fetch-or-create followed by put; re-putting an existing set is harmless because
                // the map already holds that same set.
                Set<ActivityLogInterval> dayLogs = byDay.get(day);
                if (dayLogs == null) {
                    dayLogs = new HashSet<>();
                }
                dayLogs.add(log);
                byDay.put(day, dayLogs);
            }
        }

        // Iteration order of the HashMap is arbitrary, which is why the list is sorted by day
        // after the loop.
        for (Map.Entry<DayRange, Set<ActivityLogInterval>> entry : byDay.entrySet()) {
            DayRange day = entry.getKey();
            DailyStatistics dailyStatistics = new DailyStatistics();
            dailyStatistics.setDay(day);

            LoggedStatistics stats = new LoggedStatistics();
            List<ActivityLogInterval> dayLogs = new ArrayList<>(entry.getValue());
            // Intervals within a day are listed newest start first.
            dayLogs.sort((o1, o2) -> o2.getFrom().compareTo(o1.getFrom()));
            stats.setIntervals(dayLogs);

            // Durations are computed from dayLogs, bounded by this day's edges.
            DailyTotalAndDailyEntry dailyTotalAndDailyEntry = calculateTypeDurations(dayLogs, day.getFrom(), day.getTo());
            stats.setTypeDurations(dailyTotalAndDailyEntry.getTotalDurations());
            stats.setTagDurations(dailyTotalAndDailyEntry.getTagDurations());

            dailyStatistics.setStatistics(stats);
            statsList.add(dailyStatistics);
        }

        // Days are returned newest first, matching the order of the backward-walking daily
        // methods.
        statsList.sort((o1, o2) -> o2.getDay().getFrom().compareTo(o1.getDay().getFrom()));
        return statsList;
    }

    /**
     * Returns four results for the logs inside [from, to]: totals per set of types that overlap in
     * time, the time slices that carry those sets, totals per single type with each log clipped to
     * the range and counted in full even where it overlaps others, and totals per tag on the same
     * clipped basis.
     */
    private DailyTotalAndDailyEntry calculateTypeDurations(List<ActivityLogInterval> logs, Date from, Date to) {

        // Keyed by the set of type ids active during a slice, so time where types 1 and 2 overlap
        // is summed under {1, 2}, apart from time under {1} alone.
        Map<Set<Long>, Long> totalDurationByTypeIds = new HashMap<>();

        // A start-sorted working copy is used so entries can be removed as the sweep passes them
        // without touching the caller's list.
        LinkedList<ActivityLogInterval> logCopy = new LinkedList<>(logs);
        logCopy.sort(Comparator.comparing(ActivityLogInterval::getFrom));

        List<Partition> entryDurations = new ArrayList<>();

        // Slices are ascending and adjacent, so the sweep below can both stop early and drop
        // entries that have ended.
        List<DateRange> partitions = getPartitions(logs, from, to);

        // calculate entries for given activities with all their intersections
        for (DateRange partition : partitions) {
            // A new set is created for each slice; it becomes a map key below, so it must not be
            // reused or changed after being stored.
            HashSet<Long> intersectingLogs = new HashSet<>();
            Iterator<ActivityLogInterval> it = logCopy.iterator();
            while (it.hasNext()) {
                ActivityLogInterval entry = it.next();
                if (entry.getFrom().compareTo(partition.getTo()) > 0) {
                    // entries are sorted by start, so no later entry can intersect this partition
                    break;
                }
                // An entry that touches a slice only at an endpoint is not counted, because
                // intersects uses a strict comparison.
                if (intersects(entry, partition)) {
                    intersectingLogs.add(entry.getTypeId());
                }
                // An entry that ended before this slice began cannot reach any later slice, since
                // slices only move forward, so it is dropped from the working copy. An entry
                // ending exactly at the slice start stays for one more slice.
                if (entry.getTo().compareTo(partition.getFrom()) < 0) {
                    it.remove();
                }
            }

            // Slices covered by no entry are skipped, so entryDurations holds only tracked time;
            // getDailyStatistics later fills the gaps as untracked.
            if (!intersectingLogs.isEmpty()) {
                // collect entry duration but only if some type ids exist
                entryDurations.add(new Partition(partition.getFrom(), partition.getTo(), intersectingLogs));

                // update total duration for given type ids with count
                Long prev = totalDurationByTypeIds.get(intersectingLogs);
                Long duration = partition.getDuration();
                if (prev == null) {
                    totalDurationByTypeIds.put(intersectingLogs, duration);
                } else {
                    totalDurationByTypeIds.put(intersectingLogs, prev + duration);
                }
            }
        }

        List<TypeDuration> totalDurations = new ArrayList<>();
        for (Map.Entry<Set<Long>, Long> setLongEntry : totalDurationByTypeIds.entrySet()) {
            Long duration = setLongEntry.getValue();
            // Only positive totals are reported, so zero-length slices never produce an entry.
            if (duration > 0) {
                TypeDuration typeDuration = new TypeDuration();
                typeDuration.setDuration(duration);
                typeDuration.setTypeIds(setLongEntry.getKey());
                totalDurations.add(typeDuration);
            }
        }
        // sort type durations by amount seconds in descending order
        totalDurations.sort((o1, o2) -> Long.compare(o2.getDuration(), o1.getDuration()));

        // calculate type durations for all logs regarding date range
        Map<Long, Long> totalDurationWithoutIntersections = new HashMap<>();
        Map<String, Long> tagDurations = new HashMap<>();

        // Second pass over the original logs: each log is clipped to [from, to] and credited whole
        // to its own type and tags, ignoring any overlap with other logs.
        for (ActivityLogInterval log : logs) {
            Date from1 = log.getFrom();
            Date to1 = log.getTo();

            // Clipping example: a log 22:00 to 02:00 with range 00:00 to 24:00 is clipped to 00:00
            // to 02:00, giving 7200 seconds.
            if (log.getFrom().compareTo(from) < 0) {
                from1 = from;
            }

            if (log.getTo().compareTo(to) > 0) {
                to1 = to;
            }

            // Date millis divided by 1000, so these durations are whole seconds, truncated.
            long duration = (to1.getTime() - from1.getTime()) / 1000;

            // merge adds onto any earlier log of the same type, so two 1800-second logs of type 7
            // give 3600.
            totalDurationWithoutIntersections.merge(log.getTypeId(), duration, Long::sum);

            // Tags are charged the clipped span, so a log crossing the range edge adds only the
            // time within the range to each of its tags.
            if (log.getTags() != null) {
                for (String tag : log.getTags()) {
                    Long val = tagDurations.get(tag);
                    if (val != null) {
                        tagDurations.put(tag, val + duration);
                    } else {
                        tagDurations.put(tag, duration);
                    }
                }
            }
        }

        // Each single-type total is wrapped in a one-element id set so it has the same shape as
        // the overlap totals and callers can use either list.
        List<TypeDuration> totalDurationsWithoutIntersections = new ArrayList<>();
        for (Map.Entry<Long, Long> setLongEntry : totalDurationWithoutIntersections.entrySet()) {
            Long typeId = setLongEntry.getKey();
            Long duration = setLongEntry.getValue();
            // Types whose clipped total is not positive are dropped.
            if (duration > 0) {
                TypeDuration typeDuration = new TypeDuration();
                typeDuration.setDuration(duration);
                HashSet<Long> set = new HashSet<>();
                set.add(typeId);
                typeDuration.setTypeIds(set);
                totalDurationsWithoutIntersections.add(typeDuration);
            }
        }

        List<TagDuration> tagDurationList = new ArrayList<>();
        for (Map.Entry<String, Long> entry : tagDurations.entrySet()) {
            String tag = entry.getKey();
            Long duration = entry.getValue();
            // As with types, only tags with a positive total are reported.
            if (duration > 0) {
                TagDuration tagDuration = new TagDuration();
                tagDuration.setDuration(duration);
                tagDuration.setTag(tag);
                tagDurationList.add(tagDuration);
            }
        }

        // sort type durations by amount seconds in descending order
        totalDurationsWithoutIntersections.sort((o1, o2) -> Long.compare(o2.getDuration(), o1.getDuration()));

        // The tag list is built from a HashMap and is not sorted here, so its order is arbitrary.
        DailyTotalAndDailyEntry result = new DailyTotalAndDailyEntry();
        result.setTotalDurations(totalDurations);
        result.setEntryDurations(entryDurations);
        result.setTagDurations(tagDurationList);
        result.setTotalDurationsWithoutIntersections(totalDurationsWithoutIntersections);
        return result;
    }

    @Override
    public void convertFieldStatistics(LoggedStatistics statistics) {
        if ((statistics.getTypeDurations() == null || statistics.getTypeDurations().size() == 0) && statistics.getFieldValues() != null) {
            List<TypeDuration> durations = new ArrayList<>();
            for (FieldValue value : statistics.getFieldValues()) {
                TypeDuration typeDuration = new TypeDuration();
                // Field values are scaled by 100 and truncated to long, so 2.5 becomes 250 and
                // 0.004 becomes 0.
                typeDuration.setDuration((long) (value.getValue() * 100));
                // Each field value gets a one-element type id set, the same shape as a single-type
                // duration.
                typeDuration.setTypeIds(new HashSet<>(Collections.singletonList(value.getTypeId())));
                durations.add(typeDuration);
            }
            statistics.setTypeDurations(durations);

            List<TagDuration> tagDurations = new ArrayList<>();
            for (TagFieldValue value : statistics.getFieldTagValues()) {
                // Tag field values get the same scaling by 100.
                tagDurations.add(new TagDuration(value.getTag(), (long) (value.getValue() * 100)));
            }
            statistics.setTagDurations(tagDurations);
        }
    }

    @Override
    public LoggedStatistics getFieldStatistics(DateRange range, long fieldId, Set<Long> typeIds, Set<String> tags) {
        Field field = fieldManager.findById(fieldId);

        Set<Long> fieldTypeIds = new HashSet<>();

        for (TypeField typeField : field.getTypeFields()) {
            if (typeIds != null && typeIds.size() > 0) {
                if (typeIds.contains(typeField.getTypeId())) {
                    fieldTypeIds.add(typeField.getTypeId());
                }
            } else {
                fieldTypeIds.add(typeField.getTypeId());
            }
        }

        List<ActivityLogInterval> logs;

        // When no type is left after filtering, no query is made and the statistics are built from
        // an empty list, giving empty value lists.
        if (!fieldTypeIds.isEmpty()) {
            logs = activityManager.findHistory(range.getFrom(), range.getTo(), fieldTypeIds, tags);
        } else {
            logs = new ArrayList<>();
        }

        return getFieldStatistics(range, field, logs);
    }

    @Override
    public LoggedStatistics getFieldStatistics(DateRange range, long fieldId) {
        Set<Long> typeIds = new HashSet<>();
        Field field = fieldManager.findById(fieldId);

        for (TypeField typeField : field.getTypeFields()) {
            typeIds.add(typeField.getTypeId());
        }
        List<ActivityLogInterval> logs = activityManager.findHistory(range.getFrom(), range.getTo(), typeIds);
        return getFieldStatistics(range, field, logs);
    }

    @Override
    public List<DailyStatistics> getDailyFieldStatistics(DateRange range, long fieldId, Set<Long> typeIds, Set<String> tags) {
        List<DailyStatistics> statsList = new ArrayList<>();

        DayRange day = dateManager.createDayRange(range.getTo());
        DateRange endDay = dateManager.createDayRange(range.getFrom());

        if (tags != null && tags.isEmpty()) {
            tags = null;
        }
        int counter = 0;
        // The difference is at least 0 exactly when this day starts no earlier than the start day,
        // so the start day itself is included; the counter stops the walk after 500 days.
        while (day.getFrom().getTime() - endDay.getFrom().getTime() > -1 && counter < 500) {
            DailyStatistics dailyStatistics = new DailyStatistics();

            LoggedStatistics stats = getFieldStatistics(day, fieldId, typeIds, tags);
            dailyStatistics.setStatistics(stats);
            // The DayRange itself is stored as the day, so later changes to the local variable do
            // not affect it because prev() is assigned a new reference.
            dailyStatistics.setDay(day);

            // Called after the statistics are stored; it changes the same object, so the stored
            // entry sees the converted durations.
            convertFieldStatistics(stats);
            statsList.add(dailyStatistics);
            // prev() is assumed to return the previous day as a DayRange; the cast relies on that.
            day = (DayRange) day.prev();
            counter++;
        }
        return statsList;
    }

    @Override
    public PomodoroStatistics getDailyPomodoroStatistics(Date from, Date to) {
        long completedDuration = 0;
        long breakDuration = 0;
        int completedPomodoros = 0;
        int uncompletedPomodoros = 0;
        int breaks = 0;
        int daysWithCompletedPomodoros = 0;

        // The configured pomodoro length decides completion: a work log is completed when its
        // duration is at least this value.
        int workTime = userManager.currentUser().getPomodoroSettings().getPomodoroTimeInSeconds();

        List<ActivityLogInterval> logs = activityManager.findPomodoros(from, to);
        // split logs per days
        Map<String, List<ActivityLogInterval>> byDay = new HashMap<>();
        for (ActivityLogInterval log : logs) {
            // Logs are grouped by the formatted calendar day of their start, so a pomodoro that
            // crosses midnight counts on the day it began.
            List<ActivityLogInterval> dayLogs = byDay.computeIfAbsent(dayFromDate(log.getFrom()), s -> new ArrayList<>());
            dayLogs.add(log);
        }

        List<PomodoroDailyStatistics> statsList = new ArrayList<>();

        DayRange day = dateManager.createDayRange(to);
        DateRange endDay = dateManager.createDayRange(from);
        // Same backward walk as the other daily methods, but with no 500-day cap, so the number of
        // days depends only on the range.
        while (day.getFrom().getTime() - endDay.getFrom().getTime() > -1) {
            PomodoroDailyStatistics dailyStatistics = new PomodoroDailyStatistics();
            dailyStatistics.setDay(day);

            // The day is looked up by the same formatted string, so days without pomodoros get
            // null and report zero counts.
            List<ActivityLogInterval> dayLogs = byDay.get(dayFromDate(day.getFrom()));

            int completed = 0;
            int uncompleted = 0;

            if (dayLogs != null) {
                for (ActivityLogInterval log : dayLogs) {
                    // Work logs count as completed or uncompleted; break logs count toward the
                    // break average; logs of any other pomodoro type are ignored.
                    if (log.getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
                        if (log.getDuration() >= workTime) {
                            completed++;
                            completedDuration += log.getDuration();
                        } else {
                            uncompleted++;
                        }
                    } else if (log.getPomodoroType() == ActivityLogInterval.PomodoroType.LongBreak ||
                            log.getPomodoroType() == ActivityLogInterval.PomodoroType.ShortBreak) {
                        breaks++;
                        breakDuration += log.getDuration();
                    }
                }

                completedPomodoros += completed;
                uncompletedPomodoros += uncompleted;
                // Counts every day that has any pomodoro log, including days that only have breaks
                // or uncompleted work.
                daysWithCompletedPomodoros++;
            }

            PomodoroDayStats stats = new PomodoroDayStats();
            stats.setCompleted(completed);
            stats.setUncompleted(uncompleted);
            dailyStatistics.setStatistics(stats);
            statsList.add(dailyStatistics);

            day = (DayRange) day.prev();
        }

        // The walk collects days newest first, so reversing gives oldest first.
        Collections.reverse(statsList);

        PomodoroStatistics pomodoroStatistics = new PomodoroStatistics();
        pomodoroStatistics.setDayStatistics(statsList);
        pomodoroStatistics.setTotal(completedPomodoros + uncompletedPomodoros);
        pomodoroStatistics.setTotalCompleted(completedPomodoros);
        pomodoroStatistics.setTotalUncompleted(uncompletedPomodoros);
        if (completedPomodoros > 0) {
            // Averages use floating division, e.g. 3000 completed seconds over 2 pomodoros gives
            // 1500.0; zero counts give 0 to avoid dividing by zero.
            pomodoroStatistics.setAverageCompletedDuration(completedDuration * 1.0 / completedPomodoros);
        } else {
            pomodoroStatistics.setAverageCompletedDuration(0);
        }
        if (breaks > 0) {
            pomodoroStatistics.setAverageBreakDuration(breakDuration * 1.0 / breaks);
        } else {
            pomodoroStatistics.setAverageBreakDuration(0);
        }
        if (daysWithCompletedPomodoros > 0) {
            // Example: 6 completed over 3 days that have logs gives 2.0 per day.
            pomodoroStatistics.setAverageCompletedPerDay(completedPomodoros * 1.0 / daysWithCompletedPomodoros);
        } else {
            pomodoroStatistics.setAverageCompletedPerDay(0);
        }
        return pomodoroStatistics;
    }

    @Override
    public List<DailyStatistics> getDailyStatistics(DateRange range, Set<java.lang.Long> typeIds, Set<String> tags, String query) {
        List<DailyStatistics> statsList = new ArrayList<>();

        DayRange day = dateManager.createDayRange(range.getTo());
        DateRange endDay = dateManager.createDayRange(range.getFrom());

        if (tags != null && tags.isEmpty()) {
            tags = null;
        }

        // fetch log intervals for whole data range.
        // this avoids multiple navigations to db
        Map<java.util.Set<Long>, Long> durationSum = new HashMap<>();

        // One query for the whole range; each day then takes its share with filter instead of
        // querying again.
        List<ActivityLogInterval> logs = activityManager.findHistory(range.getFrom(), range.getTo(), typeIds, tags, query);
        int counter = 0;
        while (day.getFrom().getTime() - endDay.getFrom().getTime() > -1 && counter < 500) {
            DailyStatistics dailyStatistics = new DailyStatistics();
            // Only logs overlapping this day are used, and calculateTypeDurations clips them to
            // the day's bounds.
            List<ActivityLogInterval> dailyLogs = filter(logs, day.getFrom(), day.getTo());

            LoggedStatistics stats = new LoggedStatistics();
            stats.setIntervals(dailyLogs);
            DailyTotalAndDailyEntry dailyTotalAndDailyEntry = calculateTypeDurations(dailyLogs, day.getFrom(), day.getTo());

            // Overlap-set totals are always used here, whatever the user's intersection setting.
            stats.setTypeDurations(dailyTotalAndDailyEntry.getTotalDurations());
            stats.setTagDurations(dailyTotalAndDailyEntry.getTagDurations());

            List<Partition> havingLogEntries = new ArrayList<>();
            List<Partition> entries = dailyTotalAndDailyEntry.getEntryDurations();
            DateRange prev = null;

            // Tracked slices come in ascending order, so any gap between one slice's end and the
            // next slice's start is untracked time.
            for (Partition entry : entries) {
                Date from = entry.getFrom();
                if (prev != null) {
                    if (!prev.getTo().equals(from)) {
                        // insert untracked time
                        havingLogEntries.add(new Partition(prev.getTo(), from, Type.untrackedType().getId()));
                    }
                } else {
                    if (!from.equals(day.getFrom())) {
                        havingLogEntries.add(new Partition(day.getFrom(), from, Type.untrackedType().getId()));
                    }
                }
                havingLogEntries.add(entry);
                prev = new DateRange(entry.getFrom(), entry.getTo());
            }
            // fill up whole timeframe
            if (prev != null) {
                if (!prev.getTo().equals(day.getTo())) {
                    havingLogEntries.add(new Partition(prev.getTo(), day.getTo(), Type.untrackedType().getId()));
                }
            } else {
                // A day with no tracked slice becomes a single untracked partition covering the
                // whole day.
                havingLogEntries.add(new Partition(day.getFrom(), day.getTo(), Type.untrackedType().getId()));
            }

            stats.setPartitions(havingLogEntries);

            dailyStatistics.setStatistics(stats);
            dailyStatistics.setDay(day);
            statsList.add(dailyStatistics);
            // day moves back only after the current day has been stored in dailyStatistics.
            day = (DayRange) day.prev();
            counter++;

            for (TypeDuration typeDuration : stats.getTypeDurations()) {
                // Sums each type set's duration over all days, so the sort below can order every
                // day by whole-range totals.
                durationSum.merge(typeDuration.getTypeIds(), typeDuration.getDuration(), Long::sum);
            }
        }

        // Orders type sets by their whole-range total, largest first, so the same types appear in
        // the same order on every day; if either set has no sum, the day's own durations decide.
        Comparator<TypeDuration> comparator = (o1, o2) -> {
            Long a = durationSum.get(o1.getTypeIds());
            Long b = durationSum.get(o2.getTypeIds());
            if (a != null && b != null) {
                return b.compareTo(a);
            } else {
                return Long.compare(o2.getDuration(), o1.getDuration());
            }
        };

        for (DailyStatistics statistics : statsList) {
            statistics.getStatistics().getTypeDurations().sort(comparator);
        }
        return statsList;
    }

    /**
     * Gives a day-month-year string used as a grouping key; two dates fall on the same key when
     * they format to the same calendar day.
     */
    private String dayFromDate(Date date) {
        return DateUtils.getDayMonthYearFormatter().format(date);
    }

    /**
     * Keeps entries overlapping [from, to): starting inside it, ending inside it, or spanning it
     * completely. An entry that ends exactly at from or starts exactly at to is left out.
     */
    private List<ActivityLogInterval> filter(List<ActivityLogInterval> originalEntries, Date from, Date to) {
        List<ActivityLogInterval> entries = new ArrayList<>();
        for (ActivityLogInterval entry : originalEntries) {
            boolean matches = false;
            // if entry starts after from it must start before to
            if (entry.getFrom().compareTo(from) >= 0 && entry.getFrom().compareTo(to) < 0) {
                matches = true;
            }

            // if entry ends after from it must end before to
            if (!matches) {
                if (entry.getTo().compareTo(from) > 0 && entry.getTo().compareTo(to) <= 0) {
                    matches = true;
                }
            }

            // if entry starts before from it must end after to
            if (!matches) {
                if (entry.getFrom().compareTo(from) < 0 && entry.getTo().compareTo(to) > 0) {
                    matches = true;
                }
            }

            if (matches) {
                entries.add(entry);
            }
        }
        return entries;

    }

    @Override
    public LoggedStatistics getGroupedStatistics(LoggedStatistics statistics) {
        LoggedStatistics groupedStatistics = new LoggedStatistics();
        groupedStatistics.setIntervals(statistics.getIntervals());
        groupedStatistics.setTagDurations(statistics.getTagDurations());
        // The tree is built from every type's parent id, then flattened so any type can be looked
        // up by id with its level and parent.
        List<TreeItem> treeItems = TreeUtils.getChildrenForParent(getTypeParentMap());

        List<TreeItem> itemsList = flattenTreeItems(treeItems);
        Map<Long, TreeItem> itemsMap = toMap(itemsList);

        Map<Set<Long>, TypeDuration> typesDurationSumMap = new HashMap<>();

        for (TypeDuration typeDuration : statistics.getTypeDurations()) {
            // Each duration is expanded into one entry per hierarchy level, keyed by the type id
            // set at that level.
            Map<java.util.Set<Long>, TypeDuration> allLevelsTypesDuration = getAllLevelTypesDuration(typeDuration, itemsMap);
            for (Map.Entry<Set<Long>, TypeDuration> entry : allLevelsTypesDuration.entrySet()) {
                // The same key seen again, e.g. two children under one parent, adds durations
                // together and joins child entries not yet present.
                if (typesDurationSumMap.containsKey(entry.getKey())) {
                    TypeDuration duration = typesDurationSumMap.get(entry.getKey());
                    duration.setDuration(duration.getDuration() + entry.getValue().getDuration());
                    // merge children
                    Set<TypeDuration> children = entry.getValue().getChildren();

                    // Children are merged only when the stored entry already has a child set;
                    // entries without one keep only their own duration.
                    if (duration.getChildren() != null) {
                        for (TypeDuration child : children) {
                            if (!duration.hasChild(child.getTypeIds())) {
                                duration.getChildren().add(child);
                            }
                        }
                    }
                } else {
                    typesDurationSumMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        List<TypeDuration> rootDurations = new ArrayList<>();

        for (Map.Entry<Set<Long>, TypeDuration> entry : typesDurationSumMap.entrySet()) {
            // Level 0 marks top-level entries; deeper entries stay reachable only through their
            // parents' children.
            if (entry.getValue().getLevel() == 0) {
                rootDurations.add(entry.getValue());
            }
        }

        groupedStatistics.setTypeDurations(rootDurations);
        return groupedStatistics;
    }

    /**
     * Depth-first flattening: each item is placed before its descendants.
     */
    private static List<TreeItem> flattenTreeItems(List<TreeItem> treeItems) {
        List<TreeItem> result = new ArrayList<>();
        for (TreeItem t : treeItems) {
            result.add(t);
            if (!t.getChildren().isEmpty()) {
                result.addAll(flattenTreeItems(t.getChildren()));
            }
        }
        return result;
    }

    /**
     * Turns one duration into a chain from its own level up to level 0, each step replacing the
     * deepest type ids with their parents and carrying the full duration, with the step below as
     * its only child.
     */
    private static Map<Set<Long>, TypeDuration> getAllLevelTypesDuration(TypeDuration typeDuration, Map<Long, TreeItem> itemsMap) {
        Map<Set<Long>, TypeDuration> result = new HashMap<>();

        // unlogged time has no type hierarchy, keep it under an empty key
        if (typeDuration.isUnlogged()) {
            result.put(Collections.emptySet(), typeDuration);
            return result;
        }

        int maxLevel = 0;
        for (Long typeId : typeDuration.getTypeIds()) {
            TreeItem treeItem = itemsMap.get(typeId);
            // If any type is missing from the tree, the duration is dropped entirely by returning
            // an empty map.
            if (treeItem == null) {
                return new HashMap<>();
            }
            // The chain starts from the deepest level among the ids, so mixed-depth sets rise one
            // level per step.
            int typeLevel = treeItem.getLevel();
            if (maxLevel < typeLevel) {
                maxLevel = typeLevel;
            }
        }

        result.put(typeDuration.getTypeIds(), typeDuration);
        typeDuration.setLevel(maxLevel);
        TypeDuration childDuration;
        TypeDuration prev = typeDuration;
        // Example: ids {5, 7}, where 5 is at level 2 under 3 under 1 and 7 is at level 0. This
        // gives {5, 7} at level 2, then {3, 7} at level 1, then {1, 7} at level 0.
        while (maxLevel > 0) {
            Set<Long> upperTypeIds = new HashSet<>();
            for (Long each : prev.getTypeIds()) {
                TreeItem treeItem = itemsMap.get(each);
                if (treeItem.getLevel() == maxLevel) {
                    // Only ids at the current deepest level move up; shallower ids are kept until
                    // the walk reaches their level.
                    upperTypeIds.add(itemsMap.get(each).getParent().getId());
                } else {
                    upperTypeIds.add(each);
                }
            }

            maxLevel--;
            childDuration = new TypeDuration();
            childDuration.setLevel(maxLevel);
            childDuration.setTypeIds(upperTypeIds);
            Set<TypeDuration> children = new HashSet<>();
            children.add(prev);

            childDuration.setChildren(children);
            childDuration.setDuration(typeDuration.getDuration());
            result.put(childDuration.getTypeIds(), childDuration);
            prev = childDuration;
        }

        return result;
    }

    /**
     * Indexes tree items by id; a repeated id keeps the later item.
     */
    private static Map<Long, TreeItem> toMap(List<TreeItem> itemsList) {
        Map<Long, TreeItem> treeItemMap = new HashMap<>();
        for (TreeItem item : itemsList) {
            treeItemMap.put(item.getId(), item);
        }
        return treeItemMap;
    }

    /**
     * Builds range statistics from given logs; the user setting chooses between totals per
     * overlapping type set and per-type clipped totals. Tag durations are always the per-tag
     * clipped sums.
     */
    public LoggedStatistics getStatistics(DateRange range, List<ActivityLogInterval> logs, Set<Long> typeIds, Set<String> tags) {
        LoggedStatistics statistics = new LoggedStatistics();
        statistics.setIntervals(logs);
        DailyTotalAndDailyEntry dailyTotalAndDailyEntry = calculateTypeDurations(logs, range.getFrom(), range.getTo());

        if (isIntersectionsEnabled()) {
            statistics.setTypeDurations(dailyTotalAndDailyEntry.getTotalDurations());
        } else {
            statistics.setTypeDurations(dailyTotalAndDailyEntry.getTotalDurationsWithoutIntersections());
        }

        statistics.setTagDurations(dailyTotalAndDailyEntry.getTagDurations());
        return statistics;
    }

    public boolean isIntersectionsEnabled() {
        // Read from the current user on every call, so a changed setting applies to the next
        // statistics request.
        return userManager.currentUser().getSettings().isIntersectionInStatsEnabled();
    }

    /**
     * Returns field statistics for given logs.
     *
     * @param range range
     * @param field field
     * @param logs  logs
     * @return statistics
     */
    private LoggedStatistics getFieldStatistics(DateRange range, Field field, List<ActivityLogInterval> logs) {
        LoggedStatistics statistics = new LoggedStatistics();
        statistics.setIntervals(logs);

        Map<Long, Float> typedDurationById = new HashMap<>();
        List<FieldValue> typedDuration = new ArrayList<>();
        Map<String, Float> tagValues = new HashMap<>();

        // For per-hour fields, each interval is clipped to the range and contributes value times
        // hours; e.g. 1800 seconds with a field value of 10 gives 5.0.
        if (field.getFieldType() == Field.FieldType.PER_HOUR) {
            for (ActivityLogInterval interval : logs) {
                Date from = interval.getFrom();
                Date to = interval.getTo();

                if (interval.getFrom().compareTo(range.getFrom()) < 0) {
                    from = range.getFrom();
                }
                if (interval.getTo().compareTo(range.getTo()) > 0) {
                    to = range.getTo();
                }

                long duration = (to.getTime() - from.getTime()) / 1000;
                // Looks up the full activity for each interval to read its field values.
                ActivityLog activityLog = activityManager.findById(interval.getActivityId());

                ActivityField activityField = getFieldValue(activityLog, field);
                Float currentVal = typedDurationById.get(interval.getTypeId());

                // Seconds times value, divided by 3600, so value is treated as a rate per hour.
                float perHourValue = (duration * activityField.getValue()) / 3600;

                if (currentVal == null) {
                    typedDurationById.put(activityLog.getTypeId(), perHourValue);
                } else {
                    typedDurationById.put(activityLog.getTypeId(), currentVal + perHourValue);
                }

                // Tags come from the interval and receive the same per-hour share as the type.
                if (interval.getTags() != null) {
                    for (String tag : interval.getTags()) {
                        if (tagValues.containsKey(tag)) {
                            tagValues.put(tag, tagValues.get(tag) + perHourValue);
                        } else {
                            tagValues.put(tag, perHourValue);
                        }
                    }
                }
            }

            for (Map.Entry<Long, Float> entry : typedDurationById.entrySet()) {
                FieldValue fv = new FieldValue();
                fv.setTypeId(entry.getKey());
                fv.setValue(entry.getValue());
                typedDuration.add(fv);
            }
        } else {
            // calculate total value per type, each activity counted once
            Map<Long, ActivityLog> logsById = new HashMap<>();
            for (ActivityLogInterval log : logs) {
                if (!logsById.containsKey(log.getActivityId())) {
                    logsById.put(log.getActivityId(), activityManager.findById(log.getActivityId()));
                }
            }
            // Activity logs are iterated from a HashMap, so the order of summation is arbitrary;
            // the lists are sorted afterwards.
            for (ActivityLog activityLog : logsById.values()) {
                ActivityField activityField = getFieldValue(activityLog, field);
                Float currentVal = typedDurationById.get(activityLog.getTypeId());

                float typeTotal;
                if (currentVal == null) {
                    typeTotal = activityField.getValue();
                    typedDurationById.put(activityLog.getTypeId(), typeTotal);
                } else {
                    typeTotal = currentVal + activityField.getValue();
                    typedDurationById.put(activityLog.getTypeId(), typeTotal);
                }

                // Tags here come from the activity, not the interval, since each activity is
                // counted once.
                if (activityLog.getTags() != null) {
                    for (String tag : activityLog.getTags()) {
                        if (tagValues.containsKey(tag)) {
                            tagValues.put(tag, tagValues.get(tag) + activityField.getValue());
                        } else {
                            tagValues.put(tag, activityField.getValue());
                        }
                    }
                }
            }

            for (Map.Entry<Long, Float> entry : typedDurationById.entrySet()) {
                FieldValue fv = new FieldValue();
                fv.setTypeId(entry.getKey());
                fv.setValue(entry.getValue());
                typedDuration.add(fv);
            }
        }

        List<TagFieldValue> tagValueList = new ArrayList<>();
        for (Map.Entry<String, Float> entry : tagValues.entrySet()) {
            String tag = entry.getKey();
            Float value = entry.getValue();
            // Tag values of zero or less are dropped; type values are kept whatever their sign.
            if (value > 0) {
                tagValueList.add(new TagFieldValue(tag, value));
            }
        }

        // Both lists are ordered by value, largest first.
        Collections.sort(typedDuration, (o1, o2) -> Float.compare(o2.getValue(), o1.getValue()));
        Collections.sort(tagValueList, (o1, o2) -> Float.compare(o2.getValue(), o1.getValue()));

        statistics.setFieldValues(typedDuration);
        statistics.setFieldTagValues(tagValueList);
        return statistics;
    }

    /**
     * Returns the activity's stored value for this field. When the activity has none, it builds a
     * value from the field's default for the activity's type, so callers always get a value.
     */
    private ActivityField getFieldValue(ActivityLog log, Field field) {
        ActivityField activityField = null;
        for (ActivityField af : log.getFields()) {
            if (af.getFieldId() == field.getId()) {
                activityField = af;
                break;
            }
        }

        if (activityField == null) {
            activityField = new ActivityField(field.getValue(log.getTypeId()), "", log.getId(), field.getId());
        }
        return activityField;
    }

    /**
     * Splits [from, to] into adjacent slices at every log start or end strictly inside the range.
     * Example: range 0 to 100 with logs 10 to 40 and 30 to 120 gives cut points 0, 10, 30, 40, 100
     * and slices 0 to 10, 10 to 30, 30 to 40, 40 to 100.
     */
    private List<DateRange> getPartitions(List<ActivityLogInterval> logs, Date from, Date to) {
        long fromTime = from.getTime();
        long toTime = to.getTime();

        // A set removes repeated cut points, so two logs sharing an edge do not produce a
        // zero-length slice.
        Set<Long> times = new HashSet<>();
        times.add(fromTime);
        times.add(toTime);

        for (ActivityLogInterval log : logs) {
            long logFrom = log.getFrom().getTime();
            long logTo = log.getTo().getTime();
            if (logFrom > fromTime && logFrom < toTime) {
                times.add(logFrom);
            }
            if (logTo > fromTime && logTo < toTime) {
                times.add(logTo);
            }
        }

        List<Long> distinctSeries = new ArrayList<>(times);
        Collections.sort(distinctSeries);

        List<DateRange> ranges = new ArrayList<>();
        int i = 0;
        // Each step pairs a point with the next one; a single point, when from equals to, gives no
        // slices.
        while (i < distinctSeries.size() - 1) {
            DateRange range = new DateRange();
            range.setFrom(new Date(distinctSeries.get(i)));
            range.setTo(new Date(distinctSeries.get(++i)));
            ranges.add(range);
        }

        return ranges;
    }

    /**
     * True when the entry and the slice share time of positive length. Touching endpoints do not
     * count, and a zero-length entry never matches.
     */
    private boolean intersects(ActivityLogInterval entry, DateRange partition) {
        if (entry.getFrom().equals(entry.getTo()) && partition.getTo().compareTo(entry.getFrom()) > 0) {
            return false;
        }

        return Math.max(entry.getFrom().getTime(), partition.getFrom().getTime()) < Math.min(entry.getTo().getTime(), partition.getTo().getTime());
    }

    /**
     * Gives the day of the interval's start and the day of its end; the set holds one item when
     * both are the same day.
     */
    private Set<DayRange> getRanges(ActivityLogInterval log) {
        Set<DayRange> ranges = new HashSet<>();
        ranges.add(dateManager.createDayRange(log.getFrom()));
        ranges.add(dateManager.createDayRange(log.getTo()));
        return ranges;
    }

    /**
     * Maps every type id to its parent id, using null for types with no parent or with a parent id
     * of zero or less, so those become tree roots.
     */
    private Map<Long, Long> getTypeParentMap() {
        Map<Long, Long> typeParentMap = new HashMap<>();
        List<Type> all = typeManager.findAll();
        for (Type type : all) {
            typeParentMap.put(type.getId(), type.getParentId() != null && type.getParentId() > 0 ? type.getParentId() : null);
        }
        return typeParentMap;
    }
}
