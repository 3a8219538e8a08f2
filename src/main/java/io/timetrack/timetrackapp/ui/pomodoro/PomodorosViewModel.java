/*
 * Keeps the date range shown on the pomodoro screen and the statistics loaded for it. The
 * constructor picks a day, week or month range around the current moment from the user's setting.
 * prev and next move the range one step and reload. load asks StatisticsManager for the range's
 * totals and per-day figures, then tells the listener, which reads the title getters. Those
 * getters read pomodoroStatistics, so load must have run first or they fail on null.
 */
package io.timetrack.timetrackapp.ui.pomodoro;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.LicenseChangeEvent;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PomodorosViewModel {

    /**
     * Replaced by prev and next, which call the range's own prev and next methods. For example, a
     * week range moves by whatever step that range type defines.
     */
    private DateRange currentInterval;
    private final StatisticsManager statisticsManager;
    private final Listener listener;

    public interface Listener {
        void onModelChange(PomodorosViewModel viewModel);
    }

    private StatisticsManager.PomodoroStatistics pomodoroStatistics;
    private List<StatisticsManager.PomodoroDailyStatistics> barChartData;

    public PomodorosViewModel(StatisticsManager statisticsManager, UserManager userManager, DateManager dateManager, Listener listener) {
        this.statisticsManager = statisticsManager;
        // The range type is read once, here. A later change to the setting has no effect until a
        // new view model is built.
        UserSettings settings = userManager.currentUser().getSettings();
        // range type: 1 = day, 2 = week, anything else = month
        if (settings.getPomodoroRangeType() == 1) {
            this.currentInterval = dateManager.createDayRange(new Date());
        } else if (settings.getPomodoroRangeType() == 2) {
            this.currentInterval = dateManager.createWeekRange(new Date());
        } else {
            this.currentInterval = dateManager.createMonthRange(new Date());
        }
        this.listener = listener;
    }

    public void prev() {
        // The range is moved before load runs, so the listener is notified with statistics that
        // already match the new range title.
        currentInterval = currentInterval.prev();
        load();
    }

    public void next() {
        currentInterval = currentInterval.next();
        load();
    }

    public String getTotalTitle() {
        // String concatenation turns the number into text, for example a total of 12 becomes "12".
        return "" + pomodoroStatistics.getTotal();
    }

    public String getTotalCompletedTitle() {
        return "" + pomodoroStatistics.getTotalCompleted();
    }

    public List<StatisticsManager.PomodoroDailyStatistics> getBarChartData() {
        return barChartData;
    }

    public String getAverageCompletedTitle() {
        // The average is cast to int before formatting, so any fractional part is dropped first.
        return DateUtils.msDuration((int) pomodoroStatistics.getAverageCompletedDuration());
    }

    public String getAverageBreakTitle() {
        return DateUtils.msDuration((int) pomodoroStatistics.getAverageBreakDuration());
    }

    public String getAverageCompletedPerDayTitle() {
        // Rounds to one decimal in the default locale, for example 3.14159 becomes "3.1", and the
        // decimal separator follows the locale.
        return String.format("%.1f", pomodoroStatistics.getAverageCompletedPerDay());
    }

    public String getTotalUncompletedTitle() {
        return "" + pomodoroStatistics.getTotalUncompleted();
    }

    public String getRangeTitle() {
        return currentInterval.toString();
    }

    public void load() {
        // The range's from and to bounds are passed as given. The per-day list is taken from the
        // same result, so the chart and the totals always describe one fetch.
        pomodoroStatistics = statisticsManager.getDailyPomodoroStatistics(currentInterval.getFrom(), currentInterval.getTo());
        barChartData = pomodoroStatistics.getDayStatistics();
        listener.onModelChange(this);
    }

    /**
     * EventBus calls this only while the object is registered on a bus. It re-notifies the
     * listener without refetching, so the screen redraws from the statistics it already holds.
     */
    @Subscribe
    public void onLicenseChanged(LicenseChangeEvent event) {
        listener.onModelChange(this);
    }
}
