/*
 * Shows one field's header, totals and daily chart, driven by a FieldDetailsViewModel. onCreate
 * builds the model for the id and closes if the field is gone. It then sets up the overlay and
 * buttons and calls load. The model reports back through onStartLoading, which draws the header,
 * and onModelChange, which fills the totals and the chart. onResume reads the field again from
 * FieldManager to redraw the header. The more menu opens EditFieldActivity or confirms a delete
 * that the view model carries out.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DecimalValueFormatter;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.core.statistics.FieldValue;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.reports.ReportDailyFragment;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Screen for one field, named by the "field_id" extra: its kind and types, its totals and a bar
 * chart of its daily values over the last 30 days, with edit, delete and history actions. Without
 * Premium an overlay covers the chart.
 */
public class FieldDetailsActivity extends BaseActivity implements FieldDetailsViewModel.Listener {

    /**
     * These fields are set by FieldDetailsActivity_MembersInjector.
     */
    @Inject
    protected FieldManager fieldManager;
    @Inject
    protected StatisticsManager statisticsManager;
    @Inject
    protected UserManager userManager;
    @Inject
    protected DateManager dateManager;
    @Inject
    protected TypeManager typeManager;

    private FieldDetailsViewModel viewModel;

    /**
     * Reads as 0 when the extra is missing. It is reused by onResume and by the history and edit
     * intents.
     */
    private long fieldId;

    private BarChart barChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.field_details);
        setupToolbar();

        fieldId = getIntent().getLongExtra("field_id", 0);
        // The activity passes itself as the model's listener, so the model's callbacks land in
        // onStartLoading and onModelChange.
        viewModel = new FieldDetailsViewModel(this, fieldId, fieldManager, statisticsManager, dateManager);
        // The field may have been deleted meanwhile, for example by a sync.
        if (viewModel.getField() == null) {
            finish();
            return;
        }

        barChart = findViewById(R.id.barChart);
        View premiumBackground = findViewById(R.id.premiumBackground);
        // With premium functionality the overlay is hidden. Otherwise it stays visible and its
        // button opens the purchase page.
        if (userManager.hasPremiumFunctionality()) {
            premiumBackground.setVisibility(View.GONE);
        } else {
            premiumBackground.setVisibility(View.VISIBLE);
            findViewById(R.id.openPremiumGopurchaseButton).setOnClickListener(
                    view -> openPurchasePage("premium_accept", "field_details"));
        }
        findViewById(R.id.historyButton).setOnClickListener(view -> startActivity(
                new Intent(this, FieldHistoryActivity.class).putExtra("field_id", fieldId)));
        findViewById(R.id.moreButton).setOnClickListener(this::more);

        // load runs last, once barChart has been found, because its callbacks draw into the views.
        viewModel.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, so an edit made in EditFieldActivity shows at once.
        Field field = fieldManager.findById(fieldId);
        // Closes if the field no longer exists, for example after a delete made elsewhere.
        if (field == null) {
            finish();
        } else {
            showHeader(field);
        }
    }

    @Override
    public void onStartLoading() {
        showHeader(viewModel.getField());
    }

    @Override
    public void onModelChange(FieldDetailsViewModel model) {
        ((TextView) findViewById(R.id.total)).setText(model.getTotal());
        ((TextView) findViewById(R.id.averagePerDay)).setText(model.getAveragePerDay());
        ((TextView) findViewById(R.id.averagePerInterval)).setText(model.getAveragePerInterval());
        // Without premium functionality the chart gets an empty list, so no bars are drawn under
        // the overlay while the totals still show.
        setupBarChart(userManager.hasPremiumFunctionality() ? model.getStatistics() : new ArrayList<>());
    }

    /**
     * The name, then the kind of value and the types that give the field a default.
     */
    private void showHeader(Field field) {
        ((TextView) findViewById(R.id.title)).setText(field.getName());
        // The subtitle is the field's description, then " · " and the names of its types.
        // Description D with types Running and Cycling gives "D · Running, Cycling". Types that
        // cannot be found are skipped, and with none left the description stands alone.
        StringBuilder description = new StringBuilder(field.getDescription(this));
        List<String> typeNames = new ArrayList<>();
        for (TypeField typeField : field.getTypeFields()) {
            Type type = typeManager.findById(typeField.getTypeId());
            if (type != null) {
                typeNames.add(type.getName());
            }
        }
        if (!typeNames.isEmpty()) {
            description.append(" · ").append(String.join(", ", typeNames));
        }
        ((TextView) findViewById(R.id.subTitle)).setText(description);
    }

    /**
     * Bar i and label i describe the same day, so the axis formatter can look up labels by the
     * bar's x value. An empty list gives an empty chart.
     */
    private void setupBarChart(List<DailyStatistics> statistics) {
        List<String> labels = new ArrayList<>();
        List<BarEntry> values = new ArrayList<>();
        // One bar a day, the sum of the field's values on that day.
        for (int i = 0; i < statistics.size(); i++) {
            DailyStatistics item = statistics.get(i);
            labels.add(DateUtils.formatDayMonth(item.getDay().getFrom()));
            float sum = 0;
            for (FieldValue value : item.getStatistics().getFieldValues()) {
                sum += value.getValue();
            }
            // Each entry carries the day's text as its data, alongside its index and sum.
            values.add(new BarEntry(i, sum, item.getDay().toString()));
        }
        BarDataSet dataSet = new BarDataSet(values, null);
        // The bar colour follows the theme: one colour for the black theme and the accent colour
        // otherwise.
        dataSet.setColor(ContextUtils.isBlackTheme(this) ? getResources().getColor(R.color.greenDark) : getResources().getColor(R.color.colorAccent));
        BarData data = new BarData(dataSet);
        data.setDrawValues(false);

        int textColor = ContextUtils.getTextColor(this);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole day indices, and about three of them are
        // shown.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);
        xAxis.setTextColor(textColor);
        xAxis.setValueFormatter(new ReportDailyFragment.DayAxisValueFormatter(labels));
        YAxis leftAxis = barChart.getAxisLeft();
        // The left axis starts at zero, leaves 15 percent of space above the tallest bar, and
        // shows about three labels.
        leftAxis.setLabelCount(3, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(textColor);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new DecimalValueFormatter());
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setData(data);
        // Redraws the chart with the new data.
        barChart.invalidate();
    }

    /**
     * The menu has two items, with ids 1 for edit and 2 for delete. Any id other than 1 takes the
     * delete path.
     */
    private void more(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add(0, 1, 1, "Edit");
        popup.getMenu().add(0, 2, 2, R.string.action_delete);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                startActivity(new Intent(this, EditFieldActivity.class).putExtra("field_id", fieldId));
            } else {
                new MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.action_delete)
                        .setMessage("Delete this field and its values?")
                        .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                            // The delete goes through the view model, and the screen then closes.
                            viewModel.deleteApproved();
                            finish();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
            return true;
        });
        popup.show();
    }
}
