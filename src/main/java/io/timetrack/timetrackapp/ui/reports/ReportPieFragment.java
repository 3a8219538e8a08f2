/*
 * Shows a pie chart of how logged time, or the values of one field, splits across activity types
 * for a date range, filtered by types, tags and comment read from the fragment arguments. onCreate
 * turns the arguments and a stored preference into a ReportPieViewModel. onCreateView wires the
 * chart and checkbox and starts loadPieChart, which computes the statistics on the injected
 * executor and posts back through the handler to setupPieChart. setupPieChart rebuilds the whole
 * chart from the view model's cached statistics. It runs again whenever the checkbox toggles or a
 * slice is selected or cleared, because the center text depends on the current selection.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.utils.ColorUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment is its own slice-selection listener, so a tap updates the view model's selection
 * and redraws the chart with new center text.
 */
public class ReportPieFragment extends BaseFragment implements OnChartValueSelectedListener {
    /**
     * Set from outside by ReportPieFragment_MembersInjector; this field and typeManager are also
     * handed to the view model in onCreate.
     */
    @Inject
    protected StatisticsManager reportManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected Executor executor;
    /**
     * Carries work from the executor's thread back to the handler's thread, where the chart views
     * are touched.
     */
    @Inject
    protected Handler handler;
    protected PieChart mChart;
    protected LinearLayout showUnloggedTimeSection;
    protected CheckBox mShowUnloggedTime;
    protected DateRange dateRange;
    /**
     * Type ids from the arguments; these may be group ids, which the view model expands to their
     * leaf types before querying.
     */
    protected Set<Long> typeIds = new HashSet<>();
    protected List<String> tags = new ArrayList<>();
    /**
     * Zero selects duration mode; a positive id switches to field values, which changes slice
     * scaling, hides the untracked option and blanks the center title.
     */
    private long fieldId;
    protected String comment;
    protected ReportPieViewModel reportPieViewModel;
    /**
     * Raised on each load request; a posted result is applied only if no newer load started
     * meanwhile. It is volatile because the handler thread reads it.
     */
    private volatile int loadGeneration = 0;

    public ReportPieFragment() {
    }

    /**
     * Returns center text spannable
     *
     * @param name     the primary text
     * @param duration the secondary text
     * @return spannable
     */
    private SpannableString generateCenterSpannableText(String name, String duration) {
        StringBuilder text = new StringBuilder();
        text.append(name);
        text.append("\n");
        text.append(duration);
        SpannableString s = new SpannableString(text.toString());

        // The first span covers only the name; the second starts at the newline, so the separator
        // and the duration get 1.5x. For "Total" and "2h", characters 0-4 get 1.2x and 5 onward
        // get 1.5x.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, name.length(), 0);
        s.setSpan(new RelativeSizeSpan(1.5f), name.length(), s.length(), 0);
        return s;
    }

    /**
     * A single id returns that type's own color, and an empty set returns 0. Each channel is
     * averaged separately over the types.
     */
    private int getColor(Set<Long> typeIds) {
        List<Integer> colors = new ArrayList<>();
        for (long typeId : typeIds) {
            colors.add(typeManager.findById(typeId).getColor());
        }
        return ColorUtils.average(colors, typeIds.size());
    }

    /**
     * Joins the type names with a comma and space, for example "Work, Study"; each id is expected
     * to resolve to a type because the result is used without a null check.
     */
    private String getName(Set<Long> typeIds) {
        List<String> names = new ArrayList<>();
        for (long typeId : typeIds) {
            Type type = typeManager.findById(typeId);
            names.add(type.getName());
        }
        return StringUtils.join(names, ", ");
    }

    private void loadPieChart() {
        // The generation is captured before the background work so the posted callback can tell
        // whether it is still the latest load.
        int generation = ++loadGeneration;
        executor.execute(() -> {
            // The return value is ignored: the call fills the view model's cache, so setupPieChart
            // on the handler thread reads the result without computing again.
            reportPieViewModel.getPieChartData();
            handler.post(() -> {
                // Drops the result if the fragment has detached or a newer loadPieChart call has
                // started since this one.
                if (!isAttachedToActivity() || generation != loadGeneration) {
                    return;
                }
                setupPieChart();
            });
        });
    }

    private void setupPieChart() {
        // Returns early when the background load has not finished, for example if the checkbox is
        // toggled before data arrives, or when the fragment is detached.
        if (!reportPieViewModel.hasPieChartData() || !isAttachedToActivity()) {
            return;
        }

        StatisticsManager.RangeStatistics pieChartData = reportPieViewModel.getPieChartData();
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<TypeDuration> typeDurations = pieChartData.getStatistics().getTypeDurations();
        final ArrayList<Integer> colors = new ArrayList<>();

        final long duration = pieChartData.getStatistics().getDuration();
        for (TypeDuration typeDuration : typeDurations) {
            String name = "";
            // Only slices above 5% of the total get a label. With a total of 10000, a slice of 400
            // (4%) stays unlabelled and 600 gets its names. The duration > 0 check avoids dividing
            // by zero.
            if (duration > 0 && typeDuration.getDuration() * 1.0 / duration > 0.05) {
                name = getName(typeDuration.getTypeIds());
            }
            // Field mode divides by 100 and duration mode by 3600, so a duration of 5400 becomes a
            // slice value of 1.5. Each entry carries its TypeDuration for onValueSelected.
            if (fieldId > 0) {
                entries.add(new PieEntry(typeDuration.getDuration() / 100.0f, name, typeDuration));
            } else {
                entries.add(new PieEntry(typeDuration.getDuration() / 3600.0f, name, typeDuration));
            }
            // colors is matched to entries by index, so every entry added must add exactly one
            // color in the same order.
            colors.add(getColor(typeDuration.getTypeIds()));
        }

        // Duration mode only: the untracked slice is the range length minus the logged total, e.g.
        // 86400 - 30000 = 56400, which becomes 15.67.
        if (mShowUnloggedTime.isChecked() && fieldId == 0) {
            long unloggedDuration = dateRange.getDuration() - pieChartData.getStatistics().getDuration();
            TypeDuration unloggedTypeDuration = new TypeDuration();
            unloggedTypeDuration.setUnlogged(true);
            unloggedTypeDuration.setDuration(unloggedDuration);
            entries.add(new PieEntry(unloggedDuration / 3600.0f, getResources().getString(R.string.untracked), unloggedTypeDuration));
            colors.add(getUntrackedColor());
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        // Configure chart
        mChart.setRotationEnabled(false);
        mChart.setOnChartValueSelectedListener(this);

        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(true);
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.getLegend().setTextColor(getLegendColor());

        mChart.setHoleRadius(48f);

        // The center text follows the view model's current selection, so a rebuild after
        // pressedOnPie switches between the total and the selected slice.
        mChart.setCenterText(generateCenterSpannableText(reportPieViewModel.getPieCenterTitle(), reportPieViewModel.getPieCenterSubtitle()));

        mChart.getDescription().setEnabled(false);
        mChart.setCenterTextColor(getLegendColor());
        mChart.setHoleColor(getBackgroundColor());

        PieData myPieData = new PieData(dataSet);
        // Slice values are not drawn; slice labels and the legend carry the names.
        myPieData.setDrawValues(false);
        myPieData.setValueTextSize(11f);
        myPieData.setValueTextColor(Color.WHITE);
        mChart.setData(myPieData);
        mChart.invalidate();
    }

    @Override
    public int getTitle() {
        return R.string.title_report_pie;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them the filter fields keep their defaults and dateRange
        // stays null.
        if (this.getArguments() != null) {
            this.dateRange = (DateRange) this.getArguments().getSerializable("date_range");
            long[] typeIdsArray = this.getArguments().getLongArray("type_ids");
            if (typeIdsArray != null) {
                this.typeIds = new HashSet<>();
                for (long typeId : typeIdsArray) {
                    this.typeIds.add(typeId);
                }
            }
            this.tags = this.getArguments().getStringArrayList("tags");
            if (this.tags == null) {
                this.tags = new ArrayList<>();
            }
            this.comment = this.getArguments().getString("comment");
            // Bundle.getLong yields 0 when the key is absent, which means duration mode.
            this.fieldId = this.getArguments().getLong("field_id");
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Any stored mode other than "grouped" turns grouping off; the view model applies grouping
        // only in duration mode.
        String pieViewModePref = preferences.getString("pie_view_mode", "grouped");
        boolean grouped = "grouped".equals(pieViewModePref);

        // One view model per fragment instance, so the cached statistics outlive a recreated view,
        // and a later loadPieChart finds the cache already filled.
        reportPieViewModel = new ReportPieViewModel(getActivity(), reportManager, typeManager);
        reportPieViewModel
                .setDateRange(this.dateRange)
                .setIds(this.typeIds)
                .setTags(new HashSet<>(this.tags))
                .setGrouped(grouped)
                .setComment(this.comment)
                .setFieldId(this.fieldId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_pie, container, false);

        mChart = view.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        // Checkbox to show unlogged time
        mShowUnloggedTime = view.findViewById(R.id.show_unlogged_time);
        // Toggling only rebuilds from the cached statistics; no reload is needed because the
        // untracked slice is derived from the range and the logged total.
        mShowUnloggedTime.setOnCheckedChangeListener((buttonView, isChecked) -> setupPieChart());

        showUnloggedTimeSection = view.findViewById(R.id.show_unlogged_time_section);

        // Field mode has no untracked time, which matches the fieldId == 0 check in setupPieChart.
        if (fieldId > 0) {
            showUnloggedTimeSection.setVisibility(View.GONE);
        }

        loadPieChart();
        return view;
    }

    // PIE
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The data is the TypeDuration attached in setupPieChart, including the synthetic unlogged
        // one.
        TypeDuration typeDuration = (TypeDuration) e.getData();
        reportPieViewModel.pressedOnPie(typeDuration);

        setupPieChart();
    }

    @Override
    public void onNothingSelected() {
        // Clearing the selection returns the center text to the total.
        reportPieViewModel.pressedOnPie(null);

        setupPieChart();
    }
}
