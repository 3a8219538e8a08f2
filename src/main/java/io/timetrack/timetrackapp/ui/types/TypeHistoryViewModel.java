/*
 * Starts with no period. The first setListener call picks the period that holds now, and every
 * later change of period or interval type goes through load. load synchronously fetches the
 * statistics for the shown period and for the one before it, then rebuilds the interval rows,
 * telling the listener when it starts and when the model changed. The query depends on which of
 * field, tag and type was given, checked in that order. In field mode, totals are formatted as
 * values rather than durations.
 */
package io.timetrack.timetrackapp.ui.types;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel.IntervalViewModel;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * History of one type (with its group's children), one tag or one field over a day, week or month
 * that can be stepped back and forth. It holds the daily statistics of the shown period and of the
 * one before it, newest day first, and the intervals of the shown period as list rows.
 */
public class TypeHistoryViewModel {

    public interface Listener {
        /**
         * Screens that show no loading state need not implement this.
         */
        default void onModelStartLoading(TypeHistoryViewModel model) {
        }

        void onModelChange(TypeHistoryViewModel model);
    }

    private final TypeManager typeManager;
    private final ActivityManager activityManager;
    private final StatisticsManager statisticsManager;
    private final UserManager userManager;
    private final DateManager dateManager;
    private final FormatManager formatManager;
    private final Type type;
    private final String tag;
    private final Field field;
    /**
     * Not final because setListener replaces it. It may be null, which load checks before each
     * callback.
     */
    private Listener listener;

    /**
     * 1 = day, 2 = week, 3 = month.
     */
    private int intervalType = 2;
    /**
     * Null until setListener, updateCurrentInterval or setIntervalType sets it. next and prev need
     * it to be set.
     */
    private DateRange currentInterval;
    /**
     * Only stored for the screen to read back. load does not use it.
     */
    private boolean displayBarChart = true;
    private List<DailyStatistics> dailyStatistics = new ArrayList<>();
    private List<DailyStatistics> prevDailyStatistics = new ArrayList<>();
    private List<IntervalViewModel> intervals = new ArrayList<>();

    /**
     * Exactly one of type, tag and field is expected; the others are null.
     */
    public TypeHistoryViewModel(TypeManager typeManager, ActivityManager activityManager, StatisticsManager statisticsManager,
                                UserManager userManager, DateManager dateManager, FormatManager formatManager,
                                Listener listener, Type type, String tag, Field field) {
        this.typeManager = typeManager;
        this.activityManager = activityManager;
        this.statisticsManager = statisticsManager;
        this.userManager = userManager;
        this.dateManager = dateManager;
        this.formatManager = formatManager;
        this.listener = listener;
        this.type = type;
        this.tag = tag;
        this.field = field;
    }

    /**
     * Setting a listener loads the current period.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        // The first attach picks the period holding the current time. Later attaches reload the
        // same period, so the new listener receives fresh data.
        if (currentInterval == null) {
            updateCurrentInterval(new Date());
        } else {
            load();
        }
    }

    /**
     * Shows the period of the current interval type that holds the date.
     */
    public void updateCurrentInterval(Date date) {
        // Any value other than 1 or 3 falls back to a week range.
        if (intervalType == 1) {
            currentInterval = dateManager.createDayRange(date);
        } else if (intervalType == 3) {
            currentInterval = dateManager.createMonthRange(date);
        } else {
            currentInterval = dateManager.createWeekRange(date);
        }
        load();
    }

    /**
     * Switches between day (1), week (2) and month (3), around the middle of the shown period.
     */
    public void setIntervalType(int intervalType) {
        this.intervalType = intervalType;
        Date date = new Date();
        if (currentInterval != null) {
            // Uses the midpoint of the shown period. For example, a range from 1000 ms to 3000 ms
            // gives 2000 ms. Switching from a week that spans two months therefore lands in the
            // month that holds the middle of that week.
            date = new Date((currentInterval.getFrom().getTime() + currentInterval.getTo().getTime()) / 2);
        }
        updateCurrentInterval(date);
    }

    public void next() {
        // Needs a current period, so setListener or updateCurrentInterval must have run first.
        currentInterval = dateManager.next(currentInterval);
        load();
    }

    public void prev() {
        currentInterval = dateManager.prev(currentInterval);
        load();
    }

    private void load() {
        if (listener != null) {
            listener.onModelStartLoading(this);
        }
        dailyStatistics = findDailyStatistics(currentInterval);
        // The previous period comes from dateManager.prev of the current one, so it is of the same
        // kind, such as the week before the shown week.
        prevDailyStatistics = findDailyStatistics(dateManager.prev(currentInterval));
        // Rows are built only from the current period; the previous period feeds only the
        // statistics.
        intervals = fillIntervals(dailyStatistics);
        if (listener != null) {
            listener.onModelChange(this);
        }
    }

    private List<DailyStatistics> findDailyStatistics(DateRange range) {
        // A field takes precedence over a tag, and a tag over a type. When field and tag are both
        // null, type must be non-null.
        if (field != null) {
            return statisticsManager.getDailyFieldStatistics(range, field.getId(), null, null);
        }
        if (tag != null) {
            // A tag query passes no type filter, so intervals of any type that carry the tag are
            // counted.
            return statisticsManager.getDailyStatistics(range, null, Collections.singleton(tag), null);
        }
        Set<Long> typeIds = typeManager.getTypeIds(type.getId());
        // An empty set would mean every type. A group takes no intervals itself, so its own id
        // keeps an empty group empty.
        if (typeIds.isEmpty()) {
            typeIds = Collections.singleton(type.getId());
        }
        return statisticsManager.getDailyStatistics(range, typeIds, null, null);
    }

    private List<IntervalViewModel> fillIntervals(List<DailyStatistics> days) {
        // The setting is read once per rebuild, so a change to it shows only on the next load.
        boolean displaySeconds = userManager.currentUser().getSettings().isDisplaySeconds();
        List<IntervalViewModel> result = new ArrayList<>();
        for (DailyStatistics day : days) {
            List<ActivityLogInterval> dayIntervals = day.getStatistics().getIntervals();
            // A day with a null or empty interval list adds no header and no rows.
            if (dayIntervals == null || dayIntervals.isEmpty()) {
                continue;
            }
            Date dayStart = day.getDay().getFrom();
            String headerTitle = dateManager.formatDayWithDayOfWeek(dayStart);
            // The header shows the whole day's total. In field mode that total holds values times
            // 100, so it goes through formatFieldValue.
            String headerDuration = getHourBased()
                    ? formatManager.formatDuration(day.getStatistics().getDuration())
                    : formatFieldValue(day.getStatistics().getDuration());
            for (int i = 0; i < dayIntervals.size(); i++) {
                ActivityLogInterval interval = dayIntervals.get(i);
                IntervalViewModel model = new IntervalViewModel();
                model.setId(interval.getId());
                model.setComment(interval.getComment());
                model.setTags(interval.getTags());
                model.setFromTime(interval.getFromTime());
                model.setToTime(interval.getToTime());
                model.setDayFromTime(dayStart.getTime());
                model.setDayToTime(day.getDay().getTo().getTime());
                model.setFormattedInterval(formatManager.formatTime(interval.getFrom()) + " - " + formatManager.formatTime(interval.getTo()));
                // Milliseconds become whole seconds, with the remainder truncated: 5,400,500 ms
                // gives 5400 s.
                int seconds = (int) ((interval.getToTime() - interval.getFromTime()) / 1000);
                model.setDuration(DateUtils.hmDuration(seconds));
                // The seconds part stays null when the user's settings turn seconds off.
                model.setSecondsDuration(displaySeconds ? DateUtils.secondsPart(seconds) : null);
                // Each interval looks up its own type, so rows in a group's history show the
                // child's name, colour and image.
                Type intervalType = typeManager.findById(interval.getTypeId());
                if (intervalType != null) {
                    model.setType(intervalType.getName());
                    model.setColor(intervalType.getColor());
                    model.setImage(intervalType.getImageId());
                    model.setActivityType(intervalType);
                } else {
                    // An interval whose type cannot be found still gets a row, labelled with this
                    // fixed text and with no colour or image set.
                    model.setType("Not found");
                }
                if (field != null) {
                    // The field value is computed only in field mode, because it needs the field.
                    model.setFieldValue(fieldValue(interval));
                }
                // The header id is the day's start in milliseconds, so all rows of the same day
                // share one header.
                model.setHeaderId(dayStart.getTime());
                model.setHeaderTitle(headerTitle);
                model.setHeaderDuration(headerDuration);
                // Three intervals on a day give FIRST, BETWEEN and LAST in that order, and a
                // single interval gives SINGLE.
                if (dayIntervals.size() == 1) {
                    model.setRowPosition(RowPosition.SINGLE);
                } else if (i == 0) {
                    model.setRowPosition(RowPosition.FIRST);
                } else if (i == dayIntervals.size() - 1) {
                    model.setRowPosition(RowPosition.LAST);
                } else {
                    model.setRowPosition(RowPosition.BETWEEN);
                }
                result.add(model);
            }
        }
        return result;
    }

    /**
     * The field's value on the interval's activity, or the type's default; a per-hour value counts
     * for the interval's length.
     */
    private float fieldValue(ActivityLogInterval interval) {
        // When the activity is missing or has no fields, the type's default value from the line
        // below stays in place.
        ActivityLog log = activityManager.findById(interval.getActivityId());
        float value = field.getValue(interval.getTypeId());
        if (log != null && log.getFields() != null) {
            for (ActivityField activityField : log.getFields()) {
                // Every matching entry overwrites the value, so if the field appears more than
                // once, the last match wins.
                if (activityField.getFieldId() == field.getId()) {
                    value = activityField.getValue();
                }
            }
        }
        if (field.getFieldType() == Field.FieldType.PER_HOUR) {
            // For example, a value of 10 over an interval duration of 1800 gives 10 * 1800 / 3600
            // = 5.
            value = value * interval.getDuration() / 3600;
        }
        return value;
    }

    /**
     * Field statistics keep values times 100 in their durations.
     */
    private static String formatFieldValue(long duration) {
        // For example, 1234 becomes "12.34". String.format uses the default locale, so the decimal
        // separator follows that locale.
        return String.format("%.2f", duration / 100f);
    }

    /**
     * Types and tags count time; a field counts its values.
     */
    public boolean getHourBased() {
        return field == null;
    }

    public boolean getDisplayBarChart() {
        return displayBarChart;
    }

    public void setDisplayBarChart(boolean displayBarChart) {
        this.displayBarChart = displayBarChart;
    }

    public List<DailyStatistics> getDailyStatistics() {
        return dailyStatistics;
    }

    public List<DailyStatistics> getPrevDailyStatistics() {
        return prevDailyStatistics;
    }

    public List<IntervalViewModel> getIntervals() {
        return intervals;
    }

    public String getFormatterInterval() {
        // Returns an empty string until a period has been set.
        return currentInterval != null ? dateManager.format(currentInterval) : "";
    }

    public String getFormattedTotalDuration() {
        // Sums only the shown period; the previous period is not included.
        long total = 0;
        for (DailyStatistics day : dailyStatistics) {
            total += day.getStatistics().getDuration();
        }
        return getHourBased() ? formatManager.formatDuration(total) : formatFieldValue(total);
    }
}
