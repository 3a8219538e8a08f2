/*
 * Edits the settings of one calendar. onCreate reads the calendar id from the launching intent,
 * builds a CalendarSettingsViewModel with the injected managers and loads it. Every later change
 * flows back through onModelChange, which redraws the checkboxes, title and type count from the
 * model. Checkbox clicks and the type picker result write into the model. The save and delete
 * paths end in onSave or deleteCompleted, which both return RESULT_OK to the caller and close the
 * screen.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.CalendarAndSettings;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity;

import javax.inject.Inject;

public class CalendarSettingsActivity extends BaseActivity implements CalendarSettingsViewModel.Listener {

    @BindView(R.id.save_comment_checkbox)
    CheckBox saveCommentCheckbox;
    @BindView(R.id.post_activities_checkbox)
    CheckBox postActivitiesCheckbox;
    @BindView(R.id.delete_button)
    ImageButton deleteButton;
    @BindView(R.id.save_button)
    ImageButton saveButton;
    @BindView(R.id.calendar_title)
    TextView calendarTitle;
    @BindView(R.id.types_row)
    LinearLayout typesRow;
    @BindView(R.id.types_label)
    TextView typesLabel;

    @Inject
    protected DefaultCalendarManager calendarManager;
    @Inject
    protected TypeManager typeManager;

    protected CalendarSettingsViewModel viewModel;

    /**
     * Returns early while the model has nothing loaded. The label counts the stored type GUIDs as
     * they are, so it can show a larger number than the ids handed to the picker, which drop
     * unknown or deleted types. For example, 3 stored GUIDs give "3 types" and 0 gives "No types".
     */
    private void setup() {
        if (viewModel.getCalendarAndSettings() == null) {
            return;
        }

        CalendarAndSettings calendarAndSettings = viewModel.getCalendarAndSettings();
        saveCommentCheckbox.setChecked(calendarAndSettings.getSetting().isSaveComment());
        postActivitiesCheckbox.setChecked(calendarAndSettings.getSetting().isSaveToCalendar());
        calendarTitle.setText(calendarAndSettings.getCalendar().getTitle());
        int typesCount = calendarAndSettings.getSetting().getTypes().size();
        if (typesCount == 0) {
            typesLabel.setText("No types");
        } else {
            typesLabel.setText(typesCount + " types");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_settings);
        ButterKnife.bind(this);

        // When extras exist, getLong yields the "calendar" entry that
        // CalendarsSettingsActivity.onSelectCalendar puts; otherwise the variable stays null.
        Long calendarId = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            calendarId = getIntent().getExtras().getLong("calendar");
        }

        // These lambdas read the viewModel field only when clicked, so wiring them before the view
        // model is built below works. Each checkbox pushes its new checked state into the model,
        // which then calls back onModelChange.
        saveCommentCheckbox.setOnClickListener(v -> viewModel.setSaveComment(saveCommentCheckbox.isChecked()));
        postActivitiesCheckbox.setOnClickListener(v -> viewModel.setPostTypes(postActivitiesCheckbox.isChecked()));
        typesRow.setOnClickListener(v -> showTypesDialog());
        deleteButton.setOnClickListener(v -> remove());
        saveButton.setOnClickListener(v -> save());

        // Built after injection has filled calendarManager and typeManager; load fetches the
        // settings and triggers the first setup call through onModelChange.
        viewModel = new CalendarSettingsViewModel(calendarId, this, calendarManager, typeManager);
        viewModel.load();
    }

    private void showTypesDialog() {
        // The picker receives the current selection as numeric type ids, converted by the view
        // model from the stored GUIDs.
        long[] typeIds = viewModel.getTypes();
        Intent selectActivityIntent = new Intent(this, SelectTypesActivity.class)
                .putExtra("type_ids", typeIds);
        // Request code 2 is what onActivityResult checks to recognise this picker's answer.
        startActivityForResult(selectActivityIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any other request code, or a picker that did not return RESULT_OK, leaves the model
        // untouched; on success the returned ids replace the whole type selection.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                long[] typeIds = data.getLongArrayExtra("type_ids");
                viewModel.selectTypes(typeIds);
            }
        }
    }

    @Override
    public void onModelChange(CalendarSettingsViewModel viewModel) {
        setup();
    }

    @Override
    public void onSave() {
        // Both saving and deleting report RESULT_OK with an empty intent, so the caller cannot
        // tell the two outcomes apart from the result alone.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void deleteCompleted() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void remove() {
        // The view model's remove runs only when the user confirms with OK; cancelling or
        // dismissing the dialog does nothing.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.selector_remove_this_type)
                .setMessage("Remove calendar from the list")
                .setPositiveButton(R.string.ok, (DialogInterface di, int i) -> {
                    this.viewModel.remove();
                })
                .setNegativeButton(R.string.cancel,
                        null)
                .setCancelable(true)
                .show();
    }

    public void save() {
        viewModel.save();
    }

}
