/*
 * Loads daily statistics for a report in the background and tells a listener when a result is
 * ready. The filters are fixed at construction. loadData starts an AsyncTask that asks the
 * statistics manager for field or time statistics. onPostExecute stores the list and calls the
 * listener only if no newer load has started in the meantime. The stacked flag is read from the
 * current user's settings and written back to them when it changes.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.os.AsyncTask;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.util.DateRange;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class ReportDailyViewModel {
    private final StatisticsManager statisticsManager;
    private final FieldManager      fieldManager;
    private final UserManager       userManager;
    private final Listener          listener;
    /**
     * Counts the loads started; each LoadTask keeps the number it was given, so only the newest
     * one publishes its result.
     */
    private final AtomicLong        loadGeneration = new AtomicLong();
    /**
     * Null until the first accepted load finishes.
     */
    private       List<StatisticsManager.DailyStatistics> barChartData;

    private final DateRange dateRange;
    private final long[]    typeIds;
    private final Set<String> tags;
    private final String      comment;
    private final long        fieldId;

    private       boolean dailyEntry = false;
    private       boolean stacked;

    public ReportDailyViewModel(
            StatisticsManager statisticsManager,
            FieldManager fieldManager,
            UserManager userManager,
            DateRange dateRange,
            long[] typeIds,
            List<String> tags,
            String comment,
            long fieldId,
            boolean dailyEntry,
            Listener listener) {
        this.statisticsManager = statisticsManager;
        this.userManager = userManager;
        this.fieldManager = fieldManager;
        this.listener = listener;
        this.typeIds = typeIds;
        this.dateRange = dateRange;
        // Tags are copied into a set, and a null list becomes an empty set, so the statistics
        // calls never receive null tags.
        if (tags != null) {
            this.tags = new HashSet<>(tags);
        } else {
            this.tags = new HashSet<>();
        }
        this.comment = comment;
        this.fieldId = fieldId;
        this.dailyEntry = dailyEntry;
        stacked = userManager.currentUser().getSettings().isReportStackedDailyBarChart();
    }


    /**
     * Turns the id array into a set; a null array yields null, not an empty set.
     */
    private Set<Long> getTypeIdsSet(long[] typeIds) {
        if (typeIds == null) {
            return null;
        }
        Set<Long> result = new HashSet<>();
        for (long typeId : typeIds) {
            result.add(typeId);
        }
        return result;
    }

    public void loadData() {
        // Example: loads get generations 1 and 2. If load 1 finishes last, its 1 no longer equals
        // the counter's 2, so its result is dropped.
        LoadTask loadTask = new LoadTask(loadGeneration.incrementAndGet());
        loadTask.execute();
    }

    public List<StatisticsManager.DailyStatistics> getBarChartData() {
        return barChartData;
    }

    public boolean isStacked() {
        return stacked;
    }

    /**
     * Stores the choice in the current user's settings and saves the user. It does not reload, so
     * callers trigger that themselves.
     */
    public void setStacked(boolean stacked) {
        this.stacked = stacked;
        User user = userManager.currentUser();
        user.getSettings().setReportStackedDailyBarChart(stacked);
        userManager.save(user);
    }

    public class LoadTask extends AsyncTask<Void, Void, List<StatisticsManager.DailyStatistics>> {
        private final long generation;

        public LoadTask(long generation) {
            this.generation = generation;
        }

        @Override
        public List<StatisticsManager.DailyStatistics> doInBackground(Void... none) {
            // A positive fieldId requests field values without the comment filter; otherwise time
            // statistics are requested, filtered by the comment as well.
            if (fieldId > 0) {
                return statisticsManager.getDailyFieldStatistics(dateRange, fieldId,
                        getTypeIdsSet(typeIds), tags);
            } else {
                return statisticsManager.getDailyStatistics(dateRange, getTypeIdsSet(typeIds), tags, comment);
            }
        }

        /**
         * Runs on the main thread, so barChartData is written and the listener is notified there.
         */
        @Override
        public void onPostExecute(List<StatisticsManager.DailyStatistics> dailyStatisticsPairList) {
            // results of a superseded load are discarded
            if (generation != loadGeneration.get()) {
                return;
            }
            barChartData = dailyStatisticsPairList;
            if (listener != null) {
                listener.onModelChange(ReportDailyViewModel.this);
            }
        }
    }

    public interface Listener {
        void onModelChange(ReportDailyViewModel viewModel);
    }
}
