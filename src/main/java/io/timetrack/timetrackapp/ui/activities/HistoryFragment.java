/*
 * Shows the user's logged time for a chosen day, week, month or year in one of seven
 * interchangeable views: a searchable list, a pie chart, a calendar week view, two stacked bar
 * charts, a totals list and a block grid. It also lets the user add, edit, delete and export
 * entries. HistoryViewModel holds the range, filter, search and view type; user actions here call
 * into it, and it calls back through onModelStartLoading and onModelChange, which post to the
 * injected handler, hide every panel and rebuild only the one matching getViewType(). The view
 * model is on the event bus from onCreate to onDestroy and is the listener's target only between
 * onCreateView and onDestroyView. Without premium functionality, the bar, totals and block panels
 * show a premium overlay, and the bar and block panels show sample data instead of real data.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEntity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DecimalValueFormatter;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.ExportManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.HistoryCalendarVisibilityChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.Partition;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DateUtils;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.WeekRange;
import io.timetrack.timetrackapp.ui.activities.blocks.HistoryBlockGridHelper;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.history.HistoryListHelper;
import io.timetrack.timetrackapp.ui.reports.EditReportFilterActivity;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.EventUtils;
import io.timetrack.timetrackapp.utils.FileUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;
import io.timetrack.timetrackapp.view.DailyEntryMarkerView;
import io.timetrack.timetrackapp.view.TypeDurationMarkerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoryFragment extends BaseFragment implements HistoryViewModel.Listener, OnChartValueSelectedListener {

    /**
     * Indexed directly by historyViewModel.getViewType() in setupHistoryViewTypeButton, so the
     * order must match the view type numbers onModelChange switches on: 0 list, 1 pie, 2 week
     * calendar, 3 and 4 bar charts, 5 totals, 6 block grid. A view type outside 0–6 would throw
     * ArrayIndexOutOfBoundsException there.
     */
    private static final int[] HISTORY_VIEW_TYPE_ICONS = new int[] {
        R.drawable.ic_format_list_black_24dp,
        R.drawable.ic_pie_chart_grey600_24dp,
        R.drawable.ic_view_week_grey600_24dp,
        R.drawable.ic_insert_chart_grey600_24dp,
        R.drawable.ic_equalizer_grey600_24dp,
        R.drawable.ic_view_list_grey600_24dp,
        R.drawable.outline_grid_on_24
    };

    @Inject
    protected ActivityManager activityManager;
    @Inject
    DateManager dateManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected StatisticsManager statisticsManager;
    @Inject
    protected ReportManager reportManager;
    @Inject
    Handler handler;
    @Inject
    Executor executor;
    @Inject
    ExportManager exportManager;
    @Inject
    FormatManager formatManager;
    /**
     * Created in onCreate, before any view exists, so the range, filter and view type outlive view
     * recreation; every panel reads its data from it.
     */
    private HistoryViewModel historyViewModel;
    private HistoryListHelper historyListHelper;
    private View loadingView;
    private RecyclerView recyclerTotalView;
    private LinearLayout historyEmptyView;
    private LinearLayout historyTotalList;
    private LinearLayout historyDailyView;
    private FlexibleAdapter<AbstractFlexibleItem> totalAdapter;
    private PieChart historyPieChart;
    private LinearLayout historyPie;
    private BarChart barChart;
    private ViewGroup premiumBackground;
    private TextView rangeTypeTextView;
    private TextView timeTrackedTextView;
    private ComposeView historyComposeList;
    private SpinKitView spinKitView;
    private ImageView historyViewTypeImage;
    private WeekView historyDayView;
    /**
     * Turns the view model's IntervalViewModel list into WeekView events; it is filled through
     * submitList in onModelChange whenever view type 2 is shown.
     */
    private final HistoryWeekViewAdapter weekViewAdapter = new HistoryWeekViewAdapter();
    private FrameLayout historyBlockContainer;
    private ComposeView historyBlockView;
    private ViewGroup historyBlockPremiumOverlay;
    /**
     * Calendar hour row height as stored under the "weekViewHourHeight" preference; 0 means
     * nothing was stored, and onCreateView then leaves the WeekView's own height alone.
     */
    private int weekViewHourHeight = 0;
    private HistoryBlockGridHelper blockGridHelper;
    /**
     * Index picked in the first export dialog (showExport). export treats 0 as CSV and 1 as HTML;
     * any other index writes no file and ends in the "Cannot create report" warning.
     */
    private int format;

    /**
     * Entry point for the floating add button; the view model decides what follows, for example a
     * call back into showEditActivity.
     */
    public void addNewActivity() {
        historyViewModel.addPressed();
    }

    @Override
    public int getTitle() {
        return R.string.menu_history;
    }

    public void next(View view) {
        historyViewModel.next();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one onEditIntervalClick uses, so only EditIntervalActivity results
        // reach the view model, and a result other than RESULT_OK changes nothing. The edited
        // interval comes back as the serializable "interval" extra.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ActivityLogInterval activityLogInterval = (ActivityLogInterval) data.getSerializableExtra("interval");
            historyViewModel.update(activityLogInterval);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults are now and filter id 0, the value onSaveInstanceState writes when no filter is
        // selected. Both saved values are read only when "currentInterval" is present, because
        // onSaveInstanceState always writes the two keys together.
        Date date = new Date();
        long selectedFilter = 0;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("currentInterval")) {
                date = new Date(savedInstanceState.getLong("currentInterval"));
                selectedFilter = savedInstanceState.getLong("selectedFilter");
            }
        }

        // Read before the views exist so onCreateView can apply it to the WeekView;
        // saveHistoryDayViewState writes it back.
        weekViewHourHeight = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("weekViewHourHeight", 0);

        historyViewModel = new HistoryViewModel(getActivity(), activityManager, typeManager, statisticsManager, reportManager, userManager, formatManager, dateManager, date, executor);
        historyViewModel.selectFilter(selectedFilter, false);
        // Paired with the unregister in onDestroy, so the view model gets bus events for the
        // fragment's whole life, including while its views are being recreated.
        bus.register(historyViewModel);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);

        // When hideToolbarIfNecessary returns true, the R.id.toolbar view is moved out of the
        // history toolbar into the main_toolbar container, which is then made visible. removeView
        // has to come first: a view can have only one parent, and addView throws
        // IllegalStateException for a child that still has one.
        if (hideToolbarIfNecessary(rootView)) {
            View toolbarView = rootView.findViewById(R.id.toolbar);
            Toolbar toolbar = rootView.findViewById(R.id.history_toolbar);

            toolbar.removeView(toolbarView);

            LinearLayout parent = rootView.findViewById(R.id.main_toolbar);
            parent.setVisibility(View.VISIBLE);
            parent.addView(toolbarView);
        }

        loadingView = rootView.findViewById(R.id.loading_view);
        spinKitView = rootView.findViewById(R.id.spin_kit);

        recyclerTotalView = rootView.findViewById(R.id.total_list);
        historyTotalList = rootView.findViewById(R.id.history_total_list);
        historyPie = rootView.findViewById(R.id.history_pie);
        historyPieChart = rootView.findViewById(R.id.history_pie_chart);
        historyEmptyView = rootView.findViewById(R.id.empty_view);

        CompoundButton showUnloggedCheck = rootView.findViewById(R.id.show_unlogged_check);
        LinearLayout dayWeekMonth = rootView.findViewById(R.id.day_week_month);
        LinearLayout filters = rootView.findViewById(R.id.filters);
        View listPie = rootView.findViewById(R.id.list_pie);
        historyViewTypeImage = rootView.findViewById(R.id.history_viewtype_image);

        historyDayView = rootView.findViewById(R.id.history_dayview);

        historyDailyView = rootView.findViewById(R.id.history_daily);
        historyBlockContainer = rootView.findViewById(R.id.history_block_container);
        historyBlockView = rootView.findViewById(R.id.history_block);
        historyBlockPremiumOverlay = rootView.findViewById(R.id.history_block_premium_overlay);
        historyComposeList = rootView.findViewById(R.id.history_compose_list);
        // The helper drives the list panel (view type 0) and reports item taps, edit, delete and
        // search actions through the listeners set below; setup() is called only after all of them
        // are in place.
        historyListHelper = new HistoryListHelper(
                historyComposeList,
                this,
                this,
                requireContext(),
                executor
        );
        historyListHelper.refreshTheme();
        historyListHelper.setOnActivityClickListener(this::onIntervalPress);
        historyListHelper.setOnEditClickListener(this::onEditIntervalClick);
        historyListHelper.setOnDeleteClickListener(this::onDeleteIntervalClick);
        historyListHelper.setOnSearchSubmitListener(query -> {
            historyViewModel.search(query);
        });
        // Cancelling sends an empty query to the view model and clears the helper's own search
        // state, so both sides agree that no search is active.
        historyListHelper.setOnSearchCancelListener(() -> {
            historyViewModel.search("");
            historyListHelper.clearSearch();
        });
        historyListHelper.setup();

        barChart = rootView.findViewById(R.id.history_bar_chart);
        rangeTypeTextView = rootView.findViewById(R.id.rangeType);
        timeTrackedTextView = rootView.findViewById(R.id.timeTracked);

        // Looked up inside historyTotalList, so this overlay belongs to the totals panel; the
        // daily and block panels look up their own premium overlays later.
        premiumBackground = historyTotalList.findViewById(R.id.premium_overlay);

        // Every panel starts hidden, and loading_view stays up until onModelChange reveals the one
        // panel that matches the view type.
        historyPie.setVisibility(View.GONE);
        historyEmptyView.setVisibility(View.GONE);
        historyDayView.setVisibility(View.GONE);
        historyDailyView.setVisibility(View.GONE);
        historyTotalList.setVisibility(View.GONE);
        historyBlockContainer.setVisibility(View.GONE);
        historyComposeList.setVisibility(View.GONE);
        premiumBackground.setVisibility(View.GONE);
        historyEmptyView.setVisibility(View.GONE);

        // The block grid helper gets its managers through init before setup(); the three listeners
        // registered in between turn grid selections and taps into saved logs, edit screens and
        // interval lookups.
        blockGridHelper = new HistoryBlockGridHelper(
                historyBlockView,
                this,
                this,
                requireContext()
        );
        blockGridHelper.init(typeManager, userManager);
        blockGridHelper.refreshTheme();
        blockGridHelper.setSelectionEnabled(true);
        // startMin and endMin are minutes after startDate, so each is multiplied by 60,000 ms.
        // Example: with startDate at a day's midnight, startMin 540 and endMin 600 give start =
        // midnight + 32,400,000 ms and finish = midnight + 36,000,000 ms, a 09:00–10:00 entry. The
        // log is saved already STOPPED, with one interval and an empty tag list, and load() then
        // refreshes the screen; the listener's result is null.
        blockGridHelper.setOnTypeSelectedListener((type, startDate, startMin, endMin) -> {
            LOG.info("Selected: {} on {} from {} to {} min", type.getName(), startDate, startMin, endMin);
            long activityStart = startDate + startMin * 60000L;
            long activityFinish = startDate + endMin * 60000L;
            ActivityLog log = new ActivityLog();
            log.setGuid(UuidUtils.randomUUID());
            log.setTypeId(type.getId());
            log.setState(ActivityLog.ActivityLogState.STOPPED);
            log.setStart(new Date(activityStart));
            ActivityLogInterval activityLogInterval = new ActivityLogInterval();
            activityLogInterval.setGuid(UuidUtils.randomUUID());
            activityLogInterval.setFrom(new Date(activityStart));
            activityLogInterval.setTo(new Date(activityFinish));
            List<ActivityLogInterval> activityLogIntervals = new ArrayList<>();
            activityLogIntervals.add(activityLogInterval);
            log.setIntervals(activityLogIntervals);
            log.setTags(new ArrayList<>());
            activityManager.save(log);
            LOG.info("Saved interval: {} {} - {}", type.getName(), new Date(activityStart), new Date(activityFinish));
            historyViewModel.load();
            return null;
        });
        // A tap on an existing block opens the log editor with that activity id; like the
        // selection listener it returns null.
        blockGridHelper.setOnActivityTappedListener(activityId -> {
            startActivity(new Intent(getActivity(), EditLogActivity.class)
                    .putExtra("activity_id", activityId));
            return null;
        });
        // Gives the grid the intervals activityManager.findHistory returns between two times of a
        // day, using the same minute-to-millisecond conversion as the selection listener; for
        // example, startMin 0 and endMin 1,440 span dayMillis to dayMillis + 86,400,000 ms.
        blockGridHelper.setGetIntervalsForTimeRange((dayMillis, startMin, endMin) -> {
            long startMillis = dayMillis + startMin * 60000L;
            long endMillis = dayMillis + endMin * 60000L;
            Date timeStart = new Date(startMillis);
            Date timeFinish = new Date(endMillis);
            List<ActivityLogInterval> intervals = activityManager.findHistory(timeStart, timeFinish);
            return intervals;
        });
        blockGridHelper.setup();

        historyDayView.setAdapter(weekViewAdapter);
        // Only a positive stored height is applied; 0 keeps the WeekView default.
        if (weekViewHourHeight > 0) {
            historyDayView.setHourHeight(weekViewHourHeight);
        }

        setupTotalView();
        initRangeView();

        // Toggling untracked time redraws the pie at once, since that is the panel here that draws
        // an untracked slice. The listener is attached before setChecked, so restoring a true
        // value from the view model also runs it.
        showUnloggedCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            historyViewModel.setShowUnlogged(isChecked);
            setupPieChart();
        });
        showUnloggedCheck.setChecked(historyViewModel.isShowUnlogged());

        rootView.findViewById(R.id.next).setOnClickListener(this::next);
        rootView.findViewById(R.id.prev).setOnClickListener(this::prev);
        dayWeekMonth.setOnClickListener(this::showDayWeekMonthPopup);
        filters.setOnClickListener(this::showFiltersPopup);
        listPie.setOnClickListener(this::showListPiePopup);

        setupHistoryViewTypeButton();

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        setupFab(fab);
        fab.setOnClickListener(view -> addNewActivity());

        // Set last so no onModelChange callback can touch the views before all of them have been
        // found and configured.
        historyViewModel.setListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with bus.register in onCreate.
        bus.unregister(historyViewModel);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared first so the view model is no longer pointing at this view
        // hierarchy, and the hour height is saved while historyDayView still holds the user's
        // current value.
        historyViewModel.setListener(null);
        saveHistoryDayViewState();
        super.onDestroyView();
    }

    /**
     * Maps each IntervalViewModel to a WeekView event clipped to the day bounds the model carries,
     * and forwards taps and long presses on empty space to the fragment.
     */
    public class HistoryWeekViewAdapter extends WeekView.SimpleAdapter<HistoryViewModel.IntervalViewModel> {

        @Override
        public void onEventClick(HistoryViewModel.IntervalViewModel data, @NotNull RectF eventRect) {
            HistoryFragment.this.onEventClick(data);
        }

        @Override
        public boolean onEventLongClick(HistoryViewModel.IntervalViewModel data, @NotNull RectF eventRect) {
            // Reports the long press as handled without acting on it.
            return true;
        }

        /**
         * Returns the later of date and max; used so an event never starts before getDayFromTime.
         */
        private Calendar getMax(Calendar date, long max) {
            if (date.getTime().compareTo(new Date(max)) < 0) {
                return calendarOf(max);
            }
            return date;
        }

        /**
         * Returns the earlier of date and min, with min winning a tie; used so an event never ends
         * after getDayToTime.
         */
        private Calendar getMin(Calendar date, long min) {
            if (date.getTime().compareTo(new Date(min)) < 0) {
                return date;
            }
            return calendarOf(min);
        }

        @NonNull
        @Override
        public WeekViewEntity onCreateEntity(HistoryViewModel.IntervalViewModel data) {
            WeekViewEntity.Style style = new WeekViewEntity.Style.Builder()
                    .setBackgroundColor(ColorUtils.adjustAlpha(data.getColor(), 0.50f))
                    .build();

            // Fill colour is the type colour passed through ColorUtils.adjustAlpha with 0.50f, the
            // title is the type, and the subtitle is the comment shortened by
            // formatWeekViewSubtitle. Start and end are clipped: an interval from 22:00 to 02:00
            // next day, with day bounds 00:00 and 23:59 of the first day, is drawn from max(22:00,
            // 00:00) = 22:00 to min(02:00, 23:59) = 23:59.
            return new WeekViewEntity.Event.Builder<>(data)
                    .setId(data.getId())
                    .setTitle(data.getType())
                    .setStyle(style)
                    .setSubtitle(formatSubtitleFor(HistoryFragment.this, data.getComment()))
                    .setStartTime(getMax(calendarOf(data.getFromTime()), data.getDayFromTime()))
                    .setEndTime(getMin(calendarOf(data.getToTime()), data.getDayToTime()))
                    .build();
        }

        /**
         * A long press on empty calendar space sends the pressed time to the view model, the same
         * path as onEmptyViewClicked.
         */
        @Override
        public void onEmptyViewLongClick(@NonNull Calendar time) {
            HistoryFragment.this.onEmptyViewClicked(time);
        }
    }

    /**
     * Static bridge that lets the inner adapter reach the private formatWeekViewSubtitle of a
     * given fragment.
     */
    public static String formatSubtitleFor(HistoryFragment historyFragment, String comment) {
        return historyFragment.formatWeekViewSubtitle(comment);
    }

    private static final Logger LOG = LoggerFactory.getLogger(HistoryFragment.class);

    public void onEmptyViewClicked(Calendar time) {
        historyViewModel.pressedOnEmpty(time);
    }

    public void onEventClick(HistoryViewModel.IntervalViewModel data) {
        onIntervalPress(data.getId());
    }

    /**
     * Interval ids from the list and the calendar are resolved to their owning log via
     * getActivityId; the editor opens only when that log is found, and it gets the log id, not the
     * interval id.
     */
    public void onIntervalPress(Long intervalId) {
        ActivityLogInterval intervalById = activityManager.findIntervalById(intervalId);
        ActivityLog activityLog = (ActivityLog) activityManager.findById(intervalById.getActivityId());
        if (activityLog != null) {
            Intent intent = new Intent(getActivity(), EditLogActivity.class);
            intent.putExtra("activity_id", activityLog.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onModelChange(HistoryViewModel viewModel, HistoryViewModel.DisplayData data) {
        // Work is posted to the injected handler rather than run inline, so every view change
        // happens on the handler's thread whichever thread the view model calls from.
        handler.post(() -> {
            loadingView.setVisibility(View.GONE);
            spinKitView.setVisibility(View.GONE);

            // Skips the refresh until onCreateView has found the views.
            if (historyComposeList != null) {
                rangeTypeTextView.setText(historyViewModel.getFormattedInterval());

                // Every panel is hidden first, so after the branches below at most one is visible.
                historyPie.setVisibility(View.GONE);
                historyEmptyView.setVisibility(View.GONE);
                historyDayView.setVisibility(View.GONE);
                historyDailyView.setVisibility(View.GONE);
                historyTotalList.setVisibility(View.GONE);
                historyBlockContainer.setVisibility(View.GONE);
                historyComposeList.setVisibility(View.GONE);

                // Clear block view data if not in block view
                if (historyViewModel.getViewType() != 6 && blockGridHelper != null) {
                    blockGridHelper.clearData();
                }

                // With no intervals the empty view is shown, except in list view during a
                // non-blank search, where the list stays up so the search field and its summary
                // remain usable.
                if (data.getIntervals().isEmpty()) {
                    if (!StringUtils.isBlank(historyViewModel.getSearch()) && historyViewModel.getViewType() == 0) {
                        historyComposeList.setVisibility(View.VISIBLE);
                        setupComposeHistoryList(data);
                    } else {
                        historyEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (historyViewModel.getViewType() == 0) {
                        historyComposeList.setVisibility(View.VISIBLE);
                        setupComposeHistoryList(data);
                    } else if (historyViewModel.getViewType() == 1) {
                        historyPie.setVisibility(View.VISIBLE);
                        setupPieChart();
                    } else if (historyViewModel.getViewType() == 2) {
                        historyDayView.setVisibility(View.VISIBLE);
                        // The range is widened to whole days, from the start of its first day to
                        // the end of its last, using the bounds without offset.
                        DateRange currentInterval = historyViewModel.getCurrentInterval();
                        Date fromDate = DateUtils.getStartOfDay(currentInterval.getFromWithoutOffset());
                        Date toDate = DateUtils.getEndOfDay(currentInterval.getToWithoutOffset());

                        // Stores the current hour height, which the user may have zoomed, before
                        // the range is changed.
                        saveHistoryDayViewState();

                        // The order of the two setters keeps min no later than max after each
                        // call: when the new range starts after the current max, max moves first,
                        // otherwise min moves first. Example: moving from one week to the next,
                        // max becomes the new week's end before min becomes its start.
                        if (historyDayView.getMaxDate() != null && fromDate.getTime() > historyDayView.getMaxDate().getTime().getTime()) {
                            historyDayView.setMaxDate(calendarOf(toDate.getTime()));
                            historyDayView.setMinDate(calendarOf(fromDate.getTime()));
                        } else {
                            historyDayView.setMinDate(calendarOf(fromDate.getTime()));
                            historyDayView.setMaxDate(calendarOf(toDate.getTime()));
                        }

                        // A day range shows one fixed column and a week range seven; any other
                        // range shows five days at a time with horizontal scrolling.
                        if (currentInterval instanceof DayRange) {
                            historyDayView.setNumberOfVisibleDays(1);
                            historyDayView.setHorizontalScrollingEnabled(false);
                        } else if (currentInterval instanceof WeekRange) {
                            historyDayView.setNumberOfVisibleDays(7);
                            historyDayView.setHorizontalScrollingEnabled(false);
                        } else {
                            historyDayView.setNumberOfVisibleDays(5);
                            historyDayView.setHorizontalScrollingEnabled(true);
                        }
                        
                        weekViewAdapter.submitList(data.getIntervals());
                    } else if (historyViewModel.getViewType() == 3
                            || historyViewModel.getViewType() == 4) {

                        // setupBarChart fills the chart before its panel becomes visible, and
                        // notifyDataSetChanged makes the chart recalculate from the new data.
                        setupBarChart(data);
                        historyDailyView.setVisibility(View.VISIBLE);
                        barChart.notifyDataSetChanged();
                    } else if (historyViewModel.getViewType() == 5) {
                        historyTotalList.setVisibility(View.VISIBLE);
                        updateTotalChart();
                    } else if (historyViewModel.getViewType() == 6) {
                        historyBlockContainer.setVisibility(View.VISIBLE);
                        setupBlockView(data);
                    }
                }

                // The type icon follows the model on every change; the view-type popup never sets
                // it itself.
                setupHistoryViewTypeButton();

                timeTrackedTextView.setText(historyViewModel.getTrackedTime());

                // Also tells the bus whether the calendar view is now the active one.
                updateCalendarVisibility();
            }
        });
    }

    @Override
    public void onModelStartLoading(HistoryViewModel viewModel) {
        // Shown here and hidden at the top of onModelChange, so each load keeps the spinner up
        // until its result arrives.
        handler.post(() -> {
            loadingView.setVisibility(View.VISIBLE);
            spinKitView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onNothingSelected() {
        // A tap outside any slice clears the pie selection in the view model, then the pie is
        // redrawn so its centre text follows.
        historyViewModel.pressedOnPie(null);
        setupPieChart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The range is saved as its start time in milliseconds and restored in onCreate as the
        // date the view model starts from; no selected filter is saved as 0.
        bundle.putLong("currentInterval", historyViewModel.getCurrentInterval().getFrom().getTime());
        bundle.putLong("selectedFilter", historyViewModel.getSelectedFilter() != null ? historyViewModel.getSelectedFilter().getId() : 0);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        // Every PieEntry built in setupPieChart, the untracked slice included, carries a
        // TypeDuration as its data, so this cast holds for this chart.
        TypeDuration td = (TypeDuration) entry.getData();

        historyViewModel.pressedOnPie(td);
        setupPieChart();
    }

    public void prev(View view) {
        historyViewModel.prev();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When hidden, a HistoryCalendarVisibilityChangeEvent with false is posted; when shown,
        // the value is recomputed from the current view type. Nothing is posted while bus is null.
        super.setUserVisibleHint(isVisibleToUser);
        if (bus != null) {
            if (isVisibleToUser) {
                updateCalendarVisibility();
            } else {
                bus.post(new HistoryCalendarVisibilityChangeEvent(false));
            }
        }
    }

    @Override
    public void showEditActivity(ActivityLog activity) {
        // Precondition: the log has at least one interval. Only the first one's from and to are
        // passed, to prefill a log that is not running.
        ActivityLogInterval activityLogInterval = activity.getIntervals().get(0);

        startActivity(new Intent(getActivity(), EditLogActivity.class)
                .putExtra("activity_running", false)
                .putExtra("activity_start", activityLogInterval.getFrom().getTime())
                .putExtra("activity_finish", activityLogInterval.getTo().getTime()));
    }

    /**
     * Each icon is mutated before tinting so the colour filter goes to this drawable's own state,
     * not state shared with other drawables from the same resource. Dark theme uses the dark popup
     * icon colour, otherwise the accent colour; items without an icon are skipped.
     */
    private void applyMenuItemColors(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                if (ContextUtils.isDarkTheme(getContext())) {
                    drawable.setColorFilter(
                            getResources().getColor(R.color.popup_menu_icon_dark_color),
                            PorterDuff.Mode.SRC_ATOP
                    );
                } else {
                    drawable.setColorFilter(
                            getResources().getColor(R.color.material_accent),
                            PorterDuff.Mode.SRC_ATOP
                    );
                }
            }
        }
    }

    /**
     * Maps the CSV header keys ExportManager works with to localized column titles.
     */
    private Map<String, String> buildHeaderNamesMap() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("csv_type_key", getString(R.string.csv_type_name));
        headerMap.put("csv_group_key", getString(R.string.csv_group_name));
        headerMap.put("csv_from_key", getString(R.string.csv_from_name));
        headerMap.put("csv_to_key", getString(R.string.csv_to_name));
        headerMap.put("csv_tags_key", getString(R.string.csv_tags_name));
        headerMap.put("csv_comment_key", getString(R.string.csv_comment_name));
        headerMap.put("csv_duration_key", getString(R.string.csv_duration_name));
        headerMap.put("csv_untracked_key", getString(R.string.untracked_title));
        return headerMap;
    }

    /**
     * Toggles the adapter and the view model together so allExpanded() keeps matching what the
     * totals list shows.
     */
    private void expandCollapse() {
        if (historyViewModel.allExpanded()) {
            totalAdapter.collapseAll();
            historyViewModel.collapseAll();
        } else {
            totalAdapter.expandAll();
            historyViewModel.expandAll();
        }
    }

    private void export(int exportType, int format) {
        EventUtils.trackEvent("history_export");
        // typeIds and tagNames stay null when there is no filter or the filter has no types or
        // tags. Type GUIDs that no longer resolve are skipped, so a filter whose types were all
        // deleted yields an empty, non-null set.
        HashSet<Long> typeIds = null;
        HashSet<String> tagNames = null;
        if (historyViewModel.getSelectedFilter() != null) {
            if (historyViewModel.getSelectedFilter().getTypeGuids() != null &&
                    !historyViewModel.getSelectedFilter().getTypeGuids().isEmpty()) {
                List<String> typeGuids = historyViewModel.getSelectedFilter().getTypeGuids();
                if (typeGuids != null && !typeGuids.isEmpty()) {
                    typeIds = new HashSet<>();
                    for (String guid : typeGuids) {
                        Model type = typeManager.findByGuid(guid);
                        if (type != null) {
                            typeIds.add(type.getId());
                        }
                    }
                }
            }
            if (historyViewModel.getSelectedFilter().getTags() != null &&
                    !historyViewModel.getSelectedFilter().getTags().isEmpty()) {
                tagNames = new HashSet<>(historyViewModel.getSelectedFilter().getTags());
            }
        }
        // The search argument is "", so the export does not apply the list's current search text.
        LoggedStatistics statistics = statisticsManager.getStatistics(
                historyViewModel.getCurrentInterval(),
                typeIds,
                tagNames,
                ""
        );
        // Untracked time is the range's duration minus the logged duration; a range of 100 with 70
        // logged appends an untracked row of 30 after the logged rows.
        if (historyViewModel.isShowUnlogged()) {
            TypeDuration untracked = new TypeDuration();
            untracked.setUnlogged(true);
            untracked.setDuration(
                historyViewModel.getCurrentInterval().getDuration() - statistics.getDuration()
            );
            statistics.getTypeDurations().add(untracked);
        }

        File zipFile = null;
        try {
            // Export options are read from preferences on every export and pushed into the
            // injected ExportManager before any file is written: seconds display, a separate group
            // column, the duration format (default "colon") and the history order (default
            // "desc").
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean seconds = prefs.getBoolean("display_seconds_in_report", false);
            boolean groupInSeparateColumn = prefs.getBoolean("csv_group_in_separate_column", false);

            String durationFormat = prefs.getString("duration_format", "colon");

            exportManager.setCsvGroupInSeparateColumn(groupInSeparateColumn);
            exportManager.setDurationFormat(durationFormat);
            exportManager.setDisplaySeconds(seconds);
            exportManager.setHistoryOrder(prefs.getString("history_order", "desc"));
            
            exportManager.setHeaderNamesMap(buildHeaderNamesMap());

            // HTML export loads its template from raw resources first. An IOException is only
            // logged, which leaves zipFile null, so the user gets the warning at the end.
            if (format == 0) {
                zipFile = exportManager.exportCSV(statistics, null, getActivity().getFilesDir());
            } else if (format == 1) {
                exportManager.setTemplateHtml(FileUtils.readTextFile(getResources().openRawResource(R.raw.html_template)));
                zipFile = exportManager.exportHtml(statistics, getActivity().getFilesDir());
            }
        } catch (IOException e) {
            LOG.error("Error creating csv file: {}", e.getMessage());
        }
        // exportType 0 sends the file with ACTION_SEND and 1 opens it with ACTION_VIEW through a
        // chooser; any other value does nothing. Both hand out a content URI from the FileProvider
        // authority packageName + ".provider", which has to match a provider declared by the app.
        if (zipFile != null) {
            if (exportType == 0) {
                Intent sharingIntent = new Intent();
                if (format == 0) {
                    sharingIntent.setType("text/csv");
                } else {
                    sharingIntent.setType("text/html");
                }
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "timetrack.io report");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "See attachment");
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".provider",
                        zipFile
                ));

                try {
                    startActivity(sharingIntent);
                } catch (ActivityNotFoundException e) {
                    showWarning("You have no app for 'Send' action. Report is saved in file storage root");
                }
            } else if (exportType == 1) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri photoUri = FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".provider",
                        zipFile
                );
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);

                if (format == 0) {
                    intent.setDataAndType(photoUri, "text/csv");
                } else {
                    intent.setDataAndType(photoUri, "text/html");
                }
                // The read grant lets the app chosen in the chooser open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.report_view_header)));
                } catch (ActivityNotFoundException e) {
                    showWarning("You have no app for 'View' action. Report is saved in file storage root");
                }
            }
        } else {
            showWarning("Cannot create report. Check application has storage permission");
        }
    }

    private void exportOrShowAccess(int exportType) {
        // Below API 33, WRITE_EXTERNAL_STORAGE is requested before exporting. The file goes to
        // internal storage, so a denial is logged and the export still runs. From API 33 on, the
        // export runs directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Granted or denied, every path ends in export; the static helpers give the anonymous
            // listener access to this fragment's private export and format. The rationale callback
            // continues the request instead of stopping it.
            Dexter.withActivity(getActivity()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(
                    new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            exportFor(HistoryFragment.this, exportType, getFormat(HistoryFragment.this));
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            LOG.debug("DENIED");
                            exportFor(HistoryFragment.this, exportType, getFormat(HistoryFragment.this));
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    }
            ).check();
        } else {
            export(exportType, this.format);
        }
    }

    /**
     * Static accessor for the chosen format, used from the permission listener.
     */
    public static int getFormat(HistoryFragment historyFragment) {
        return historyFragment.format;
    }

    /**
     * Static bridge into the private export, used from the permission listener.
     */
    public static void exportFor(HistoryFragment historyFragment, int exportType, int format) {
        historyFragment.export(exportType, format);
    }

    private String formatWeekViewSubtitle(String text) {
        // Null becomes "", runs of whitespace including line breaks collapse to single spaces with
        // the ends trimmed, and text longer than 120 characters is cut to 120 ending in "...".
        // Example: "  Call\n\nback  " becomes "Call back".
        String safe = StringUtils.defaultString(text);
        String trimmed = StringUtils.normalizeSpace(safe);
        return StringUtils.abbreviate(trimmed, 120);
    }

    private SpannableString generateCenterSpannableText(String type, String duration) {
        SpannableString spannableString = new SpannableString(type + "\n" + duration);
        // The first span covers the type name at 1.2x and the second runs from the line break to
        // the end at 1.5x. Example: "Work" and "2:00" form a 9-character string, spans 0–4 and
        // 4–9.
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, type.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), type.length(), spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Uses the device's default time zone, so WeekView bounds and event times are in local time.
     */
    private static Calendar calendarOf(long timeInMillis) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMillis);

        return calendar;
    }

    private int getColor(Set<Long> typeId) {
        // A set containing the untracked type id is drawn in the untracked colour regardless of
        // any other ids. Otherwise the colours of the types still found are passed to
        // ColorUtils.average together with the size of the whole set.
        if (typeId.contains(Type.untrackedType().getId())) {
            return getUntrackedColor();
        }

        List<Integer> colors = new ArrayList<>();
        for (Long id : typeId) {
            Type type = typeManager.findById(id);
            if (type != null) {
                colors.add(type.getColor());
            }
        }

        return ColorUtils.average(colors, typeId.size());
    }

    private void initRangeView() {
        // Placeholder text until the first onModelChange replaces both fields.
        rangeTypeTextView.setText(historyViewModel.getCurrentInterval().toString());

        timeTrackedTextView.setText(R.string.time_tracked_prefix);
    }

    private void setupTotalView() {
        RecyclerView.LayoutManager mLayoutManager = new SmoothScrollLinearLayoutManager(getActivity());
        recyclerTotalView.setLayoutManager(mLayoutManager);
        totalAdapter = new FlexibleAdapter<>(new ArrayList<>());
        // Item clicks return false; the fragment itself is added as a second adapter listener
        // below.
        totalAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            return false;
        });

        recyclerTotalView.setAdapter(totalAdapter);
        recyclerTotalView.setHasFixedSize(true); // Size of RV will not change
        totalAdapter.addListener(this);
        recyclerTotalView.setItemAnimator(new DefaultItemAnimator());
    }

    private void showListPiePopup(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);

        // When ContextUtils' build check is true, a menu without the block item is inflated.
        if (ContextUtils.isHuaweiBuild()) {
            popup.getMenuInflater().inflate(R.menu.history_view_type_without_block, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.history_view_type, popup.getMenu());
        }
        // PopupMenu hides item icons unless setOptionalIconsVisible is called on its MenuBuilder,
        // hence the cast.
        if (popup.getMenu() instanceof MenuBuilder) {
            MenuBuilder menuBuilder = (MenuBuilder) popup.getMenu();
            menuBuilder.setOptionalIconsVisible(true);
        }

        applyMenuItemColors(popup.getMenu());

        // Each item only tells the view model which view type to use; the panels and the type icon
        // change in onModelChange. Unknown ids return false.
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.history_view_type_list:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.LIST);
                    return true;
                case R.id.history_view_type_pie:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.PIE);
                    return true;
                case R.id.history_view_type_calendar:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.CALENDAR);
                    return true;
                case R.id.history_view_type_scatter:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.DAILY_ENTRY);
                    return true;
                case R.id.history_view_type_daily_total:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.DAILY_TOTAL);
                    return true;
                case R.id.history_view_type_total:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.TOTAL);
                    return true;
                case R.id.history_view_type_block:
                    historyViewModel.changeToViewType(HistoryViewModel.ViewType.BLOCK);
                    return true;
            }
            return false;
        });

        popup.show();
    }

    /**
     * Group 1 holds fixed actions with item ids 0 export, 1 edit filter and 2 clear filter; group
     * 2 holds one item per saved report with its id as the item id, and the click handler tells
     * them apart by group. Group dividers exist from API 28 (P) on.
     */
    private void showFiltersPopup(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor, Gravity.END);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            popup.getMenu().setGroupDividerEnabled(true);
        }

        MenuItem menuItem = popup.getMenu().add(1, 0, 0, R.string.history_filter_export);
        menuItem.setIcon(R.drawable.ic_download);

        // Under ContextUtils' build check only the export item is offered: no filter editing,
        // clearing or saved reports.
        if (!ContextUtils.isHuaweiBuild()) {
            MenuItem menuItem2 = popup.getMenu().add(1, 1, 0, R.string.report_filter_edit_filter);
            menuItem2.setIcon(R.drawable.ic_settings_grey600_24dp);

            // Clearing is offered only while a filter is selected.
            if (historyViewModel.getSelectedFilter() != null) {
                MenuItem menuItem3 = popup.getMenu().add(1, 2, 0, R.string.button_cancel);
                menuItem3.setIcon(R.drawable.ic_close_grey600_24dp);
            }
        }

        if (popup.getMenu() instanceof MenuBuilder) {
            MenuBuilder menuBuilder = (MenuBuilder) popup.getMenu();
            menuBuilder.setOptionalIconsVisible(true);
        }

        applyMenuItemColors(popup.getMenu());

        if (!ContextUtils.isHuaweiBuild()) {
            List<Report> reports = historyViewModel.geFilters();

            for (Report note : reports) {
                // The report id is narrowed with intValue() to become the menu item id, and that
                // int is what selectFilter receives on click.
                popup.getMenu().add(2, Long.valueOf(note.getId()).intValue(), 0, note.getName());
            }
        }

        popup.setOnMenuItemClickListener(item -> {
            if (item.getGroupId() == 1) {
                if (item.getItemId() == 0) {
                    showExport();
                } else if (item.getItemId() == 1) {
                    // Filter editing is open to premium users, and to others while fewer than two
                    // reports exist; with one saved report a non-premium user reaches the editor,
                    // with two they get the premium message.
                    if (userManager.hasPremiumFunctionality() || reportManager.findAll().size() < 2) {
                        startActivity(new Intent(getActivity(), EditReportFilterActivity.class)
                                .putExtra("history", true));
                    } else {
                        showPremiumMessage("edit_filter", getActivity());
                    }
                } else if (item.getItemId() == 2) {
                    // Clearing selects id 0, the no-filter value, and reloads explicitly.
                    historyViewModel.selectFilter(0L);
                    historyViewModel.load();
                }
            }
            if (item.getGroupId() == 2) {
                historyViewModel.selectFilter(item.getItemId());
            }
            return true;
        });

        popup.show();
    }

    /**
     * First step of export: pick a format, then selectFormat asks whether to share or view, and
     * exportOrShowAccess writes the file. The chosen index goes into the format field because the
     * later steps read it from there.
     */
    public void showExport() {
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.report_view_header)
                .setItems(R.array.export_report_array, (dialog, which) -> {
                    format = which;
                    selectFormat(which);
                    dialog.dismiss();
                })
                .show();
    }

    private void showDayWeekMonthPopup(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        popup.getMenuInflater().inflate(R.menu.history_switch, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.history_day: {
                    // The day, week, month and year items become interval types 1, 2, 3 and 4.
                    historyViewModel.changeToInteralType(1);
                    return true;
                }
                case R.id.history_week: {
                    historyViewModel.changeToInteralType(2);
                    return true;
                }
                case R.id.history_month: {
                    historyViewModel.changeToInteralType(3);
                    return true;
                }
                case R.id.history_year: {
                    historyViewModel.changeToInteralType(4);
                    return true;
                }
            }
            return false;
        });

        popup.show();
    }

    private void onDeleteIntervalClick(Long intervalId) {
        // Deletion happens only after the confirm button; nothing is shown when the view model no
        // longer has the interval or the fragment is detached.
        ActivityLogInterval interval = historyViewModel.findIntervalById(intervalId);
        if (interval != null && getActivity() != null) {
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
            alertDialogBuilder.setTitle(R.string.history_delete_interval_title);
            alertDialogBuilder.setMessage(R.string.delete_interval_warning);
            alertDialogBuilder.setPositiveButton(R.string.button_delete, (dialog, which) -> {
                EventUtils.trackEvent("delete_interval_event", "application");
                historyViewModel.remove(interval);
            });
            alertDialogBuilder.setNegativeButton(R.string.button_cancel, null);
            alertDialogBuilder.show();
        }
    }

    private void onEditIntervalClick(Long intervalId) {
        ActivityLogInterval interval = historyViewModel.findIntervalById(intervalId);
        if (interval != null && getActivity() != null) {
            // Request code 2 ties the result to onActivityResult, which passes the edited interval
            // back to the view model.
            startActivityForResult(
                    new Intent(getActivity(), EditIntervalActivity.class)
                            .putExtra("EDIT_INTERVAL_FROM_HISTORY", true)
                            .putExtra("interval", interval),
                    2
            );
        }
    }

    private void setupPieChart() {
        if (getActivity() == null) {
            return;
        }
        // The pie is rebuilt from scratch on every call from the view model's current pie data, so
        // it reflects the latest selection and the untracked switch.
        StatisticsManager.RangeStatistics pieChartData = historyViewModel.getPieChartData();
        List<PieEntry> entries = new ArrayList<>();

        String pieViewMode = getActivity() != null
                ? PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pie_view_mode", "grouped")
                : "grouped";

        // "grouped" mode, the default, merges durations through getGroupedStatistics and is sorted
        // largest first; any other mode keeps the per-type list in the order the statistics give.
        List<TypeDuration> typeDurations = "grouped".equals(pieViewMode)
                ? statisticsManager.getGroupedStatistics(pieChartData.getStatistics()).getTypeDurations()
                : pieChartData.getStatistics().getTypeDurations();


        // Sort by descending
        if ("grouped".equals(pieViewMode)) {
            typeDurations.sort((td1, td2) -> Long.compare(td2.getDuration(), td1.getDuration()));
        }

        List<Integer> colors = new ArrayList<>();
        long totalDuration = pieChartData.getStatistics().getDuration();
        List<LegendEntry> typeLegends = new ArrayList<>();

        // Untracked time is counted only when show-unlogged is on; it also enlarges the
        // denominator used to decide slice labels.
        long unloggedDuration = historyViewModel.isShowUnlogged()
            ? (historyViewModel.getCurrentInterval().getDuration() - pieChartData.getStatistics().getDuration())
            : 0;

        int index = 0;
        for (TypeDuration typeDuration : typeDurations) {
            String text = "";

            // A slice is named when it exceeds 5% of logged plus untracked time and either there
            // are fewer than 20 entries or it is large (over 1% of logged time or over 20 × 60).
            // Example with total 10,000 and no untracked time: a 600 slice (6%) is named, a 400
            // slice (4%) is not.
            boolean largeDuration = totalDuration > 0 && (typeDuration.getDuration() * 1.0 / totalDuration > 0.01 || typeDuration.getDuration() > 20 * 60L);
            if ((largeDuration || typeDurations.size() < 20) && (typeDuration.getDuration() / (float) (totalDuration + unloggedDuration)) > 0.05f) {
                text = historyViewModel.getLegendTextName(typeDuration);
            }

            String durationString = "";

            int typeColor = getColor(typeDuration.getTypeIds());
            // Only the first 20 entries get legend text; later ones keep a coloured circle with
            // empty text.
            if (index < 20) {
                durationString = historyViewModel.getLegendText(typeDuration);
            }

            typeLegends.add(new LegendEntry(durationString, Legend.LegendForm.CIRCLE, 10, Float.NaN, null, typeColor));
            entries.add(new PieEntry(typeDuration.getDuration(), text, typeDuration));
            colors.add(typeColor);

            index++;
        }

        // The untracked slice comes last, with the untracked title and its duration in the legend
        // and the title alone on the slice; its TypeDuration is flagged unlogged so the cast in
        // onValueSelected holds.
        if (historyViewModel.isShowUnlogged()) {
            TypeDuration untracked = new TypeDuration();
            untracked.setUnlogged(true);
            untracked.setDuration(unloggedDuration);

            String duration = historyViewModel.getDurationString(unloggedDuration);
            String text = getResources().getString(R.string.untracked_title) + "(" + duration + ")";
            int untrackedColor = getUntrackedColor();
            typeLegends.add(new LegendEntry(text, Legend.LegendForm.CIRCLE, 10, Float.NaN, null, untrackedColor));
            entries.add(new PieEntry(unloggedDuration, getResources().getString(R.string.untracked_title), untracked));
            colors.add(untrackedColor);
        }

        PieDataSet dataset = new PieDataSet(entries, "");
        dataset.setSliceSpace(1f);
        dataset.setSelectionShift(5f);

        dataset.setColors(colors);

        // The fragment is the selection listener, so slice taps reach onValueSelected and taps
        // elsewhere reach onNothingSelected.
        historyPieChart.setOnChartValueSelectedListener(this);
        historyPieChart.setRotationEnabled(false);

        // The "display_data_in_slices" preference, default true, switches slice names and slice
        // values on and off together.
        boolean displayDataInSlices = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("display_data_in_slices", true);
        historyPieChart.setDrawEntryLabels(displayDataInSlices);

        historyPieChart.setHighlightPerTapEnabled(true);

        historyPieChart.getDescription().setEnabled(false);
        historyPieChart.getLegend().setEnabled(true);
        historyPieChart.getLegend().setCustom(typeLegends);
        historyPieChart.getLegend().setWordWrapEnabled(true);
        historyPieChart.getLegend().setTextColor(getLegendColor());

        // Legend text is 12 for fewer than 10 durations and 10 otherwise; the untracked slice is
        // not counted.
        if (typeDurations.size() < 10) {
            historyPieChart.getLegend().setTextSize(12);
        } else {
            historyPieChart.getLegend().setTextSize(10);
        }

        historyPieChart.setHoleRadius(48f);
        historyPieChart.setCenterText(generateCenterSpannableText(historyViewModel.getPieCenterTitle(), historyViewModel.getPieCenterSubtitle()));
        historyPieChart.setCenterTextColor(getLegendColor());
        historyPieChart.setHoleColor(getBackgroundColor());

        PieData data = new PieData(dataset);
        data.setValueTextSize(12f);
        data.setValueTextColor(0xFFFFEEEE);
        data.setValueFormatter(new CustomPercentFormatter(5));
        data.setDrawValues(displayDataInSlices);

        // Slice values are drawn as percentages of the whole pie and then formatted by
        // CustomPercentFormatter.
        historyPieChart.setUsePercentValues(true);

        historyPieChart.setEntryLabelTextSize(13f);
        historyPieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
        historyPieChart.setEntryLabelColor(0xFFFFEEEE);

        historyPieChart.setData(data);
        historyPieChart.invalidate();
    }

    /**
     * Draws view types 3 and 4 as one stacked bar per day: type 4 stacks time partitions, type 3
     * stacks per-type durations.
     */
    private void setupBarChart(HistoryViewModel.DisplayData data) {

        if (getActivity() == null) {
            return;
        }

        // Clears any highlight so a marker left from the previous data is not shown.
        barChart.highlightValues(null);

        List<String> xLabel = new ArrayList<>();

        ArrayList<BarEntry> values = new ArrayList<>();
        List<StatisticsManager.DailyStatistics> input = data.getBarChartData();

        // Fixed colours used only for the sample bars below.
        Integer color = Color.rgb(0x88, 0x69, 0x7B);
        Integer color2 = Color.rgb(0xC7, 0x4A, 0x6C);
        Integer color4 = Color.rgb(0x99, 0x96, 0x47);
        Integer color6 = Color.rgb(0xF3, 0x87, 0x25);
        Integer color7 = Color.rgb(0x00, 0xF3, 0x87);
        Integer color8 = Color.rgb(0x24, 0x5C, 0x95);
        Integer color10 = Color.rgb(0x66, 0x66, 0x66);

        boolean showColorPartition = historyViewModel.getViewType() == 4;

        List<Integer> colors = new ArrayList<>();

        Button upgradePremium = historyDailyView.findViewById(R.id.premium_upgrade_button);
        upgradePremium.setOnClickListener(view -> openPurchasePage("premium_accept", "report_daily"));

        ViewGroup dailyReportPremiumOverlay = historyDailyView.findViewById(R.id.premium_overlay);

        // Without premium the overlay is shown and bars are built from random sample values; there
        // is one bar per input day, labelled by counting back one day at a time from today, so
        // only the bar count follows the real range.
        if (!userManager.hasPremiumFunctionality()) {
            dailyReportPremiumOverlay.setVisibility(View.VISIBLE);
            DayRange day = dateManager.createDayRange(new Date());
            for (int i = 0; i < input.size(); i++) {
                xLabel.add(io.timetrack.timetrackapp.utils.DateUtils.formatDayMonth(day.getFrom()));
                day = (DayRange) day.prev();

                if (showColorPartition) {
                    List<DailyEntryMarkerView.DailyEntryMarkerData> infos = new ArrayList<>();
                    // random() is below 0.5, so each sample segment is under half its multiplier;
                    // random() * 7 stays below 3.5.
                    float[] vals1 = new float[]{random() * 7, random() * 5, random() * 5, random() * 5, random() * 5, random() * 2, random() * 6, random() * 10};
                    colors.add(color);
                    colors.add(color10);
                    colors.add(color2);
                    colors.add(color10);
                    colors.add(color4);
                    colors.add(color10);
                    colors.add(color6);
                    colors.add(color10);
                    for (Integer integer : colors) {
                        infos.add(new DailyEntryMarkerView.DailyEntryMarkerData("Type", io.timetrack.timetrackapp.utils.DateUtils.formatDayMonth(day.getFrom()), integer));
                    }
                    // Sample marker data is serialized with Gson and attached as entry data, the
                    // same form the real bars use, so the marker views read it the same way.
                    values.add(new BarEntry(i, vals1, new Gson().toJson(infos)));
                } else {
                    float[] vals1 = new float[]{random() * 4, random() * 6, random() * 5, random() * 2, random() * 9};
                    colors.add(color);
                    colors.add(color2);
                    colors.add(color4);
                    colors.add(color7);
                    colors.add(color8);

                    List<TypeDurationMarkerView.TypeDurationMarkerData> infos = new ArrayList<>();
                    for (Integer integer : colors) {
                        infos.add(new TypeDurationMarkerView.TypeDurationMarkerData("Type", io.timetrack.timetrackapp.utils.DateUtils.formatDayMonth(day.getFrom()), integer));
                    }
                    values.add(new BarEntry(i, vals1, new Gson().toJson(infos)));
                }
            }
        } else {
            dailyReportPremiumOverlay.setVisibility(View.GONE);

            for (int i = 0; i < input.size(); i++) {
                // With premium there is one BarEntry per DailyStatistics, its x value equal to the
                // list index and its label the formatted day.
                StatisticsManager.DailyStatistics dailyStatistics = input.get(i);
                xLabel.add(dateManager.formatDayMonth(dailyStatistics.getDay()));
                BarEntry element;

                if (showColorPartition) {
                    List<Partition> entries = dailyStatistics.getStatistics().getPartitions();
                    List<DailyEntryMarkerView.DailyEntryMarkerData> markerDataList = new ArrayList<>();

                    // A day without partitions still gets a single zero segment so x positions
                    // stay in step with the labels.
                    if (entries.isEmpty()) {
                        markerDataList.add(new DailyEntryMarkerView.DailyEntryMarkerData("", dateManager.formatDayMonth(dailyStatistics.getDay()), 0));
                        element = new BarEntry(i, new float[] {0f}, new Gson().toJson(markerDataList));
                    } else {

                        float[] innerValues = new float[entries.size()];

                        for (int j = 0; j < entries.size(); j++) {
                            Partition entry = entries.get(j);

                            // Durations are divided by 3600 before drawing, so 5400 becomes 1.5 on
                            // the axis.
                            innerValues[j] = entry.getDuration() / 3600F;

                            String label = io.timetrack.timetrackapp.utils.DateUtils.formatTime(getContext(), entry.getFrom().getTime()) + " - " + io.timetrack.timetrackapp.utils.DateUtils.formatTime(getContext(), entry.getTo().getTime());
                            String legendText = historyViewModel.getLegendText(entry);

                            int typeColor = getColor(entry.getTypeIds());
                            markerDataList.add(new DailyEntryMarkerView.DailyEntryMarkerData(legendText, label, typeColor));
                            // One colour is appended per segment in segment order, passed through
                            // adjustAlpha with 0.8f; the marker data keeps the colour without that
                            // adjustment.
                            colors.add(ColorUtils.adjustAlpha(getColor(entry.getTypeIds()), 0.8f));
                        }

                        element = new BarEntry(i, innerValues, new Gson().toJson(markerDataList));
                    }
                } else {
                    List<TypeDuration> durations = dailyStatistics.getStatistics().getTypeDurations();
                    List<TypeDurationMarkerView.TypeDurationMarkerData> markerDataList = new ArrayList<>();

                    if (durations.size() == 0) {
                        markerDataList.add(new TypeDurationMarkerView.TypeDurationMarkerData("", dateManager.formatDayMonth(dailyStatistics.getDay()), 0));
                        element = new BarEntry(i, new float[] {0f}, new Gson().toJson(markerDataList));
                        // An empty day in per-type mode also adds colour 0 for its zero segment.
                        colors.add(0);
                    } else {

                        float[] innerValues = new float[durations.size()];

                        for (int j = 0; j < durations.size(); j++) {
                            TypeDuration entry = durations.get(j);

                            innerValues[j] = entry.getDuration() / 3600F;

                            String label = dateManager.formatDayMonth(dailyStatistics.getDay());
                            String legendText = historyViewModel.getLegendText(entry);

                            int typeColor = getColor(entry.getTypeIds());
                            markerDataList.add(new TypeDurationMarkerView.TypeDurationMarkerData(legendText, label, typeColor));
                            colors.add(ColorUtils.adjustAlpha(getColor(entry.getTypeIds()), 0.8f));
                        }

                        element = new BarEntry(i, innerValues, new Gson().toJson(markerDataList));
                    }
                }

                values.add(element);
            }
        }

        BarDataSet set;

        set = new BarDataSet(values, null);

        // Highlight alpha is 60, and values are not drawn on the bars; the marker views show the
        // details instead.
        set.setHighLightAlpha(60);
        set.setColors(colors);

        BarData data1 = new BarData(set);
        data1.setDrawValues(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);
        xAxis.setLabelCount(5);
        xAxis.setTextColor(getLegendColor());
        // Label positions match the BarEntry x values because both come from the same loop index.
        xAxis.setValueFormatter(new ReportDailyFragment.DayAxisValueFormatter(xLabel));

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(getLegendColor());
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);

        // In per-type mode the left axis is capped at 24; partition mode leaves the maximum
        // automatic.
        if (!showColorPartition) {
            leftAxis.setAxisMaximum(24f);
        }

        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);

        barChart.getAxisRight().setEnabled(false);

        DecimalValueFormatter formatter = new DecimalValueFormatter();

        Chart<BarData> chart = barChart;
        // The marker view matches the marker data class serialized for that mode:
        // DailyEntryMarkerView for partitions, TypeDurationMarkerView for per-type bars.
        if (showColorPartition) {
            chart.setMarker(new DailyEntryMarkerView(getActivity(), R.layout.view_marker));
        } else {
            chart.setMarker(new TypeDurationMarkerView(getActivity(), R.layout.view_marker_type_duration));
        }

        barChart.getAxisLeft().setValueFormatter(formatter);
        barChart.setData(data1);
        barChart.invalidate();
    }

    private void setupBlockView(HistoryViewModel.DisplayData data) {
        // Block view (type 6): the upgrade button is rebound on each refresh; non-premium users
        // get the overlay over sample data, premium users get the real intervals.
        Button upgradePremium = historyBlockPremiumOverlay.findViewById(R.id.premium_upgrade_button);
        upgradePremium.setOnClickListener(view -> openPurchasePage("premium_accept", "history_block"));

        boolean isPremium = userManager.hasPremiumFunctionality();

        if (!isPremium) {
            historyBlockPremiumOverlay.setVisibility(View.VISIBLE);
            // Show sample data
            blockGridHelper.showSampleData();
        } else {
            historyBlockPremiumOverlay.setVisibility(View.GONE);
            blockGridHelper.updateData(data.getIntervals(), dateManager);
        }
    }

    private float random() {
        // Uniform value in [0, 0.5), used only for the sample bars.
        return ((float) Math.random()) * 0.5f;
    }

    private void selectFormat(int which) {
        // Second export step: the chosen index goes to exportOrShowAccess as the export type (0
        // send, 1 view); the format was already stored by showExport.
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.report_view_header)
                .setItems(R.array.share_report_array, (dialog, viewtype) -> {
                    exportOrShowAccess(viewtype);
                    dialog.dismiss();
                })
                .show();
    }

    private void updateCalendarVisibility() {
        if (bus != null) {
            // True only when the calendar week view, view type 2, is current.
            bus.post(new HistoryCalendarVisibilityChangeEvent(
                    historyViewModel.getViewType() == 2
            ));
        }
    }

    private void setupHistoryViewTypeButton() {
        int viewType = historyViewModel.getViewType();
        // The icon is set only while the fragment is added.
        if (this.isAdded()) {
            historyViewTypeImage.setImageResource(HISTORY_VIEW_TYPE_ICONS[viewType]);
        }
    }

    private void saveHistoryDayViewState() {
        if (historyDayView != null && getActivity() != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            if (sharedPreferences != null) {
                // commit() writes synchronously, so the height is stored before onDestroyView
                // finishes.
                sharedPreferences.edit()
                        .putInt("weekViewHourHeight", historyDayView.getHourHeight())
                        .commit();
            }
        }
    }

    private void updateTotalChart() {

        // Fills the totals panel (view type 5) from the view model's per-type totals.
        boolean isPremium = userManager.hasPremiumFunctionality();

        List<HistoryViewModel.TypeDurationViewModel> totalChartData = historyViewModel.getTotalStatistics();

        // The expand/collapse header is added only when at least one row has children.
        boolean hasTags = false;
        for (HistoryViewModel.TypeDurationViewModel item : totalChartData) {
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                hasTags = true;
                break;
            }
        }

        // count limits rows for non-premium users: rows are added while count goes 2, 1, 0, −1,
        // and the loop breaks after the third, so they see at most three rows under the premium
        // overlay; premium users see every row.
        int count = 2;

        List<AbstractFlexibleItem> flexibleItems = new ArrayList<>();

        if (hasTags) {
            flexibleItems.add(new HistoryTotalHeaderItem(() -> expandCollapse()));
        }

        for (HistoryViewModel.TypeDurationViewModel item : totalChartData) {
            flexibleItems.add(new HistoryTotalItem(item, historyViewModel));
            count--;
            if (!isPremium && count < 0) {
                break;
            }
        }

        Button upgradePremium = premiumBackground.findViewById(R.id.premium_upgrade_button);
        upgradePremium.setOnClickListener(view -> {
            openPurchasePage("premium_accept", "report_daily");
        });

        boolean isPremiumFunctionality = userManager.hasPremiumFunctionality();
        if (!isPremiumFunctionality) {
            premiumBackground.setVisibility(View.VISIBLE);
        } else {
            premiumBackground.setVisibility(View.GONE);
        }

        // The new item list replaces the adapter's data set, and notifyDataSetChanged redraws it.
        totalAdapter.updateDataSet(flexibleItems);
        totalAdapter.notifyDataSetChanged();
    }

    private void setupComposeHistoryList(HistoryViewModel.DisplayData data) {
        // Skipped while detached or before the helper exists. The helper's theme is refreshed on
        // every update; a non-empty query sets the search state with a summary from
        // search_found_label, otherwise the search state is cleared.
        if (getActivity() != null && historyListHelper != null) {
            historyListHelper.refreshTheme();

            String query = historyViewModel.getSearch();
            if (query != null && !query.isEmpty()) {
                String summary = getString(R.string.search_found_label, query);
                historyListHelper.setSearchState(query, summary);
            } else {
                historyListHelper.clearSearch();
            }

            historyListHelper.updateData(data.getIntervals(), typeManager);
        }
    }

}
