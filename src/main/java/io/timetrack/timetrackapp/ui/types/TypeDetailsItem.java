/*
 * Header row of the flexible list that summarizes a type's tracked time over a period. It shows
 * total, average per day and average per activity, each with its percentage change against an
 * earlier period, above a bar chart with one bar per day. The owner supplies the two lists of
 * daily statistics, a decorator and a listener through setters. bindViewHolder applies the
 * decorator and passes the current list to the holder's setup, or only sets the chart's no-data
 * text when that list is null. setup reduces both lists with calculateStats, formats the figures,
 * compares them with changeText and rebuilds the chart from the current list.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DecimalValueFormatter;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.view.DailyTypeMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Triple;

public class TypeDetailsItem extends AbstractHeaderItem<TypeDetailsItem.TypeDetailsViewHolder> {

  /**
   * Receives history button presses; setup wires the button to it, so it must be set whenever
   * there is data to bind.
   */
  private TypeDetailsItemListener listener;
  private Type type;
  private List<StatisticsManager.DailyStatistics> dailyStatisticsList;
  /**
   * Earlier period used only for the change figures; setup runs calculateStats on it, so it must
   * be non-null whenever dailyStatisticsList is.
   */
  private List<StatisticsManager.DailyStatistics> prevDailyStatisticsList;
  private RecyclerViewDecorator decorator;

  @Override
  public int getLayoutRes() {
    return R.layout.item_type_details;
  }

  @Override
  public TypeDetailsViewHolder createViewHolder(
          View view, FlexibleAdapter<IFlexible> adapter) {
    return new TypeDetailsViewHolder(view, adapter);
  }

  @Override
  public void bindViewHolder(
          FlexibleAdapter adapter,
          TypeDetailsViewHolder holder,
          int position,
          List payloads
  ) {
    Context context = holder.itemView.getContext();

    decorator.decorateWithoutState(holder.itemView);

    if (dailyStatisticsList != null) {
      holder.setup(dailyStatisticsList, context);
    } else {
      // Without a list only the no-data text is set; the summary views and chart data are left
      // untouched.
      holder.barChart.setNoDataText(context.getResources().getString(R.string.config_report_chart_no_data_text));
    }
  }

  @Override
  public boolean equals(Object o) {
    return false;
  }

  public void setListener(TypeDetailsItemListener listener) {
    this.listener = listener;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setDailyStatisticsList(List<StatisticsManager.DailyStatistics> dailyStatisticsList) {
    this.dailyStatisticsList = dailyStatisticsList;
  }

  public void setPrevDailyStatisticsList(List<StatisticsManager.DailyStatistics> prevDailyStatisticsList) {
    this.prevDailyStatisticsList = prevDailyStatisticsList;
  }

  public void setDecorator(RecyclerViewDecorator decorator) {
    this.decorator = decorator;
  }

  class TypeDetailsViewHolder extends FlexibleViewHolder {

    BarChart barChart;
    ImageButton viewHistoryButton;
    TextView averagePerday;
    TextView averagePerActivity;
    TextView total;
    TextView averagePerdayChange;
    TextView averagePerActivityChange;
    TextView totalChange;

    public TypeDetailsViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);
      TypeDetailsItem.this.setDraggable(false);

      barChart = (BarChart) view.findViewById(R.id.bar_chart);
      averagePerActivity = (TextView) view.findViewById(R.id.average_per_activity);
      averagePerday = (TextView) view.findViewById(R.id.average_per_day);
      viewHistoryButton = (ImageButton) view.findViewById(R.id.view_history_button);
      total = (TextView) view.findViewById(R.id.total);
      averagePerActivityChange = (TextView) view.findViewById(R.id.average_per_activity_change);
      averagePerdayChange = (TextView) view.findViewById(R.id.average_per_day_change);
      totalChange = (TextView) view.findViewById(R.id.total_change);
    }

    @Override
    protected void setDragHandleView(@NonNull View dragView) {
      // The handle is shown and registered only when the adapter has handle dragging enabled,
      // otherwise it is hidden.
      if (mAdapter.isHandleDragEnabled()) {
        dragView.setVisibility(View.VISIBLE);
        super.setDragHandleView(dragView);
      } else {
        dragView.setVisibility(View.GONE);
      }
    }

    public void setup(List<StatisticsManager.DailyStatistics> dailyStatisticsList, Context context) {
      Triple<Long, Long, Long> stats = calculateStats(dailyStatisticsList);
      // Both periods go through the same reduction, so days and activities are counted the same
      // way in each.
      Triple<Long, Long, Long> prevStats = calculateStats(prevDailyStatisticsList);

      // The click handler is replaced on each bind and reads listener only when clicked.
      viewHistoryButton.setOnClickListener(view -> listener.onHistoryPress());

      long totalDuration = stats.getFirst();
      long totalDays = stats.getSecond();
      long totalActivities = stats.getThird();

      long prevTotalDuration = prevStats.getFirst();
      long prevTotalDays = prevStats.getSecond();
      long prevTotalActivities = prevStats.getThird();

      // A positive total needs at least one day with positive duration, and calculateStats counts
      // such days, so totalDays is at least one here. Example: totals of 5400, 2 days and 2
      // activities give 2700 per day and 2700 per activity.
      if (totalDuration > 0) {
        float averagePerDayValue = (float) totalDuration * 1f / (float) totalDays;
        float averagePerActivityValue = (float) totalDuration * 1f / (float) totalActivities;

        // The float averages are cast to int before formatting, which drops any fraction.
        averagePerday.setText(DateUtils.hmDuration((int) averagePerDayValue));
        averagePerActivity.setText(DateUtils.hmDuration((int) averagePerActivityValue));
        total.setText(DateUtils.hmDuration((int) totalDuration));

        // Changes are computed only when the earlier period is positive on all three counts;
        // otherwise every change reads +100%, however small the current figures are.
        if (prevTotalDuration > 0 && prevTotalDays > 0 && prevTotalActivities > 0) {
          float prevAveragePerDayValue = (float) prevTotalDuration * 1f / (float) prevTotalDays;
          float prevAveragePerActivityValue = (float) prevTotalDuration * 1f / (float) prevTotalActivities;

          averagePerdayChange.setText(changeText(prevAveragePerDayValue, averagePerDayValue));
          averagePerActivityChange.setText(changeText(prevAveragePerActivityValue, averagePerActivityValue));
          totalChange.setText(changeText((float) prevTotalDuration, (float) totalDuration));
        } else {
          averagePerActivityChange.setText("+100%");
          averagePerdayChange.setText("+100%");
          totalChange.setText("+100%");
        }
      } else {
        // With nothing tracked now, all values read 0:00, and each change is -100% if the earlier
        // period had time, else 0%.
        total.setText("0:00");
        averagePerday.setText("0:00");
        averagePerActivity.setText("0:00");

        if (prevTotalDuration > 0) {
          averagePerActivityChange.setText("-100%");
          averagePerdayChange.setText("-100%");
          totalChange.setText("-100%");
        } else {
          averagePerActivityChange.setText("0%");
          averagePerdayChange.setText("0%");
          totalChange.setText("0%");
        }
      }

      List<String> labels = new ArrayList<>();

      ArrayList<BarEntry> values = new ArrayList<>();
      int i = 0;
      // Bar x positions are list indexes starting at 0 and labels is filled in the same order, so
      // label i belongs to bar i; each entry also carries its day as data.
      for (StatisticsManager.DailyStatistics dailyStatistics : dailyStatisticsList) {
        labels.add(DateUtils.formatDayMonth(dailyStatistics.getDay().getFrom()));

        long duration = dailyStatistics.getStatistics().getDuration();
        // Bar height is the duration divided by 3600, so 5400 gives a bar of 1.5.
        values.add(new BarEntry(i, (float) duration / 3600f, dailyStatistics.getDay()));
        i++;
      }

      XAxis xAxis = barChart.getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawGridLines(false);
      // Granularity 1 keeps axis steps on whole indexes, so labels never fall between two bars.
      xAxis.setGranularity(1f);
      xAxis.setLabelCount(3);

      xAxis.setTextColor(getLegendColor(context));

      xAxis.setValueFormatter(new ReportDailyFragment.DayAxisValueFormatter(labels));

      YAxis leftAxis = barChart.getAxisLeft();
      leftAxis.setLabelCount(3, false);
      leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
      leftAxis.setSpaceTop(15);
      // Starting the axis at 0 keeps bar heights proportional to the durations.
      leftAxis.setAxisMinimum(0f);
      leftAxis.setTextColor(getLegendColor(context));

      barChart.setPinchZoom(false);
      barChart.setDrawGridBackground(false);
      barChart.getDescription().setEnabled(false);
      barChart.getLegend().setEnabled(false);
      barChart.getAxisRight().setEnabled(false);

      BarDataSet set1 = new BarDataSet(values, null);
      // Bar colour follows isBlackTheme, while getLegendColor checks isDarkTheme, so the two
      // choices can differ.
      if (ContextUtils.isBlackTheme(context)) {
        set1.setColor(context.getResources().getColor(R.color.colorGrayXD));
      } else {
        set1.setColor(Color.parseColor("#cccccc"));
      }

      ArrayList<IBarDataSet> dataSets = new ArrayList<>();
      dataSets.add(set1);

      BarData data = new BarData(dataSets);
      data.setDrawValues(false);
      DecimalFormat df = new DecimalFormat();
      df.setMaximumFractionDigits(1);

      DecimalValueFormatter decimalValueFormatter = new DecimalValueFormatter();

      // Each setup installs a new marker and data object, and invalidate redraws the chart with
      // them.
      DailyTypeMarkerView marker = new DailyTypeMarkerView(context, R.layout.marker_view);
      barChart.setMarker(marker);
      barChart.getAxisLeft().setValueFormatter(decimalValueFormatter);
      barChart.setData(data);
      barChart.invalidate();
    }

    public int getLegendColor(Context context) {
      // Text colour for both axes, picked by whether the context uses a dark theme.
      if (ContextUtils.isDarkTheme(context)) {
        return context.getResources().getColor(R.color.colorGrayLegend);
      } else {
        return context.getResources().getColor(R.color.colorDarkFontLegend);
      }
    }

    /**
     * Percentage change from prevValue to newValue with one decimal and a plus sign for growth.
     * Example: 60 to 90 gives 150 - 100 = +50.0%, and 120 to 90 gives -25.0%; a drop to zero or
     * below is -100%, while from a zero base any positive value is +100% and anything else 0%.
     */
    private String changeText(float prevValue, float newValue) {
      String result;
      if (prevValue > 0) {
        if (newValue <= 0) {
          result = "-100%";
        } else {
          float val = ((newValue / prevValue) * 100f) - 100f;
          if (val > 0) {
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            result = String.format("+%.1f%%", val);
          } else {
            result = String.format("%.1f%%", val);
          }
        }
      } else {
        if (newValue <= 0) {
          result = "0%";
        } else {
          result = "+100%";
        }
      }

      return result;
    }

    // Returns total duration, number of days with tracked time and number of distinct activities.
    private Triple<Long, Long, Long> calculateStats(List<StatisticsManager.DailyStatistics> list) {
      // Example: days of 3600 with activities 1 and 2, then 0, then 1800 with activity 1 give
      // (5400, 2, 2); the zero day adds to neither count, and activity 1 is counted once across
      // days.
      long totalDays = 0;
      long totalTime = 0;
      HashSet<Long> activityIds = new HashSet<>();

      for (StatisticsManager.DailyStatistics dailyStatistics : list) {
        long duration = dailyStatistics.getStatistics().getDuration();

        // Intervals are read only on days with positive duration, so activities from other days
        // never enter the set.
        if (duration > 0) {
          List<ActivityLogInterval> intervals = dailyStatistics.getStatistics().getIntervals();
          for (ActivityLogInterval interval : intervals) {
            activityIds.add(interval.getActivityId());
          }
          totalDays++;
        }

        totalTime += duration;
      }

      return new Triple<>(totalTime, totalDays, Long.valueOf(activityIds.size()));
    }
  }

  /**
   * Callback set through setListener and fired by the history button.
   */
  interface TypeDetailsItemListener {
    void onHistoryPress();
  }
}
