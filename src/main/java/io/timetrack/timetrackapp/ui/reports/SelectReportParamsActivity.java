/*
 * Collects custom report settings in a serializable SelectReportParamsViewModel and starts
 * ReportActivity with them as extras. Dates come back through onDateChange from a
 * DatePickerFragment. Types and tags come back through onActivityResult from SelectTypesActivity
 * and EditTagsActivity, and the field from a dialog. Each path updates params and then redraws the
 * labels with setupUI. The comment is read from its text box only when state is saved or the
 * report opens, and params survives recreation through the saved state.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.DatePickerFragment;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A report over a custom period: the user picks the first and last day, types, tags, a field and
 * a comment filter, then opens ReportActivity with them.
 */
public class SelectReportParamsActivity extends BaseActivity implements DatePickerFragment.DatePickerListener {

    /**
     * Request codes and date picker ids reuse the values 1 and 2, but they never meet: request
     * codes reach onActivityResult and picker ids reach onDateChange.
     */
    private static final int REQUEST_TYPES = 1;
    private static final int REQUEST_TAGS = 2;
    private static final int DATE_FROM = 1;
    private static final int DATE_TO = 2;

    @Inject
    TypeManager typeManager;
    @Inject
    FieldManager fieldManager;
    @Inject
    DateManager dateManager;

    /**
     * The single source for the labels and the report extras. Views are redrawn from it rather
     * than read back, except for the comment box.
     */
    private SelectReportParamsViewModel params;

    private TextView fromTextView;
    private TextView toTextView;
    private TextView typesTextView;
    private TextView tagsTextView;
    private TextView fieldTextView;
    private EditText commentEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_report_params);
        setupToolbar();
        setTitle(R.string.custom);

        // On recreation the saved settings win. On a first start there is no bundle, so params
        // stays null.
        if (savedInstanceState != null) {
            params = (SelectReportParamsViewModel) savedInstanceState.getSerializable("params");
        }
        if (params == null) {
            // Starts on the current week, all types and tags.
            DateRange week = dateManager.createWeekRange(new Date());
            params = new SelectReportParamsViewModel();
            params.setFrom(week.getFrom());
            params.setTo(week.getTo());
            // Empty lists mean no selection, shown as all types and all tags.
            params.setTypeIds(new ArrayList<>());
            params.setTags(new ArrayList<>());
        }

        fromTextView = findViewById(R.id.fromTextView);
        toTextView = findViewById(R.id.toTextView);
        typesTextView = findViewById(R.id.typesTextView);
        tagsTextView = findViewById(R.id.tagsTextView);
        fieldTextView = findViewById(R.id.fieldTextView);
        commentEditText = findViewById(R.id.commentEditText);

        fromTextView.setOnClickListener(v -> showDatePicker(DATE_FROM, params.getFrom()));
        toTextView.setOnClickListener(v -> showDatePicker(DATE_TO, params.getTo()));
        typesTextView.setOnClickListener(v -> showTypes());
        // The current tags go along under "tags", and the edited list returns in onActivityResult
        // under REQUEST_TAGS.
        tagsTextView.setOnClickListener(v -> startActivityForResult(new Intent(this, EditTagsActivity.class)
                .putStringArrayListExtra("tags", new ArrayList<>(params.getTags())), REQUEST_TAGS));
        fieldTextView.setOnClickListener(v -> showFields());
        findViewById(R.id.saveButton).setOnClickListener(v -> openReport());

        setupUI();
    }

    private void setupUI() {
        fromTextView.setText(getString(R.string.csv_from) + ": " + DateUtils.formatWithOptionalYear(params.getFrom()));
        toTextView.setText(getString(R.string.csv_to) + ": " + DateUtils.formatWithOptionalYear(params.getTo()));
        if (params.getTypeIds().isEmpty()) {
            typesTextView.setText(R.string.all_types);
        } else {
            // The label shows only how many types are chosen, through a format string that takes
            // the count.
            typesTextView.setText(getString(R.string.report_selected_types, params.getTypeIds().size()));
        }
        if (params.getTags().isEmpty()) {
            tagsTextView.setText(R.string.all_tags);
        } else {
            tagsTextView.setText(getString(R.string.report_selected_tags, params.getTags().size()));
        }
        fieldTextView.setText(params.getField() != null ? params.getField().getName() : getString(R.string.no_field));
    }

    private void showDatePicker(int id, Date date) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle arguments = new Bundle();
        // onDateChange compares this id with DATE_FROM to know which end of the range to set.
        arguments.putInt("id", id);
        // The current date is passed as epoch milliseconds.
        arguments.putLong("date", date.getTime());
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "date_picker");
    }

    @Override
    public void onDateChange(int id, Date date) {
        // Any id other than DATE_FROM sets the end. The two dates are not checked against each
        // other here, because openReport orders them.
        if (id == DATE_FROM) {
            params.setFrom(date);
        } else {
            params.setTo(date);
        }
        setupUI();
    }

    private void showTypes() {
        // The boxed ids are unpacked into the primitive array the extra takes. An empty selection
        // sends an empty array.
        long[] typeIds = new long[params.getTypeIds().size()];
        for (int i = 0; i < typeIds.length; i++) {
            typeIds[i] = params.getTypeIds().get(i);
        }
        startActivityForResult(new Intent(this, SelectTypesActivity.class).putExtra("type_ids", typeIds), REQUEST_TYPES);
    }

    /**
     * The first entry takes the field away, which makes the report period-based again.
     */
    private void showFields() {
        List<Field> fields = fieldManager.findAll();
        // Slot 0 holds the no-field entry, so each field sits one place later than in the fields
        // list.
        String[] names = new String[fields.size() + 1];
        names[0] = getString(R.string.no_field);
        for (int i = 0; i < fields.size(); i++) {
            names[i + 1] = fields.get(i).getName();
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.select_one)
                .setItems(names, (dialog, which) -> {
                    // Tapping entry 2 selects fields.get(1). Tapping entry 0 clears the field.
                    Field field = which == 0 ? null : fields.get(which - 1);
                    params.setField(field);
                    // Id 0 stands for no field, and ReportListFragment treats only ids above 0 as
                    // a field report.
                    params.setFieldId(field != null ? field.getId() : 0);
                    params.setFieldBased(field != null);
                    setupUI();
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled screen, or a result without data, leaves the current selection untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TYPES) {
            List<Long> typeIds = new ArrayList<>();
            long[] ids = data.getLongArrayExtra("type_ids");
            // A missing array clears the selection, which then means all types.
            if (ids != null) {
                for (long id : ids) {
                    typeIds.add(id);
                }
            }
            params.setTypeIds(typeIds);
        } else if (requestCode == REQUEST_TAGS) {
            ArrayList<String> tags = data.getStringArrayListExtra("tags");
            params.setTags(tags != null ? tags : new ArrayList<>());
        }
        setupUI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The comment box is copied into params here because params is the only state this
        // activity saves itself.
        params.setComment(commentEditText.getText().toString());
        outState.putSerializable("params", params);
    }

    /**
     * The range runs from the start of the first day to the end of the last, in either order.
     */
    private void openReport() {
        // Field reports need premium plus, as saved field filters do.
        if (params.isFieldBased() && !isPremiumPlus()) {
            showPremiumMessage("field_report");
            return;
        }
        // Read again here, because the box may have changed since the last save.
        params.setComment(commentEditText.getText().toString());
        // When the end comes before the start, the two swap. Equal dates give the same day for
        // both.
        Date first = params.getFrom().before(params.getTo()) ? params.getFrom() : params.getTo();
        Date last = params.getFrom().before(params.getTo()) ? params.getTo() : params.getFrom();
        // The range starts where the first day's range starts and ends where the last day's range
        // ends, so both picked days are included whole.
        DateRange range = new DateRange(dateManager.createDayRange(first).getFrom(), dateManager.createDayRange(last).getTo());

        // No type selection means every type, which ReportActivity gets as null.
        long[] typeIds = null;
        if (!params.getTypeIds().isEmpty()) {
            typeIds = new long[params.getTypeIds().size()];
            for (int i = 0; i < typeIds.length; i++) {
                typeIds[i] = params.getTypeIds().get(i);
            }
        }
        // Tags always go as a list, empty when none are chosen, while type_ids is null for no
        // selection. field_id is 0 when there is no field.
        startActivity(new Intent(this, ReportActivity.class)
                .putExtra("date_range", range)
                .putExtra("type_ids", typeIds)
                .putStringArrayListExtra("tags", new ArrayList<>(params.getTags()))
                .putExtra("comment", params.getComment())
                .putExtra("field_id", params.getFieldId()));
    }
}
