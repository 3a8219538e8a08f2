/*
 * Builds the data behind a history screen for a chosen date range, optionally narrowed by a saved
 * report filter or a text search. load() runs on the supplied executor: it fetches intervals and
 * per-day statistics, turns them into row models with day headers and row positions, and hands the
 * result to the Listener. Range changes, view-type changes and bus events all funnel into load().
 * Each load also resets the cached pie statistics and the pie selection. Totals and pie helpers
 * work from getStatistics(), which reuses the intervals kept by the last finished load. expandMap
 * remembers which groups of the totals tree are open.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.collect.Sets;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TagChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.Partition;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.MonthRange;
import io.timetrack.timetrackapp.core.util.WeekRange;
import io.timetrack.timetrackapp.core.util.YearRange;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields are read and written both from the caller's thread and from the executor thread inside
 * load(). reentrantLock guards the swap of load results, and this object's monitor guards the
 * listener reference.
 */
public class HistoryViewModel {

    private static final Logger LOG = LoggerFactory.getLogger(HistoryViewModel.class);

    /**
     * One row of the history list, built per interval and per day by fillIntervals. headerId is
     * the start of the day the row is listed under, in epoch milliseconds, and rows sharing it
     * form one group.
     */
    public static class IntervalViewModel {
        private long id;
        private String image;
        private String formattedInterval;
        private String duration;
        private String secondsDuration;
        private String from;
        private String to;
        private long fromTime;
        private long toTime;
        private String type;
        private long headerId;
        private int color;
        private String headerTitle;
        private String headerDuration;
        private List<String> tags;
        private long dayFromTime;
        private long dayToTime;
        private String comment;
        /**
         * Starts as FIRST but fillIntervals overwrites it for every row it emits, based on the
         * row's place within its day.
         */
        private RowPosition rowPosition = RowPosition.FIRST;
        private float fieldValue;
        private Type activityType;

        /**
         * Compares identity, times, header grouping and the displayed strings and tags, so two
         * rows differing only in their rendered text count as different. formattedInterval,
         * duration and type are dereferenced directly, so both sides are expected to have them
         * set, as fillIntervals does.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            IntervalViewModel that = (IntervalViewModel) o;
            return id == that.id &&
                    color == that.color &&
                    fromTime == that.fromTime &&
                    toTime == that.toTime &&
                    headerId == that.headerId &&
                    Objects.equals(image, that.image) &&
                    formattedInterval.equals(that.formattedInterval) &&
                    duration.equals(that.duration) &&
                    Objects.equals(secondsDuration, that.secondsDuration) &&
                    type.equals(that.type) &&
                    Objects.equals(comment, that.comment) &&
                    Objects.equals(tags, that.tags);
        }

        /**
         * Hashes a subset of the fields that equals compares, so objects that are equal always
         * hash alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, fromTime, toTime, type);
        }

        public Type getActivityType() {
            return activityType;
        }

        public int getColor() {
            return color;
        }

        public String getComment() {
            return comment;
        }

        public long getDayFromTime() {
            return dayFromTime;
        }

        public long getDayToTime() {
            return dayToTime;
        }

        public String getDuration() {
            return duration;
        }

        public float getFieldValue() {
            return fieldValue;
        }

        public String getFormattedInterval() {
            return formattedInterval;
        }

        public String getFrom() {
            return from;
        }

        public long getFromTime() {
            return fromTime;
        }

        public String getHeaderDuration() {
            return headerDuration;
        }

        public long getHeaderId() {
            return headerId;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public RowPosition getRowPosition() {
            return rowPosition;
        }

        public String getSecondsDuration() {
            return secondsDuration;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTo() {
            return to;
        }

        public long getToTime() {
            return toTime;
        }

        public String getType() {
            return type;
        }

        public void setActivityType(Type activityType) {
            this.activityType = activityType;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDayFromTime(long dayFromTime) {
            this.dayFromTime = dayFromTime;
        }

        public void setDayToTime(long dayToTime) {
            this.dayToTime = dayToTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setFieldValue(float fieldValue) {
            this.fieldValue = fieldValue;
        }

        public void setFormattedInterval(String formattedInterval) {
            this.formattedInterval = formattedInterval;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setFromTime(long fromTime) {
            this.fromTime = fromTime;
        }

        public void setHeaderDuration(String headerDuration) {
            this.headerDuration = headerDuration;
        }

        public void setHeaderId(long headerId) {
            this.headerId = headerId;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRowPosition(RowPosition rowPosition) {
            this.rowPosition = rowPosition;
        }

        public void setSecondsDuration(String secondsDuration) {
            this.secondsDuration = secondsDuration;
        }

        /**
         * Stores a sorted copy rather than the caller's list. Tag order then never affects equals,
         * and the caller's list is left untouched; null is kept as null.
         */
        public void setTags(List<String> tags) {
            if (tags != null) {
                this.tags = tags.stream().sorted(String::compareTo).collect(Collectors.toList());
            } else {
                this.tags = tags;
            }
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setToTime(long toTime) {
            this.toTime = toTime;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One node of the totals tree built by getDurationModels. level is the depth, 0 for top rows,
     * and children holds the next level down.
     */
    public static class TypeDurationViewModel {
        /**
         * Doubles as the key into expandMap, so two nodes with the same set of type ids share one
         * expanded state.
         */
        private Set<Long> typeIds;
        private int color;
        private long duration;
        /**
         * Ratio of this node's duration to the largest sibling's duration, in the range 0 to 1,
         * set by setPercentBar.
         */
        private float percentBar;
        private String durationString;
        private String title;
        private Type type;
        private int level;
        private String percentDescription;
        private List<TypeDurationViewModel> children;

        public List<TypeDurationViewModel> getChildren() {
            return children;
        }

        public int getColor() {
            return color;
        }

        public long getDuration() {
            return duration;
        }

        public String getDurationString() {
            return durationString;
        }

        public int getLevel() {
            return level;
        }

        public float getPercentBar() {
            return percentBar;
        }

        public String getPercentDescription() {
            return percentDescription;
        }

        public String getTitle() {
            return title;
        }

        public Type getType() {
            return type;
        }

        public Set<Long> getTypeIds() {
            return typeIds;
        }

        public void setChildren(List<TypeDurationViewModel> children) {
            this.children = children;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setDurationString(String durationString) {
            this.durationString = durationString;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPercentBar(float percentBar) {
            this.percentBar = percentBar;
        }

        public void setPercentDescription(String percentDescription) {
            this.percentDescription = percentDescription;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setTypeIds(Set<Long> typeIds) {
            this.typeIds = typeIds;
        }
    }

    /**
     * Result of one load(): rows for the list plus the daily statistics, already reversed, for the
     * bar chart.
     */
    public static class DisplayData {
        private final List<IntervalViewModel> intervals;
        private final List<StatisticsManager.DailyStatistics> barChartData;

        public DisplayData(List<IntervalViewModel> intervals, List<StatisticsManager.DailyStatistics> barChartData) {
            this.intervals = intervals;
            this.barChartData = barChartData;
        }

        public List<StatisticsManager.DailyStatistics> getBarChartData() {
            return barChartData;
        }

        public List<IntervalViewModel> getIntervals() {
            return intervals;
        }
    }

    private final Executor executorService;
    private final ActivityManager activityManager;
    private final TypeManager typeManager;
    private final StatisticsManager statisticsManager;
    private final UserManager userManager;
    private final ReportManager reportManager;
    private final FormatManager formatManager;
    private final DateManager dateManager;
    private final Context context;
    /**
     * Slice chosen in the pie chart via pressedOnPie. It drives the pie centre texts and is
     * cleared on every load.
     */
    private TypeDuration selectedTypeDuration;
    private DateRange currentInterval;
    private Report selectedFilter;
    /**
     * Lazily built cache for getPieChartData. It is set to null in each load so the next read
     * recomputes it from the new intervals.
     */
    private StatisticsManager.RangeStatistics statistics;
    private boolean showUnlogged;
    private String search = "";
    private boolean searchAll = true;
    /**
     * Stored as the ViewType ordinal because that is the form saved in UserSettings.
     */
    private int viewType = ViewType.LIST.ordinal();
    /**
     * Held while load() publishes logIntervals, resets the pie state and computes the tracked-time
     * text.
     */
    private final ReentrantLock reentrantLock = new ReentrantLock();
    /**
     * Resource pattern for duration_part, read once on first use by getDurationString and then
     * reused.
     */
    private String durationFormatString;
    /**
     * Expanded flag per group of type ids. Entries are created lazily by isExpanded and
     * expandCollapse.
     */
    private final Map<Set<Long>, Boolean> expandMap = new HashMap<>();
    /**
     * Intervals from the last finished load. Null until then, which makes getStatistics query the
     * range itself and makes pressedOnEmpty unusable.
     */
    private List<ActivityLogInterval> logIntervals;
    private String trackedTime = "";
    private Listener listener;
    /**
     * Set before a load is submitted and cleared in the task's finally block. A load() call
     * arriving in between returns at once instead of queueing.
     */
    private volatile boolean isLoading = false;

    public enum ViewType {
        LIST,
        PIE,
        CALENDAR,
        DAILY_TOTAL,
        DAILY_ENTRY,
        TOTAL,
        BLOCK
    }

    public interface Listener {
        void onModelStartLoading(HistoryViewModel viewModel);

        void onModelChange(HistoryViewModel viewModel, DisplayData displayData);

        void showEditActivity(ActivityLog activityLog);
    }

    /**
     * Reads the current user's settings to pick the range kind, view type and unlogged flag. No
     * load happens here; the first one starts when setListener is called.
     */
    public HistoryViewModel(Context context, ActivityManager activityManager, TypeManager typeManager, StatisticsManager statisticsManager, ReportManager reportManager, UserManager userManager, FormatManager formatManager, DateManager dateManager, Date dateForInterval, Executor executorService) {
        this.context = context;
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.statisticsManager = statisticsManager;
        this.userManager = userManager;
        this.reportManager = reportManager;
        this.formatManager = formatManager;
        this.dateManager = dateManager;
        User user = userManager.currentUser();
        UserSettings settings = user.getSettings();
        // Uses the saved history range type to build the range around dateForInterval, falling
        // back to a month range for codes other than 1, 2 and 4.
        setCurrentInterval(dateForInterval);
        viewType = settings.getHistoryViewType();
        showUnlogged = settings.isHistoryShowUnlogged();

        this.executorService = executorService;
    }

    /**
     * Case-insensitive substring match of the search text against each tag. An empty tag list
     * yields false.
     */
    private boolean containsTag(List<String> tags, String searchString) {
        for (String tag : tags) {
            if (tag.toLowerCase().contains(searchString.toLowerCase())) return true;
        }
        return false;
    }

    /**
     * Flattens daily statistics into list rows in the given day order. Intervals are dropped by
     * the multi-day rule and by the search text. Day headers and header durations are cached per
     * day start, and each day's surviving rows get FIRST, BETWEEN, LAST or SINGLE.
     */
    private List<IntervalViewModel> fillIntervals(List<StatisticsManager.DailyStatistics> dailyStatistics) {
        List<IntervalViewModel> intervals = new ArrayList<>();
        Map<Long, String> headers = new HashMap<>();
        Map<Long, String> headerDurations = new HashMap<>();

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showFullPath = defaultSharedPreferences.getBoolean("show_full_path", false);
        boolean displaySeconds = this.userManager.currentUser().getSettings().isDisplaySeconds();
        // A missing multi_day preference defaults to "main", so the multi-day rule is on unless
        // the preference holds some other value.
        boolean flagMulti = "main".equalsIgnoreCase(defaultSharedPreferences.getString("multi_day", "main"));

        for (StatisticsManager.DailyStatistics dailyStatistic : dailyStatistics) {
            List<IntervalViewModel> dailyIntervals = new ArrayList<>();

            for (ActivityLogInterval interval : dailyStatistic.getStatistics().getIntervals()) {
                Date fromDate = dailyStatistic.getDay().getFrom();
                Date toDate = dailyStatistic.getDay().getTo();

                // With the rule on, an interval spanning several days is listed only under a day
                // that holds at least half of it, unless its duration reaches 82800. For example,
                // an interval with getDuration() of 7200 whose intersection with the day yields
                // 3000 after dividing by 1000 gives 3000 < 3600 and is skipped for that day.
                if (flagMulti && (interval.intersectionDuration(fromDate, toDate) / 1000 < interval.getDuration() / 2 && interval.getDuration() < 82800))
                    continue;

                IntervalViewModel intervalViewModel = new IntervalViewModel();
                intervalViewModel.setId(interval.getId());
                intervalViewModel.setComment(interval.getComment());
                String format;
                if (displaySeconds) {
                    format = DateUtils.formatIntervalWithSeconds(context, interval);
                } else {
                    format = DateUtils.formatInterval(context, interval);
                }
                intervalViewModel.setFormattedInterval(format);
                intervalViewModel.setFromTime(interval.getFromTime());
                intervalViewModel.setToTime(interval.getToTime());
                intervalViewModel.setTags(interval.getTags());
                intervalViewModel.setDayFromTime(fromDate.getTime());
                intervalViewModel.setDayToTime(toDate.getTime());

                // Intervals whose type no longer resolves skip the search check below. They are
                // kept with the label "Not found" and keep the default color and a null image.
                Type type = typeManager.findById(interval.getTypeId());
                if (type != null) {
                    // A row survives the search if the text appears, ignoring case, in the type
                    // name, the comment or any tag. Null comment or tags simply count as no match.
                    if (StringUtils.isNotBlank(search)) {
                        boolean namePart = type.getName().toLowerCase().contains(search.toLowerCase());
                        boolean commentPart = intervalViewModel.getComment() != null ? intervalViewModel.getComment().toLowerCase().contains(search.toLowerCase()) : false;
                        boolean tagsPart = intervalViewModel.getTags() != null ? containsTag(intervalViewModel.getTags(), search) : false;
                        if (!namePart && !commentPart && !tagsPart) continue;
                    }

                    if (showFullPath) {
                        intervalViewModel.setType(typeManager.getFullPathName(type));
                    } else {
                        intervalViewModel.setType(type.getName());
                    }

                    intervalViewModel.setColor(type.getColor());
                    intervalViewModel.setImage(type.getImageId());
                    intervalViewModel.setActivityType(type);
                } else {
                    intervalViewModel.setType("Not found");
                }

                // The day's start time becomes the header id, so every row of one day shares it
                // even if the interval itself began the day before.
                Date dailyStatisticsDate = dailyStatistic.getDay().getFrom();
                intervalViewModel.setHeaderId(dailyStatisticsDate.getTime());

                String header = headers.get(dailyStatisticsDate.getTime());
                // The year-aware day format is used whenever a search is active, because search
                // results can come from any year. Note that this check uses isNotEmpty while the
                // filter above uses isNotBlank, so a whitespace-only search changes the header
                // format without filtering.
                if (null == header) {
                    if (StringUtils.isNotEmpty(search)) {
                        header = dateManager.formatDayWithDayOfWeekAndOptionalYear(dailyStatisticsDate);
                    } else {
                        header = dateManager.formatDayWithDayOfWeek(dailyStatisticsDate);
                    }

                    headers.put(dailyStatisticsDate.getTime(), header);
                }
                intervalViewModel.setHeaderTitle(header);

                String headerDuration = headerDurations.get(dailyStatisticsDate.getTime());

                // The day total comes from the matching DailyStatistics entry via
                // getFormattedDuration. It is computed once per day and then reused for that day's
                // other rows.
                if (null == headerDuration) {
                    headerDuration = getFormattedDuration(dailyStatisticsDate, dailyStatistics);
                    headerDurations.put(dailyStatisticsDate.getTime(), headerDuration);
                }

                intervalViewModel.setHeaderDuration(headerDuration);

                // The duration is taken from the raw start and end times in milliseconds and
                // truncated to whole seconds as an int. 90500 ms becomes 90 seconds.
                int durationSeconds = (int) ((interval.getToTime() - interval.getFromTime()) / 1000);
                intervalViewModel.setDuration(DateUtils.hmDuration(durationSeconds));
                if (displaySeconds) {
                    // The seconds part is only filled when the user displays seconds; otherwise it
                    // is null, which equals treats as a value.
                    intervalViewModel.setSecondsDuration(DateUtils.secondsPart(durationSeconds));
                } else {
                    intervalViewModel.setSecondsDuration(null);
                }
                dailyIntervals.add(intervalViewModel);
                intervals.add(intervalViewModel);
            }

            // Days left with no rows get no positions. For three rows the positions run FIRST,
            // BETWEEN, LAST, and one row alone is SINGLE. Later re-sorting in load() keeps these
            // positions.
            if (dailyIntervals.isEmpty()) continue;
            if (dailyIntervals.size() == 1) {
                dailyIntervals.get(0).setRowPosition(RowPosition.SINGLE);
            } else {
                for (int i = 0; i < dailyIntervals.size(); i++) {
                    if (i == 0) {
                        dailyIntervals.get(i).setRowPosition(RowPosition.FIRST);
                    } else if (i == dailyIntervals.size() - 1) {
                        dailyIntervals.get(i).setRowPosition(RowPosition.LAST);
                    } else {
                        dailyIntervals.get(i).setRowPosition(RowPosition.BETWEEN);
                    }
                }
            }
        }

        return intervals;
    }

    /**
     * Each channel is averaged separately over the ids. Ids with no type still count in the divisor.
     */
    private int getColor(Set<Long> typeIds) {
        List<Integer> colors = new ArrayList<>();
        for (Long typeId : typeIds) {
            Type type = typeManager.findById(typeId);
            if (type == null) continue;
            colors.add(type.getColor());
        }
        return ColorUtils.average(colors, typeIds.size());
    }

    /**
     * Builds one level of the totals tree and recurses into children with level + 1. Each level is
     * returned sorted by duration, largest first. A null set gives an empty list, which ends the
     * recursion.
     */
    private List<TypeDurationViewModel> getDurationModels(Set<TypeDuration> typeDurations, int level) {
        List<TypeDurationViewModel> result = new ArrayList<>();
        NumberFormat percentFormatter = NumberFormat.getInstance();
        percentFormatter.setMinimumFractionDigits(1);
        percentFormatter.setMaximumFractionDigits(1);
        if (typeDurations != null) {
            // The percentages are shares of the siblings' combined duration, not of the whole
            // range.
            long total = 0;
            for (TypeDuration typeDuration : typeDurations) {
                total += typeDuration.getDuration();
            }
            for (TypeDuration typeDuration : typeDurations) {
                TypeDurationViewModel viewModel = new TypeDurationViewModel();
                viewModel.setTitle(getName(typeDuration.getTypeIds()));
                // A node merging several types gets no single Type. A single id whose type cannot
                // be found also leaves the type unset.
                if (typeDuration.getTypeIds().size() > 1) {
                    viewModel.setType(null);
                } else {
                    Type type = typeManager.findById(typeDuration.getTypeIds().iterator().next());
                    if (type != null) {
                        viewModel.setType(type);
                    }
                }
                viewModel.setLevel(level);
                viewModel.setColor(getColor(typeDuration.getTypeIds()));
                viewModel.setDuration(typeDuration.getDuration());
                viewModel.setDurationString(getDurationString(viewModel.getDuration()));
                viewModel.setTypeIds(typeDuration.getTypeIds());
                // Formatted with exactly one decimal in the default locale. For siblings of 3600
                // and 1800 the total is 5400, giving 66.7% and 33.3%. With a total of 0 the
                // description stays null.
                if (total > 0) {
                    double percent = viewModel.getDuration() * 100.0 / total;
                    viewModel.setPercentDescription(percentFormatter.format(percent) + "%");
                }
                viewModel.setChildren(getDurationModels(typeDuration.getChildren(), level + 1));
                result.add(viewModel);
            }
        }

        // Descending order matters: setPercentBar takes the first element of each list as its
        // maximum.
        result.sort((o1, o2) -> Long.compare(o2.getDuration(), o1.getDuration()));
        return result;
    }

    /**
     * Linear search for the day whose start equals date. It returns an empty string if no day
     * matches.
     */
    private String getFormattedDuration(Date date, List<StatisticsManager.DailyStatistics> dailyStatistics) {
        for (StatisticsManager.DailyStatistics dailyStatistic : dailyStatistics) {
            if (dailyStatistic.getDay().getFrom().equals(date)) {
                return formatManager.formatDuration(dailyStatistic.getStatistics().getDuration());
            }
        }
        return "";
    }

    private void reloadDataAndNotifyUI() {
        load();
    }

    /**
     * Scales each duration against the first, largest sibling and recurses into children, which
     * scale against their own largest. With 3600 and 1800 the bars are 1.0 and 0.5. A zero maximum
     * leaves the whole level, and its children, at 0.
     */
    private void setPercentBar(List<TypeDurationViewModel> models) {
        if (!models.isEmpty()) {
            long maxValue = models.get(0).getDuration();
            if (maxValue > 0) {
                for (TypeDurationViewModel model : models) {
                    model.setPercentBar(model.getDuration() * 1.0f / maxValue);
                    if (model.getChildren() != null && model.getChildren().size() > 0) {
                        setPercentBar(model.getChildren());
                    }
                }
            }
        }
    }

    /**
     * Prepares a new activity for the current range and opens the editor without saving. The new
     * interval starts and ends at the latest end among the range's intervals, or at the range
     * start when the range is empty.
     */
    public void addPressed() {
        ActivityLog activity = new ActivityLog();
        ActivityLogInterval interval = new ActivityLogInterval();

        Date nextFrom = currentInterval.getFrom();
        Date nextTo = currentInterval.getTo();

        List<ActivityLogInterval> history = activityManager.findHistory(nextFrom, nextTo);

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean flagMulti = "main".equalsIgnoreCase(defaultSharedPreferences.getString("multi_day", "main"));

        // The same multi-day rule as fillIntervals, in its keep form. Each item's Date fields are
        // first refreshed from its stored millisecond times, because getTo() is compared in the
        // loop below.
        if (flagMulti) {
            history = history.stream().filter(h -> {
                h.setFrom(new Date(h.getFromTime()));
                h.setTo(new Date(h.getToTime()));
                return (h.intersectionDuration(nextFrom, nextTo) / 1000 >= h.getDuration() / 2 || h.getDuration() >= 82800);
            }).collect(Collectors.toList());
        }

        // Picks the latest end time, so the new entry follows the last logged interval in the
        // range.
        Date nextActivity = null;
        if (history.size() > 0) {
            for (ActivityLogInterval h : history) {
                if (nextActivity == null || nextActivity.compareTo(h.getTo()) < 0) {
                    nextActivity = h.getTo();
                }
            }
        } else {
            nextActivity = currentInterval.getFrom();
        }

        interval.setFrom(nextActivity);
        interval.setTo(nextActivity);
        List<ActivityLogInterval> intervals = new ArrayList<>();
        intervals.add(interval);
        activity.setIntervals(intervals);

        listener.showEditActivity(activity);
    }

    /**
     * True when no group is collapsed, including when nothing has been recorded in expandMap yet.
     */
    public boolean allExpanded() {
        for (Boolean expanded : expandMap.values()) {
            if (!expanded) return false;
        }
        return true;
    }

    /**
     * Codes 1 to 4 select day, week, month and year. Picking the kind already shown jumps to the
     * range containing now; picking another kind builds it around the midpoint of the current
     * range, so the user stays in the same period. Other codes leave the range unchanged but are
     * still saved before reloading.
     */
    public void changeToInteralType(int type) {
        if (type == 1) {
            if (currentInterval instanceof DayRange) {
                currentInterval = dateManager.createDayRange(new Date());
            } else {
                // The average of the start and end epoch milliseconds gives the midpoint of the
                // range currently shown.
                long date = (currentInterval.getFrom().getTime() + currentInterval.getTo().getTime()) / 2;
                currentInterval = dateManager.createDayRange(new Date(date));
            }
        } else if (type == 2) {
            if (currentInterval instanceof WeekRange) {
                currentInterval = dateManager.createWeekRange(new Date());
            } else {
                long date = (currentInterval.getFrom().getTime() + currentInterval.getTo().getTime()) / 2;
                currentInterval = dateManager.createWeekRange(new Date(date));
            }
        } else if (type == 3) {
            if (currentInterval instanceof MonthRange) {
                currentInterval = dateManager.createMonthRange(new Date());
            } else {
                long date = (currentInterval.getFrom().getTime() + currentInterval.getTo().getTime()) / 2;
                currentInterval = dateManager.createMonthRange(new Date(date));
            }
        } else if (type == 4) {
            if (currentInterval instanceof YearRange) {
                currentInterval = dateManager.createYearRange(new Date());
            } else {
                long date = (currentInterval.getFrom().getTime() + currentInterval.getTo().getTime()) / 2;
                currentInterval = dateManager.createYearRange(new Date(date));
            }
        }

        User user = userManager.currentUser();
        user.getSettings().setHistoryRangeType(type);
        userManager.save(user);
        reloadDataAndNotifyUI();
    }

    /**
     * Persists the choice to the user's settings first, so it survives restarts, then reloads.
     */
    public void changeToViewType(ViewType viewType) {
        this.viewType = viewType.ordinal();
        User user = userManager.currentUser();
        user.getSettings().setHistoryViewType(this.viewType);
        userManager.save(user);
        reloadDataAndNotifyUI();
    }

    /**
     * Only touches groups already present in expandMap, that is groups seen by isExpanded or
     * expandCollapse.
     */
    public void collapseAll() {
        for (Set<Long> typeIds : expandMap.keySet()) {
            expandMap.put(typeIds, false);
        }
    }

    public void expandAll() {
        for (Set<Long> typeIds : expandMap.keySet()) {
            expandMap.put(typeIds, true);
        }
    }

    /**
     * Groups without children are always stored as expanded. A leaf therefore never makes
     * allExpanded return false.
     */
    public void expandCollapse(TypeDurationViewModel model, boolean expand) {
        if (model.getChildren() != null && !model.getChildren().isEmpty()) {
            expandMap.put(model.getTypeIds(), expand);
        } else {
            expandMap.put(model.getTypeIds(), true);
        }
    }

    public ActivityLogInterval findIntervalById(Long id) {
        return activityManager.findIntervalById(id);
    }

    /**
     * Keeps only reports whose field id is 0.
     */
    public List<Report> geFilters() {
        List<Report> filteredReports = new ArrayList<>();
        List<Report> reports = reportManager.findAll();
        for (Report report : reports) {
            if (report.getFieldId() == 0l) {
                filteredReports.add(report);
            }
        }
        return filteredReports;
    }

    public DateRange getCurrentInterval() {
        return currentInterval;
    }

    /**
     * Splits seconds into whole hours and leftover minutes and fills the two slots of the
     * duration_part resource, adding a trailing space. For 5430 seconds, 5430 / 3600 = 1 and 1830
     * / 60 = 30, giving the pattern filled with 1 and 30.
     */
    public String getDurationString(long seconds) {
        if (this.durationFormatString == null) {
            String durationPartFormat = context.getResources().getString(R.string.duration_part);
            this.durationFormatString = durationPartFormat;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;

        String msg = this.durationFormatString;
        // 86399 would otherwise render as 23 and 59; it is shown as 24 and 0.
        if (seconds == 86399) {
            msg = String.format(msg, 24, 0) + " ";
        } else {
            msg = String.format(msg, hours, minutes) + " ";
        }
        return msg;
    }

    public String getFormattedInterval() {
        return dateManager.format(currentInterval);
    }

    /**
     * Legend label: the type names followed by the duration in parentheses.
     */
    public String getLegendText(Partition partition) {
        return getName(partition.getTypeIds()) + "(" + getDurationString(partition.getDuration()) + ")";
    }

    public String getLegendText(TypeDuration partition) {
        return getName(partition.getTypeIds()) + "(" + getDurationString(partition.getDuration()) + ")";
    }

    public String getLegendTextName(TypeDuration partition) {
        return getName(partition.getTypeIds());
    }

    /**
     * Joins the names of all ids with ", ". The untracked type id shows the localized unlogged
     * label, and ids that no longer resolve show "Unknown".
     */
    public String getName(Set<Long> typeIds) {
        List<String> typeNames = new ArrayList<>();
        for (Long typeId : typeIds) {
            Type type = typeManager.findById(typeId);
            if (type != null) {
                if (type.getId() == Type.UNTRACKED_TYPE_ID) {
                    typeNames.add(context.getString(R.string.unlogged));
                } else {
                    typeNames.add(type.getName());
                }
            } else {
                typeNames.add("Unknown");
            }

        }
        return StringUtils.join(typeNames, ", ");
    }

    public String getPieCenterSubtitle() {
        // Shows the selected slice's duration, or the whole range's tracked duration when nothing
        // is selected.
        long duration = selectedTypeDuration != null ? selectedTypeDuration.getDuration() : getPieChartData().getStatistics().getDuration();
        return DateUtils.getDurationString(context, duration);
    }

    public String getPieCenterTitle() {
        if (selectedTypeDuration != null) {
            if (selectedTypeDuration.isUnlogged()) {
                return context.getString(R.string.unlogged);
            }
            return this.getName(selectedTypeDuration.getTypeIds());
        }

        return context.getString(R.string.time_tracked);
    }

    /**
     * Built on first use from getStatistics() and the current range. It stays cached until load()
     * clears it, so it does not follow range changes made before the next load.
     */
    public StatisticsManager.RangeStatistics getPieChartData() {
        if (statistics == null) {
            StatisticsManager.RangeStatistics rangeStatistics = new StatisticsManager.RangeStatistics();
            rangeStatistics.setStatistics(getStatistics());
            rangeStatistics.setRange(getCurrentInterval());
            statistics = rangeStatistics;
        }
        return statistics;
    }

    public String getSearch() {
        return search;
    }

    public Report getSelectedFilter() {
        return selectedFilter;
    }

    /**
     * Reuses the intervals from the last load when available; before any load it asks the manager
     * to query the range itself.
     */
    public LoggedStatistics getStatistics() {
        if (logIntervals == null) {
            return statisticsManager.getStatistics(getCurrentInterval(), null);
        } else {
            return statisticsManager.getStatistics(getCurrentInterval(), logIntervals, null);
        }
    }

    /**
     * Groups the range's statistics by type through the manager and builds the totals tree. The
     * list is turned into a set first, then re-sorted by getDurationModels, and the bar ratios are
     * filled in.
     */
    public List<TypeDurationViewModel> getTotalStatistics() {
        LoggedStatistics statistics = getStatistics();
        LoggedStatistics byDateRange = statisticsManager.getGroupedStatistics(statistics);
        List<TypeDuration> typeDurations = byDateRange.getTypeDurations();
        List<TypeDurationViewModel> durationModels = getDurationModels(Sets.newHashSet(typeDurations), 0);
        setPercentBar(durationModels);
        return durationModels;
    }

    public String getTrackedTime() {
        return trackedTime;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Unknown groups start collapsed and are recorded as such, so expandAll and collapseAll can
     * act on them later.
     */
    public boolean isExpanded(TypeDurationViewModel model) {
        if (this.expandMap.containsKey(model.getTypeIds())) {
            return this.expandMap.get(model.getTypeIds());
        } else {
            this.expandMap.put(model.getTypeIds(), false);
            return false;
        }
    }

    public boolean isShowUnlogged() {
        return showUnlogged;
    }

    /**
     * Returns at once while another load is running. Otherwise it notifies the listener on the
     * calling thread and does the work on the executor. Search and filter fields are read there as
     * they stand when the task runs, and onModelChange is called from the executor thread.
     */
    public void load() {
        if (isLoading) {
            return;
        }

        isLoading = true;

        if (listener != null) {
            listener.onModelStartLoading(this);
        }

        executorService.execute(() -> {
            try {
                final User user = userManager.currentUser();
                UserSettings settings = user.getSettings();
                // Re-read on every load, so a change to the full-search setting applies to the
                // next search.
                searchAll = settings.isFullSearch();

                List<ActivityLogInterval> intervals;
                List<StatisticsManager.DailyStatistics> dailyStatistics;

                // The report's type guids are resolved to ids, and guids without a type are
                // skipped. Both the interval query and the daily statistics are narrowed by those
                // ids and the report's tags.
                if (selectedFilter != null) {
                    Set<Long> typeIds = new HashSet<>();
                    for (String typeGuid : selectedFilter.getTypeGuids()) {
                        Model type = typeManager.findByGuid(typeGuid);
                        if (type != null) {
                            typeIds.add(type.getId());
                        }
                    }

                    intervals = activityManager.findHistory(currentInterval.getFrom(), currentInterval.getTo(), typeIds, selectedFilter.getTags(), null);
                    dailyStatistics = statisticsManager.getDailyStatistics(currentInterval, typeIds, new HashSet<>(selectedFilter.getTags()), null);
                } else {
                    intervals = activityManager.findHistory(currentInterval.getFrom(), currentInterval.getTo());
                    dailyStatistics = statisticsManager.getDailyStatistics(currentInterval, null, null, null);
                }
                List<IntervalViewModel> intervalViewModels;
                // With full search on and a non-empty search, rows come from a search over all
                // history rather than the current range. logIntervals and the bar data still come
                // from the range.
                if (searchAll && StringUtils.isNotEmpty(search)) {
                    List<ActivityLogInterval> logIntervals = activityManager.searchHistory(search);
                    List<StatisticsManager.DailyStatistics> dayLogs = statisticsManager.getDailyStatistics(logIntervals);
                    intervalViewModels = fillIntervals(dayLogs);
                } else {
                    intervalViewModels = fillIntervals(dailyStatistics);
                }

                // Rows come out of fillIntervals grouped by the manager's day order. Only the
                // "asc" setting re-sorts them by start time.
                boolean sort = "asc".equals(settings.getHistoryOrder());

                if (sort) {
                    intervalViewModels.sort(Comparator.comparing(HistoryViewModel.IntervalViewModel::getFromTime));
                }

                // Reversed after fillIntervals has used the list, so only the bar chart data sees
                // the reversed day order.
                Collections.reverse(dailyStatistics);

                DisplayData displayData;

                // Publishes the new intervals and clears the cached pie state together. A reader
                // holding the lock never sees new intervals alongside old cached statistics.
                reentrantLock.lock();
                try {
                    logIntervals = intervals;
                    displayData = new DisplayData(intervalViewModels, dailyStatistics);

                    this.selectedTypeDuration = null;
                    this.statistics = null;

                    long durationValue;
                    // While searching, the tracked time is the sum of the shown rows in whole
                    // seconds. Otherwise it is the range total, recomputed through getPieChartData
                    // from the intervals just stored.
                    if (search != null && !search.isEmpty()) {
                        durationValue = 0;

                        for (IntervalViewModel model : intervalViewModels) {
                            durationValue += (int) ((model.getToTime() - model.getFromTime()) / 1000);
                        }
                    } else {
                        durationValue = getPieChartData().getStatistics().getDuration();
                    }
                    String duration = getDurationString(durationValue);

                    setTrackedTime(context.getResources().getString(R.string.time_tracked_with_value, duration));
                } finally {
                    reentrantLock.unlock();
                }

                // Reads the listener under this object's monitor, the same one setListener uses,
                // so a listener swap does not race with the hand-off.
                synchronized (this) {
                    Listener listener = this.listener;
                    if (listener != null) {
                        listener.onModelChange(this, displayData);
                    }
                }
            } finally {
                // Cleared even if the work throws, so a failed load does not block later ones.
                isLoading = false;
            }
        });
    }

    public void next() {
        this.currentInterval = this.dateManager.next(currentInterval);
        reloadDataAndNotifyUI();
    }

    @Subscribe
    public void onLogChange(LogChangeEvent event) {
        reloadDataAndNotifyUI();
    }

    /**
     * Only the day offset and first-day-of-week preferences change how days and weeks are cut, so
     * other preference changes are ignored.
     */
    @Subscribe
    public void onPreferenceChange(PreferenceChangeEvent event) {
        if ("day_offset".equals(event.getKey()) || "first_day_of_week".equals(event.getKey())) {
            reloadDataAndNotifyUI();
        }
    }

    /**
     * Reloads only when a sync actually changed logs or types.
     */
    @Subscribe
    public void onSync(SyncEvent event) {
        if (event.getNumberOfLogsChanged() > 0 || event.getNumberOfTypesChanged() > 0) {
            reloadDataAndNotifyUI();
        }
    }

    @Subscribe
    public void onTagChange(TagChangeEvent event) {
        reloadDataAndNotifyUI();
    }

    /**
     * Pure reordering of types does not change the history contents, so no reload happens for it.
     */
    @Subscribe
    public void onTypeChange(TypeChangeEvent event) {
        if (!event.isOrderChange()) {
            reloadDataAndNotifyUI();
        }
    }

    /**
     * Handles a tap at a time with no row in the calendar view. It needs a finished load, because
     * it copies logIntervals. The walk over the reversed copy tracks the last interval starting
     * before the tap as before, and the first later-starting one after that as after. A tap inside
     * an interval (start before, end at or after the tap) ends the method.
     */
    public void pressedOnEmpty(Calendar calendar) {
        ActivityLogInterval before = null;
        ActivityLogInterval after = null;
        List<ActivityLogInterval> intervals = new ArrayList<>(logIntervals);
        Collections.reverse(intervals);

        for (ActivityLogInterval interval : intervals) {
            if (before != null && interval.getFrom().compareTo(calendar.getTime()) > 0) {
                after = interval;
                break;
            } else if (interval.getFrom().compareTo(calendar.getTime()) < 0) {
                if (interval.getTo().compareTo(calendar.getTime()) >= 0) {
                    return;
                }
                before = interval;
            }
        }

        // Nothing opens unless the tap sits between two intervals. The gap between them must also
        // exceed 180000 ms, that is three minutes.
        if (before == null || after == null) return;
        long interval = after.getFrom().getTime() - before.getTo().getTime();
        if (interval > 180000) {
            ActivityLog activityLog = new ActivityLog();
            ActivityLogInterval activityLogInterval = new ActivityLogInterval();
            activityLogInterval.setFrom(before.getTo());
            activityLogInterval.setTo(after.getFrom());
            // The proposed entry fills the gap exactly and is marked STOPPED since it lies in the
            // past; it is only shown in the editor, not saved here.
            activityLog.setState(ActivityLog.ActivityLogState.STOPPED);
            List<ActivityLogInterval> intervals1 = new ArrayList<>();
            intervals1.add(activityLogInterval);
            activityLog.setIntervals(intervals1);

            listener.showEditActivity(activityLog);
        }
    }

    /**
     * Only records the selection for the pie centre texts. No reload happens, and the next load
     * clears it.
     */
    public void pressedOnPie(TypeDuration doubleStatistics) {
        this.selectedTypeDuration = doubleStatistics;
    }

    public void prev() {
        this.currentInterval = this.dateManager.prev(currentInterval);
        reloadDataAndNotifyUI();
    }

    /**
     * Deletes the interval through the manager; no reload is triggered from this method.
     */
    public void remove(ActivityLogInterval item) {
        activityManager.batchRemove(Collections.singletonList(item));
    }

    /**
     * Stores the text and reloads. If a load is already running, that call returns early and the
     * new text applies only to a later load.
     */
    public void search(String search) {
        this.search = search;
        load();
    }

    public void selectFilter(long filterId) {
        selectFilter(filterId, true);
    }

    /**
     * Choosing a filter clears any search text. Passing false lets a caller set the filter without
     * an immediate reload.
     */
    public void selectFilter(long filterId, boolean updateUI) {
        this.search = "";
        this.selectedFilter = reportManager.findById(filterId);

        if (updateUI) {
            reloadDataAndNotifyUI();
        }
    }

    /**
     * Range codes: 1 is a day, 2 a week and 4 a year. Any other value, including 3, gives a month
     * range containing date.
     */
    public void setCurrentInterval(Date date) {
        final User user = userManager.currentUser();
        final UserSettings settings = user.getSettings();
        if (settings.getHistoryRangeType() == 1) {
            currentInterval = dateManager.createDayRange(date);
        } else if (settings.getHistoryRangeType() == 2) {
            currentInterval = dateManager.createWeekRange(date);
        } else if (settings.getHistoryRangeType() == 4) {
            currentInterval = dateManager.createYearRange(date);
        } else {
            currentInterval = dateManager.createMonthRange(date);
        }
    }

    /**
     * Attaching a listener immediately starts a load, so the new listener receives fresh data.
     */
    public void setListener(Listener listener) {
        synchronized (this) {
            this.listener = listener;
        }

        reloadDataAndNotifyUI();
    }

    /**
     * Saved to the user settings, but no reload is started here.
     */
    public void setShowUnlogged(boolean showUnlogged) {
        this.showUnlogged = showUnlogged;
        User user = this.userManager.currentUser();
        user.getSettings().setHistoryShowUnlogged(showUnlogged);
        this.userManager.save(user);
    }

    public void setTrackedTime(String trackedTime) {
        this.trackedTime = trackedTime;
    }

    /**
     * Saves the changed interval and reloads so the list reflects it.
     */
    public void update(ActivityLogInterval interval) {
        activityManager.updateIntervals(Collections.singletonList(interval));
        reloadDataAndNotifyUI();
    }
}
