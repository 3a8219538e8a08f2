/*
 * Builds the detail screen for one type as a single RecyclerView list. Position 0 shows the type's
 * icon and name, position 1 shows a bar chart of its daily statistics, and each later position
 * shows one child type. All rows are read from the view model each time a row is counted or bound,
 * so its type, statistics and children must be current before the adapter is told to refresh. A
 * sticky header is tied to the first child row, and tapping a child row passes that child's id to
 * the click listener.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;
import io.timetrack.timetrackapp.view.DailyTypeMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TypeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    private final Context context;
    private final TypeDetailsViewModel typesViewModel;

    public interface TypeDetailsClickListener {
        void onTypePress(Long uid);
    }

    private final TypeDetailsClickListener listener;


    public TypeDetailsAdapter(Context context, TypeDetailsClickListener listener, TypeDetailsViewModel typesViewModel) {
        this.context = context;
        this.typesViewModel = typesViewModel;
        this.listener = listener;
        this.setHasStableIds(false);
    }


    @Override
    public long getHeaderId(int position) {
        // Only position 2, the first child row, gets header id 1; the info row, the chart row and
        // every later child return -1, so the header comes from a single row.
        if (position == 2) {
            return 1;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.type_details_row_header, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Nothing is bound here, so the header shows only what the inflated header layout already
     * holds.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These view type numbers must match getItemViewType: 1 is the info row, 2 is the chart
        // row, and any other value (3) gets the child row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.type_details_info, parent, false);
            return new TypeDetailsInfoViewHolder(context, view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.type_details_bar_chart, parent, false);
            return new TypeDetailsBarChartViewHolder(context, view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.types_row, parent, false);
        return new TypeDetailsViewHolder(view);

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These casts depend on getItemViewType mapping the same positions to the same holder
        // classes; if one mapping changes without the other, the cast throws a ClassCastException.
        if (position == 0) {
            ((TypeDetailsInfoViewHolder) holder).setup(typesViewModel.getType());
        } else if (position == 1) {
            ((TypeDetailsBarChartViewHolder) holder).setup(typesViewModel.getStatistics());
        } else {
            // The two fixed rows come first, so child rows are offset by two: position 2 reads
            // child 0 and position 5 reads child 3.
            Type type = typesViewModel.getChildren().get(position - 2);
            ((TypeDetailsViewHolder) holder).setup(type);
        }
    }

    @Override
    public int getItemCount() {
        // Two is added for the info and chart rows. With no children the count is 2, so position 2
        // never exists and no header row is reached.
        return typesViewModel.getChildren().size() + 2;
    }

    public final class TypeDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected RelativeLayout vRoot;
        protected TextView vName;
        protected ImageView vImageView;
        protected TextView vNumberOfChildren;
        /**
         * Set in setup and read in onClick, so a click reports the type most recently bound to
         * this recycled holder.
         */
        protected Long typeId;

        public TypeDetailsViewHolder(View itemView) {
            super(itemView);
            vRoot = (RelativeLayout) itemView.findViewById(R.id.types_row_root);
            vName = (TextView) itemView.findViewById(R.id.types_row_text);
            vImageView = (ImageView) itemView.findViewById(R.id.types_row_image);
            vNumberOfChildren = (TextView) itemView.findViewById(R.id.types_row_number_of_children);

            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            listener.onTypePress(typeId);
        }

        public void setup(Type type) {
            boolean active = !type.isArchived();
            typeId = type.getId();

            vName.setText(type.getName());

            vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type.getImageId(), type.getColor()));

            // Groups show their child count as text. Other types hide the count view with GONE,
            // because a recycled holder may still show a count from a group it displayed earlier.
            if (type instanceof Group) {

                vNumberOfChildren.setText(((Group) type).getChildren().size() + "");
                vNumberOfChildren.setVisibility(View.VISIBLE);
            } else {
                vNumberOfChildren.setVisibility(View.GONE);
            }
        }

    }



    /* BAR CHART */
    public final class TypeDetailsBarChartViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        BarChart barChart;

        public TypeDetailsBarChartViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            barChart = (BarChart) itemView.findViewById(R.id.type_details_bar_chart);
        }

        /**
         * Axis label color follows the theme: the dark text color in dark theme, the normal
         * primary text color otherwise.
         */
        public int getLegendColor() {
            if (ContextUtils.isDarkTheme(context)) {
                return context.getResources().getColor(R.color.primary_text_color_dark);
            } else {
                return context.getResources().getColor(R.color.primary_text_color);
            }
        }

        /**
         * Builds one bar per day. The x value is the day's index in the list, and labels is filled
         * in the same order, so label i names bar i.
         */
        public void setup(List<StatisticsManager.DailyStatistics> dailyStatisticsList) {
            final List<String> labels = new ArrayList<>();
            int i = 0;
            List<BarEntry> entries = new ArrayList<>();
            for (StatisticsManager.DailyStatistics item : dailyStatisticsList) {
                labels.add(DateUtils.formatDayMonth(item.getDay().getFrom()));
                final long min = item.getStatistics().getDuration();
                // The bar height is the duration divided by 3600 in float arithmetic, so 5400
                // gives 1.5. The day object is attached to the entry as its data.
                entries.add(new BarEntry(i++, min / 3600f, item.getDay()));
            }


            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f); // only intervals of 1 day
            xAxis.setLabelCount(3);
            xAxis.setTextColor(getLegendColor());
            // Turns each x index back into that day's label through DayAxisValueFormatter.
            xAxis.setValueFormatter(new DayAxisValueFormatter(labels));

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setLabelCount(3, false);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            // The y axis is pinned to start at zero, and setSpaceTop leaves 15 percent of headroom
            // above the tallest bar.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setTextColor(getLegendColor());

            barChart.setPinchZoom(false);
            barChart.setDrawGridBackground(false);
            barChart.getDescription().setEnabled(false);
            barChart.getLegend().setEnabled(false);
            barChart.getAxisRight().setEnabled(false);

            // The data set has no label; this does not show because the legend is disabled above.
            BarDataSet set = new BarDataSet(entries, null);


            // In black theme the bars use the goal progress background color; every other theme
            // uses light gray.
            if (ContextUtils.isBlackTheme(context)) {
                set.setColor(context.getResources().getColor(R.color.goal_progress_background_black));
            } else {
                set.setColor(Color.LTGRAY);
            }


            BarData data = new BarData(set);
            data.setDrawValues(false);

            // Left axis values are shown with at most one decimal place, so 1.46 becomes "1.5" and
            // 2.0 becomes "2".
            final DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(1);
            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return decimalFormat.format(value);
                }
            };

            barChart.setMarker(new DailyTypeMarkerView(context, R.layout.type_details_marker));

            barChart.getAxisLeft().setValueFormatter(formatter);

            barChart.setData(data);
            // Redraws the chart, since a rebound holder replaces the data of a chart that is
            // already on screen.
            barChart.invalidate();
        }


    }

    class DayAxisValueFormatter implements IAxisValueFormatter {

        private final List<String> values;


        DayAxisValueFormatter(List<String> values) {
            this.values = values;


        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float is truncated to an index, so 2.7 reads label 2. Indices at or beyond the
            // label count get an empty string, so the formatter never reads past the end of the
            // list.
            int valueInt = (int) value;
            if (valueInt < values.size()) {
                return values.get(valueInt);
            }
            return "";
        }
    }

    public final class TypeDetailsInfoViewHolder extends RecyclerView.ViewHolder {
        final Context context;
        ImageView imageView;
        TextView nameView;

        public TypeDetailsInfoViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            imageView = itemView.findViewById(R.id.type_details_image);
            nameView = itemView.findViewById(R.id.type_details_name);
        }

        /**
         * Uses the same image helper as the child rows, so the header icon matches how the type
         * looks in lists.
         */
        public void setup(Type type) {
            imageView.setImageDrawable(ImageUtils.getTypeImage(context, type.getImageId(), type.getColor()));
            nameView.setText(type.getName());
        }
    }

    /**
     * A bare holder for the sticky header view, which binds nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
