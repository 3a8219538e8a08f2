/*
 * Shows a per-day bar chart for a report period, built from results that a ReportDailyViewModel
 * loads in the background. In onCreate the fragment reads its filters (date range, type ids, tags,
 * comment, field id, daily-entry flag) from its arguments and hands them to the view model.
 * onCreateView wires the views and starts the first load, and each finished load calls
 * onModelChange, which rebuilds the chart. Users without premium functionality see random sample
 * bars under an overlay with a purchase button. License changes arrive over the event bus, which
 * is registered in onCreate and released in onDestroy.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.common.util.CollectionUtils;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DecimalValueFormatter;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.LicenseChangeEvent;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.statistics.FieldValue;
import io.timetrack.timetrackapp.core.statistics.Partition;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class ReportDailyFragment extends BaseFragment implements ReportDailyViewModel.Listener {
	@Inject
	TypeManager       typeManager;
	@Inject
	StatisticsManager statisticsManager;
	@Inject
	FieldManager      fieldManager;
	@Inject
	DateManager       dateManager;
	@BindView(2131363236)
	BarChart          barChart;
	@BindView(R.id.stackedChkBox)
	CheckBox          stackedCheckbox;

	/**
	 * Created in onCreate, so onCreateView and every later callback can rely on it being non-null.
	 */
	private ReportDailyViewModel reportDailyViewModel;

	private RelativeLayout premiumBackground;
	private Button         purchaseButton;

	/**
	 * Filter values read from the arguments. When the fragment has no arguments they keep these
	 * defaults, and a field id of 0 selects the hour-based chart.
	 */
	private DateRange dateRange = null;
	private       long[]   typeIds = null;
	private       List<String> tags = null;
	private       boolean  dailyEntry = false;
	private       String   comment;
	private       long     fieldId;

	@Override
	public int getTitle() {
		return R.string.time_per_day;
	}

	/**
	 * Returns a value in [0, 0.5) used to size sample bars; for example, random() * 10 is always
	 * under 5.
	 */
	private float random() {
		return (float) Math.random() * 0.5F;
	}

	/**
	 * The untracked type wins over any other id in the set. Otherwise each channel is averaged
	 * separately over the types.
	 */
	private int getColor(Set<Long> typeIds) {
		if (typeIds.contains(Type.untrackedType().getId())) {
			return getUntrackedColor();
		} else {
			List<Integer> colors = new ArrayList<>();
			for (long typeId : typeIds) {
				colors.add(typeManager.findById(typeId).getColor());
			}
			return ColorUtils.average(colors, typeIds.size());
		}
	}

	/**
	 * Turns the view model's latest daily statistics into one stacked bar per day. Segments and
	 * barColors are appended in the same order, one color per segment, because the data set
	 * matches colors to segments by their running position. A day with no data gets a single zero
	 * segment and one light-gray color so that this alignment holds.
	 */
	private void setupBarChart() {
		List<String> lables = new ArrayList<>();

		ArrayList<BarEntry> values = new ArrayList<>();
		List<StatisticsManager.DailyStatistics> dailyStatisticsList = reportDailyViewModel.getBarChartData();
		// Reverses the view model's list in place, so the bars run in the opposite order to the
		// one the statistics manager returned. The labels and x positions below follow the
		// reversed order.
		Collections.reverse(dailyStatisticsList);
		List<Integer> barColors = new ArrayList<>();
		if (userManager.hasPremiumFunctionality()) {
			// X position of the next bar; it is also the index into lables that
			// DayAxisValueFormatter reads.
			int i = 0;
			for (StatisticsManager.DailyStatistics dailyStatistics : dailyStatisticsList) {
				lables.add(dateManager.formatDayMonth(dailyStatistics.getDay()));
				// Three modes: the partitions of each day when dailyEntry is set, the values of
				// the chosen field when fieldId is positive, and otherwise time per type group.
				if (dailyEntry) {
					List<Partition> data = dailyStatistics.getStatistics().getPartitions();

					if (CollectionUtils.isEmpty(data)) {
						BarEntry entry = new BarEntry(i, new float[]{0F},
								dateManager.formatDayMonth(dailyStatistics.getDay()));
						values.add(entry);
						barColors.add(Color.LTGRAY);
					} else {
						float[] stackedValues = new float[data.size()];
						int j = 0;
						for (Partition partition : data) {
							// Durations are divided by 3600 before plotting, so a duration of 5400
							// becomes a segment 1.5 high.
							stackedValues[j] = (float) partition.getDuration() / 3600F;
							// The segment's color comes from getColor over all the type ids in the
							// partition.
							barColors.add(getColor(partition.getTypeIds()));

							j++;
						}
						BarEntry entry = new BarEntry(i, stackedValues,
								dateManager.formatDayMonth(dailyStatistics.getDay()));
						values.add(entry);
					}
				} else {
					if (fieldId > 0) {
						List<FieldValue> data = dailyStatistics.getStatistics().getFieldValues();
						if (data.isEmpty()) {
							values.add(new BarEntry(i, new float[]{0F}, dailyStatistics.getDay().toString()));
							barColors.add(Color.LTGRAY);
						} else {
							float[] stackedValues = new float[data.size()];
							int j = 0;
							for (FieldValue fieldValue : data) {
								// Field values are plotted unscaled, which is why the 24 axis cap
								// below is skipped in this mode.
								stackedValues[j] = (float) fieldValue.getValue();

								// A field value carries a single type id, so its segment takes
								// that type's color.
								barColors.add(getColor(Collections.singleton(fieldValue.getTypeId())));

								j++;
							}
							BarEntry entry = new BarEntry(i, stackedValues, dailyStatistics.getDay().toString());
							values.add(entry);
						}
					} else { // wie immer time
						List<TypeDuration> data = dailyStatistics.getStatistics().getTypeDurations();
						if (data.isEmpty()) {
							values.add(new BarEntry(i, new float[]{0F}, dailyStatistics.getDay().toString()));
							barColors.add(Color.LTGRAY);
						} else {
							float[] stackedValues = new float[data.size()];
							int j = 0;
							for (TypeDuration typeDuration : data) {
								stackedValues[j] = (float) typeDuration.getDuration() / 3600F;

								barColors.add(getColor(typeDuration.getTypeIds()));
								j++;
							}
							BarEntry entry = new BarEntry(i, stackedValues,
									dateManager.formatDayMonth(dailyStatistics.getDay()));
							values.add(entry);
						}
					}
				}
				i++;
			}
		} else { // random sample data shown behind the premium overlay
			// Sample data has one bar per entry in the real list, so the day count matches. Labels
			// count back one day at a time from today.
			premiumBackground.setVisibility(View.VISIBLE);
			DayRange dr = dateManager.createDayRange(new Date());
			for (int i = 0; i < dailyStatisticsList.size(); i++) {
				lables.add(DateUtils.formatDayMonth(dr.getFrom()));
				dr = (DayRange)dr.prev();
				if (dailyEntry) {
					// Eight random segments, each with a fixed color; the other branch uses five.
					float[] data = new float[]{random() * 7, random() * 5, random() * 5, random() * 5, random() * 5,
							random() * 2, random() * 6, random() * 10};
					barColors.add(-7837317);
					barColors.add(-10066330);
					barColors.add(-3716500);
					barColors.add(-10066330);
					barColors.add(-6711737);
					barColors.add(-10066330);
					barColors.add(-817371);
					barColors.add(-10066330);

					BarEntry entry = new BarEntry(i, data, dr.getFrom().toString());
					values.add(entry);
				} else {
					float[] data = new float[]{random() * 4, random() * 6, random() * 5, random() * 2,
							random() * 9};
					barColors.add(-7837317);
					barColors.add(-3716500);
					barColors.add(-26218);
					barColors.add(-16714873);
					barColors.add(-14394219);
					BarEntry entry = new BarEntry(i, data, dr.getFrom().toString());
					values.add(entry);
				}
			}
		}

		// A null label is passed because the legend is disabled below.
		BarDataSet set1 = new BarDataSet(values, null);
		set1.setColors(barColors);

		IBarDataSet dataSet = set1;
		BarData data = new BarData(dataSet);
		data.setDrawValues(false);
		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// Granularity 1 keeps axis ticks on whole x values, which DayAxisValueFormatter truncates
		// to an index into lables.
		xAxis.setGranularity(1F);
		xAxis.setLabelCount(3);
		xAxis.setTextColor(getLegendColor());

		xAxis.setValueFormatter(new DayAxisValueFormatter(lables));

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setLabelCount(3, false);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setTextColor(getLegendColor());
		leftAxis.setAxisMinimum(0F);
		// Only plain time mode caps the axis at 24, since its bars are hour totals for a day;
		// daily-entry and field charts scale with their data.
		if (!dailyEntry && fieldId == 0L) {
			leftAxis.setAxisMaximum(24F);
		}

		barChart.getLegend().setEnabled(false);
		barChart.getDescription().setEnabled(false);
		barChart.getAxisRight().setEnabled(false);
		DecimalValueFormatter formatter = new DecimalValueFormatter();
		barChart.getAxisLeft().setValueFormatter(formatter);

		barChart.setData(data);
		barChart.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Matched by the unregister in onDestroy, so onLicenseChanged can be called at any time in
		// between.
		bus.register(this);
		if (getArguments() != null) {
			dateRange = (DateRange) getArguments().getSerializable("date_range");
			typeIds = getArguments().getLongArray("type_ids");
			tags = getArguments().getStringArrayList("tags");
			dailyEntry = getArguments().getBoolean("daily_entry");
			comment = getArguments().getString("comment");
			fieldId = getArguments().getLong("field_id");
		}
		// The view model calls back into this fragment through onModelChange when a load
		// completes.
		reportDailyViewModel = new ReportDailyViewModel(statisticsManager, fieldManager, userManager, dateRange, typeIds,
				tags, comment, fieldId, dailyEntry, this);

	}

	@Override
	public void onDestroy() {
		bus.unregister(this);
		super.onDestroy();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_report_daily, container, false);

		barChart = root.findViewById(R.id.report_daily_barChart);

		stackedCheckbox = root.findViewById(R.id.stackedChkBox);
		// The checkbox starts from the saved setting. Toggling it stores the new value through the
		// view model and then reloads the data.
		stackedCheckbox.setChecked(reportDailyViewModel.isStacked());
		stackedCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			reportDailyViewModel.setStacked(isChecked);
			reportDailyViewModel.loadData();
		});

		purchaseButton = root.findViewById(R.id.purchase_button);
		purchaseButton.setOnClickListener(v -> openPurchasePage("premium_accept", "report_daily"));

		premiumBackground = root.findViewById(R.id.premiumBackground);
		// The overlay follows the current license here; setupBarChart shows it again for
		// non-premium users.
		if (userManager.hasPremiumFunctionality()) {
			premiumBackground.setVisibility(View.GONE);
		} else {
			premiumBackground.setVisibility(View.VISIBLE);
		}
		// The load is asynchronous, so the chart is drawn only later, when onModelChange fires.
		reportDailyViewModel.loadData();
		return root;
	}

	/**
	 * Reloads so the chart switches between real and sample data, then updates the overlay to
	 * match the new license state.
	 */
	@Subscribe
	public void onLicenseChanged(LicenseChangeEvent event) {

		reportDailyViewModel.loadData();
		if (userManager.hasPremiumFunctionality()) {
			premiumBackground.setVisibility(View.GONE);
		} else {
			premiumBackground.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps an x value to its day label, and values outside the list give an empty string. Example
	 * with seven labels: 2.0 maps to lables.get(2), while -1 or 7 map to an empty string.
	 */
	public static class DayAxisValueFormatter extends ValueFormatter {

		private final List<String> labels;

		public DayAxisValueFormatter(List<String> labels) {
			this.labels = labels;
		}

		@Override
		public String getFormattedValue(float value) {
			int index = (int) value;
			if (index >= 0 && index < labels.size()) {
				return labels.get(index);
			}
			return "";
		}
	}

	/**
	 * A load can finish after the fragment is detached or before its view exists. The chart is
	 * therefore rebuilt only when the fragment is added and barChart has been set.
	 */
	@Override
	public void onModelChange(ReportDailyViewModel viewModel) {
		if (isAdded() && barChart != null) {
			setupBarChart();
		}
	}
}
