/*
 * Loads thirty days of statistics for one field off the main thread and hands them to a listener.
 * The constructor looks up the field by id. load() first calls onStartLoading, then starts a
 * LoadStatisticsTask whose doInBackground runs fillSummaryStatistics. That method also writes the
 * running total and interval count into fields that the average and total getters read.
 * onPostExecute stores the day list and calls onModelChange, so the getters reflect the last
 * finished load and read zero before any load.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.os.AsyncTask;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.statistics.FieldValue;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FieldDetailsViewModel {

    private final FieldManager fieldManager;

    private final Listener listener;

    private final StatisticsManager statisticsManager;

    private final DateManager dateManager;

    /**
     * Starts as an empty list, so getStatistics returns a list even before the first load
     * completes.
     */
    private List<DailyStatistics> statistics = new ArrayList<>();

    private Field field;

    private float statsTotal = 0;

    private int statsNumberOfIntervals = 0;

    public FieldDetailsViewModel(Listener listener, Long id, FieldManager fieldManager, StatisticsManager statisticsManager, DateManager dateManager) {
        // The field is fetched once here and never refreshed, so later edits to it are not seen by
        // this model.
        this.field = fieldManager.findById(id);
        this.statisticsManager = statisticsManager;
        this.fieldManager = fieldManager;
        this.listener = listener;
        this.dateManager = dateManager;
    }

    /**
     * Steps backwards from the day containing now, one DayRange per day. The list is built newest
     * first and then reversed, so index 0 is the oldest day and index 29 is today. For example, if
     * today's values sum to 2.5 and the other 29 days sum to 4.5, statsTotal becomes 7.
     */
    private List<DailyStatistics> fillSummaryStatistics() {
        DayRange currentDay = dateManager.createDayRange(new Date());
        List<DailyStatistics> statistics = new ArrayList<DailyStatistics>();
        float total = 0;
        int numberOfIntervals = 0;

        for (int i = 0; i < 30; i++) {
            DailyStatistics dailyStatistics = new DailyStatistics();
            dailyStatistics.setStatistics(statisticsManager.getFieldStatistics(currentDay, field.getId()));

            for (FieldValue value : dailyStatistics.getStatistics().getFieldValues()) {
                total += value.getValue();
            }

            // Counts intervals across all 30 days; getAveragePerInterval divides by this count.
            numberOfIntervals += dailyStatistics.getStatistics().getIntervals().size();

            dailyStatistics.setDay(currentDay);
            statistics.add(dailyStatistics);
            // prev() is cast back to DayRange to keep walking one day earlier per iteration.
            currentDay = (DayRange) currentDay.prev();
        }
        Collections.reverse(statistics);
        // The totals are assigned only after the loop ends, so a partial run never leaves
        // half-summed values in them.
        this.statsTotal = total;
        this.statsNumberOfIntervals = numberOfIntervals;
        return statistics;
    }

    /**
     * Deletes through FieldManager only; the listener is not notified here.
     */
    public void deleteApproved() {
        this.fieldManager.delete(field);
    }

    public String getAveragePerDay() {
        // Always divides by 30, including days with no values, so a total of 15 gives 0.5.
        return FormatUtils.formatFieldValue(statsTotal / 30);
    }

    public String getAveragePerInterval() {
        // With no intervals the float division would give infinity or NaN, so a literal "0" is
        // returned; otherwise, for example, 15 over 6 intervals gives 2.5.
        if (this.statsNumberOfIntervals == 0) {
            return "0";
        }
        return FormatUtils.formatFieldValue(statsTotal / this.statsNumberOfIntervals);
    }

    public Field getField() {
        return field;
    }

    public List<DailyStatistics> getStatistics() {
        return statistics;
    }

    public String getTotal() {
        if (this.statistics != null) {
            return FormatUtils.formatFieldValue(statsTotal);
        }
        return "0";
    }

    public void load() {
        listener.onStartLoading();
        // The parameter array is empty because doInBackground ignores its params.
        new LoadStatisticsTask().execute(new LoadParams[0]);
    }

    public interface Listener {
        void onModelChange(FieldDetailsViewModel model);

        void onStartLoading();
    }

    public static class LoadParams {
        public LoadParams() {
        }
    }

    /**
     * A non-static inner class, so it can call fillSummaryStatistics and write the outer model's
     * fields.
     */
    public class LoadStatisticsTask extends AsyncTask<LoadParams, Void, List<DailyStatistics>> {

        private LoadStatisticsTask() {
        }

        @Override
        public List<DailyStatistics> doInBackground(LoadParams... params) {
            return FieldDetailsViewModel.this.fillSummaryStatistics();
        }

        @Override
        public void onPostExecute(List<DailyStatistics> statistics) {
            FieldDetailsViewModel.this.statistics = statistics;
            FieldDetailsViewModel.this.listener.onModelChange(FieldDetailsViewModel.this);
        }
    }
}
