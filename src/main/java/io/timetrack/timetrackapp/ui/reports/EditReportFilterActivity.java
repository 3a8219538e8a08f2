/*
 * Edits one report's filter: its name, types, tags, date range, and whether it is based on a
 * period or on a field. onCreate takes the report from saved state, loads it by the intent's
 * report_id, or builds a new one with defaults. Tapping a row opens a dialog, or a child screen
 * under request code 1 for types or 2 for tags. The result changes the in-memory report, and
 * setupUI then redraws every label. Save checks the premium rule and the name, then updates or
 * inserts the report. Both save and delete finish with RESULT_OK.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EditReportFilterActivity extends BaseActivity {

    @BindView(R.id.nameTextView)
    protected EditText nameTextView;
    @BindView(R.id.typesTextView)
    protected TextView typesTextView;
    @BindView(R.id.tagsTextView)
    protected TextView tagsTextView;
    @BindView(R.id.fieldTextView)
    protected TextView fieldTextView;
    @BindView(R.id.rangeTextView)
    protected TextView rangeTextView;
    @BindView(R.id.tagsRow)
    protected View tagsRow;
    @BindView(R.id.typesRow)
    protected View typesRow;
    @BindView(R.id.rangeRow)
    protected View rangeRow;
    @BindView(R.id.fieldRow)
    protected View fieldRow;
    @BindView(R.id.saveButton)
    protected ImageButton saveButton;
    @BindView(R.id.deleteButton)
    protected ImageButton deleteButton;
    @Inject
    ReportManager reportManager;
    @Inject
    FieldManager fieldManager;
    @Inject
    TypeManager typeManager;
    @BindView(R.id.basedOnTextView)
    protected TextView basedOnTextView;
    @BindView(R.id.basedOnLayout)
    protected LinearLayout basedOnLayout;

    /**
     * The report being edited. Every dialog and result writes into it, and nothing reaches
     * reportManager until save or remove runs.
     */
    private Report report;

    private void remove() {
        // Deletion happens only on the positive button. Cancel has a null listener, so it just
        // closes the dialog and leaves the report untouched.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.question_delete)
                .setMessage(R.string.question_delete_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    reportManager.delete(report);
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    private void save() {
        String name = nameTextView.getText().toString();

        // The premium check comes before the name check, so a field-based report without Premium
        // Plus is never saved, whatever its name.
        if (report.isFieldBased() && !isPremiumPlus()) {
            showPremiumMessage("field_report");
            return;
        }

        if (StringUtils.isNotBlank(name)) {
            report.setName(name);

            // An id above zero means the report is already stored and is updated. A new report,
            // with an id of 0 or less, is inserted.
            if (report.getId() > 0) {
                reportManager.update(report);
            } else {
                reportManager.save(report);
            }

            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            showWarning(getString(R.string.name_is_empty));
        }
    }

    /**
     * Rebuilds every label from the report alone. This is why each change calls it again, instead
     * of editing single views.
     */
    private void setupUI() {
        nameTextView.setText(report.getName());

        if (report.isFieldBased()) {
            fieldRow.setVisibility(View.VISIBLE);
            basedOnTextView.setText(R.string.field_based_report);
        } else {
            fieldRow.setVisibility(View.GONE);
            basedOnTextView.setText(R.string.period_based_report);
        }

        if (report.getTypeGuids().size() == 0) {
            typesTextView.setText(R.string.all_types);
        } else {
            // The count goes into a format string resource, for example three selected type GUIDs
            // fill the resource's placeholder with 3.
            typesTextView.setText(String.format(getString(R.string.report_selected_types), report.getTypeGuids().size()));
        }

        if (report.getTags().size() == 0) {
            tagsTextView.setText(R.string.all_tags);
        } else {
            tagsTextView.setText(String.format(getString(R.string.report_selected_tags), report.getTags().size()));
        }

        if (StringUtils.isNotEmpty(report.getFieldGuid())) {
            // The returned field's name is read directly, so the stored GUID is expected to match
            // an existing field.
            Field field = fieldManager.findByGuid(report.getFieldGuid());
            fieldTextView.setText(field.getName());
        } else {
            fieldTextView.setText(getString(R.string.no_field));
        }

        // A report type with no branch here leaves the range label as it was.
        if (report.getType() == Report.ReportType.TODAY) {
            rangeTextView.setText(R.string.today);
        } else if (report.getType() == Report.ReportType.THIS_WEEK) {
            rangeTextView.setText(R.string.this_week);
        } else if (report.getType() == Report.ReportType.THIS_MONTH) {
            rangeTextView.setText(R.string.this_month);
        } else if (report.getType() == Report.ReportType.YESTERDAY) {
            rangeTextView.setText(R.string.yesterday);
        } else if (report.getType() == Report.ReportType.LAST_WEEK) {
            rangeTextView.setText(R.string.last_week);
        } else if (report.getType() == Report.ReportType.LAST_MONTH) {
            rangeTextView.setText(R.string.last_month);
        } else if (report.getType() == Report.ReportType.LAST_10) {
            rangeTextView.setText(R.string.last_10_activities);
        } else if (report.getType() == Report.ReportType.LAST_30) {
            rangeTextView.setText(R.string.last_30_activities);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 comes from showTypesDialog and 2 from showTagsScreen. Results other than
        // RESULT_OK leave the report unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns ids under the same "type_ids" key that showTypesDialog sends.
                // The report stores GUIDs, so the ids are converted before they are set.
                long[] typeIds = data.getLongArrayExtra("type_ids");
                List<Long> typeIdsAsList = new ArrayList<>();
                for (long typeId: typeIds) {
                    typeIdsAsList.add(typeId);
                }
                report.setTypeGuids(typeManager.guidsFromIds(typeIdsAsList));
                setupUI();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> tags = data.getStringArrayListExtra("tags");
                report.setTags(tags);
                setupUI();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_report_filter);
        ButterKnife.bind(this);

        setupToolbar();

        // On this build the period-or-field chooser is hidden, so the report keeps whichever basis
        // it already has.
        if (ContextUtils.isHuaweiBuild()) {
            basedOnLayout.setVisibility(View.GONE);
        }

        // A recreated screen keeps the report as it was being edited.
        if (savedInstanceState != null) {
            report = (Report) savedInstanceState.getSerializable("report");
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getLong returns 0 when the key is missing, so a missing id falls into the new-report
            // branch, as does a report kept from before recreation.
            Long reportId = getIntent().getExtras().getLong("report_id");
            // The report == null check keeps a report restored from saved state, instead of
            // reloading it and losing unsaved edits.
            if (reportId > 0 && report == null) {
                report = reportManager.findById(reportId);
                // The field-based flag is set from the stored field id. A report with a field id
                // above zero opens as field-based.
                if (report.getFieldId() > 0) {
                    report.setFieldBased(true);
                }

            } else {
                // A new report opened with the "history" extra hides the basis chooser, as the
                // Huawei check does.
                if (getIntent().getExtras().getBoolean("history")) {
                    basedOnLayout.setVisibility(View.GONE);
                }
            }
        }

        if (report == null) {
            // A new report gets a random GUID, empty type and tag lists (which setupUI shows as
            // all types and all tags), and "this week" as its range.
            report = new Report();
            report.setGuid(UuidUtils.randomUUID());
            report.setShowUntracked(false);
            report.setType(Report.ReportType.THIS_WEEK);
            report.setTypeGuids(new ArrayList<>());
            report.setTags(new ArrayList<>());
            nameTextView.requestFocus();
        }

        saveButton.setOnClickListener(view -> save());

        // A report that has not been stored has no delete button and no delete listener.
        if (report.isNew()) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(view -> remove());
        }

        nameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the text into the report. Dialog-driven setupUI calls and
                // state saving therefore see the current name.
                getReport(EditReportFilterActivity.this).setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setupUI();
    }

    /**
     * Static accessor for the report field, used by the anonymous TextWatcher above.
     */
    public static Report getReport(EditReportFilterActivity activity) {
        return activity.report;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the typed name into the report and keeps the report with the saved state.
        report.setName(nameTextView.getText().toString());
        outState.putSerializable("report", report);
    }

    @OnClick(R.id.tagsRow)
    public void showTagsScreen() {
        Intent intent = new Intent(this, EditTagsActivity.class);
        // A copy of the tag list is sent, so the tags screen cannot change the report's own list.
        // A new list is set only through onActivityResult.
        intent.putStringArrayListExtra("tags", new ArrayList<>(report.getTags()));
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.typesRow)
    public void showTypesDialog() {

        // The report's type GUIDs are turned into ids and then into a primitive long array, the
        // form read back from "type_ids".
        List<Long> existingIds = typeManager.idsFromGuids(report.getTypeGuids());
        long[] existingIdsAsArray = new long[existingIds.size()];
        int i = 0;
        for (Long id: existingIds) {
            existingIdsAsArray[i] = id; i++;
        }

        Intent intent = new Intent(this, SelectTypesActivity.class);
        intent.putExtra("type_ids", existingIdsAsArray);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.rangeRow)
    public void showRanges() {
        int selectedItem;

        Report.ReportType selectedType = this.report.getType();
        // The dialog array leaves out the first enum constant, so the checked index is the ordinal
        // minus one. For example, ordinal 2 checks item 1, and choosing item 1 stores values()[2]
        // again.
        selectedItem = selectedType.ordinal() - 1;

        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.select_one)
                .setSingleChoiceItems(R.array.reports_ranges, selectedItem, (dialog, which) -> {
                    this.report.setType(Report.ReportType.values()[which + 1]);
                    setupUI();
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.fieldRow)
    public void showField() {
        int selectedItem;

        final java.util.List<String> fieldGuids = new ArrayList<>();
        final java.util.List<String> fieldNames = new ArrayList<>();
        for (Field field: fieldManager.findAll()) {
            fieldGuids.add(field.getGuid());
            fieldNames.add(field.getName());
        }
        // -1 leaves no item checked, even when the report already has a field.
        selectedItem = -1;

        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.select_one)
                .setSingleChoiceItems(fieldNames.toArray(new String[]{}), selectedItem, (dialog, which) -> {
                    // fieldGuids and fieldNames are filled in the same loop, so the clicked index
                    // picks the GUID that matches the displayed name.
                    Field selectedField = fieldManager.findByGuid(fieldGuids.get(which));
                    this.report.setFieldGuid(selectedField.getGuid());
                    this.report.setFieldId(selectedField.getId());
                    setupUI();
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.basedOnLayout)
    public void showBasedOn() {
        // Index 0 means period-based and 1 means field-based, matching the order of
        // report_based_on_options.
        int selectedItem = this.report.isFieldBased() ? 1: 0;
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.select_one)
                .setSingleChoiceItems(R.array.report_based_on_options, selectedItem, (dialog, which) -> {
                    this.report.setFieldBased(which == 1);
                    // Switching back to period-based clears the field id and GUID, so setupUI
                    // shows "no field". A later reload then sees a field id of 0 and does not mark
                    // the report field-based.
                    if (which == 0) {
                        this.report.setFieldId(0L);
                        this.report.setFieldGuid(null);
                    }
                    setupUI();
                    dialog.dismiss();
                })
                .show();
    }
}
