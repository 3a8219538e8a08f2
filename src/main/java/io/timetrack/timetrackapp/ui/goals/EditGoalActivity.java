/*
 * Screen for creating or editing one goal. onCreate loads the goal named by the "goal_id" extra,
 * or builds a default one-hour-per-day limit goal. It wraps the goal in an EditGoalViewModel.
 * Dialogs, pickers and the tag and type screens write their choices into that view model, which
 * calls back onModelChange. onModelChange reposts setupUI on the main thread, and setupUI redraws
 * every row from the model. Saving pushes the typed name into the model and asks it to save; the
 * model then calls onSave, which returns RESULT_OK and closes the screen.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalAlert;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.inject.Inject;

import mobi.upod.timedurationpicker.TimeDurationPicker;
import mobi.upod.timedurationpicker.TimeDurationPickerDialog;

public class EditGoalActivity extends BaseActivity implements EditGoalViewModel.Listener, TimeDurationPickerDialog.OnDurationSetListener, NumberPickerDialogFragment.NumberPickerDialogHandlerV2 {

    /**
     * Exposes the private view model to outside code. It is null until onCreate has run for that
     * activity.
     */
    public static EditGoalViewModel getEditGoalViewModel(EditGoalActivity activity) {
        return activity.editGoalViewModel;
    }

    @BindView(R.id.textview_alert)
    protected TextView alertTextView;

    @BindView(R.id.textview_alert_sound)
    protected TextView alertSoundTextView;

    @BindView(R.id.textview_duration)
    protected TextView durationTextView;

    @BindView(R.id.textview_occurrence)
    protected TextView occurrenceTextView;

    @BindView(R.id.textview_duration_period)
    protected TextView durationPeriodTextView;

    @BindView(R.id.textview_occurrence_period)
    protected TextView occurrencePeriodTextView;

    @BindView(R.id.textview_based_on)
    protected TextView basedOnTextView;

    @BindView(R.id.edittext_name)
    protected EditText nameTextView;

    @BindView(R.id.textview_type)
    protected TextView typesTextView;

    @BindView(R.id.textview_goal_type)
    protected TextView goalTypeTextView;

    @BindView(R.id.row_duration)
    protected View durationRow;

    @BindView(R.id.row_occurrence)
    protected View occurrenceRow;

    @BindView(R.id.row_duration_and_period)
    protected View durationAndPeriodRow;

    @BindView(R.id.row_occurrence_and_period)
    protected View occurrenceAndPeriodRow;

    @BindView(R.id.textview_tags)
    protected TextView tagsTextView;

    @BindView(R.id.button_delete)
    ImageButton deleteButton;

    @BindView(R.id.button_save)
    ImageButton saveButton;

    @Inject
    protected GoalManager goalManager;

    /**
     * Created in onCreate after the goal is resolved. Every dialog callback and setupUI depend on
     * it, so nothing that touches it may run earlier.
     */
    private EditGoalViewModel editGoalViewModel;
    /**
     * The same object is handed to the view model. Several dialogs read their starting selection
     * from this object rather than from the view model.
     */
    private Goal goal;

    /**
     * On API 33 and above, exact alarms need the user's grant. If the grant is missing, the system
     * settings screen for it is opened. No result is waited for.
     */
    private void askForPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT >= 33) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
            }
        }
    }

    /**
     * Redraws every row from the current model state. It is called at the end of onCreate and
     * after each model change, so the views must already be bound.
     */
    private void setupUI() {
        this.nameTextView.setText(editGoalViewModel.getGoalName());

        this.typesTextView.setText(editGoalViewModel.getTypesName());

        this.durationTextView.setText(editGoalViewModel.getDurationTitle());

        this.occurrenceTextView.setText(editGoalViewModel.getOccurrenceTitle());

        this.durationPeriodTextView.setText(editGoalViewModel.getPeriodTitle());

        this.occurrencePeriodTextView.setText(editGoalViewModel.getPeriodTitle());

        // The goal type label is read from the goal object, not from the view model.
        this.goalTypeTextView.setText(getString(goal.getGoalType() == Goal.GoalType.LIMIT_DURATION ? R.string.txt_limit_goal : R.string.txt_reach_goal));

        // Exactly one of the two rows is shown: the duration/period row or the occurrence/period
        // row.
        if (editGoalViewModel.isDurationBased()) {
            this.durationAndPeriodRow.setVisibility(View.VISIBLE);
            this.occurrenceAndPeriodRow.setVisibility(View.GONE);
            this.basedOnTextView.setText(getString(R.string.txt_goal_duration));
        } else {
            this.durationAndPeriodRow.setVisibility(View.GONE);
            this.occurrenceAndPeriodRow.setVisibility(View.VISIBLE);
            this.basedOnTextView.setText(getString(R.string.txt_goal_occurrence));
        }

        // One alert shows its own description, several show a count (for example, 3 alerts fill
        // "3" into the format string), and none shows the "none" text.
        int numAlerts = editGoalViewModel.getAlerts().size();
        if (numAlerts == 1) {
            this.alertTextView.setText(this.editGoalViewModel.getAlerts().get(0).description(getApplicationContext()));
        } else if (numAlerts > 1) {
            this.alertTextView.setText(String.format(getString(R.string.txt_goal_number_alerts), numAlerts));
        } else {
            this.alertTextView.setText(R.string.txt_none);
        }

        // A null tag set is treated the same as an empty one and shows the add-tag prompt.
        if (editGoalViewModel.getTags() == null || editGoalViewModel.getTags().isEmpty()) {
            this.tagsTextView.setText(R.string.txt_add_tag);
        } else {
            this.tagsTextView.setText(String.format(getString(R.string.txt_number_of_tags), editGoalViewModel.getTags().size()));
        }

        this.alertSoundTextView.setText(editGoalViewModel.getGoalSoundTitle());


    }

    /**
     * Request code 1 comes from showTypesDialog and 2 from showTagsScreen. Cancelled results leave
     * the model unchanged. On RESULT_OK the data intent is expected to be present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                long[] typeIds = data.getLongArrayExtra("type_ids");
                editGoalViewModel.setTypeIds(typeIds);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> tags = data.getStringArrayListExtra("tags");
                // Copying into a HashSet collapses any duplicate tags returned by the tags screen.
                editGoalViewModel.setTags(new HashSet<>(tags));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_goal);

        ButterKnife.bind(this);

        setupToolbar();

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getLong yields 0 when the extras lack "goal_id". Whatever the lookup returns, a null
            // result falls through to building a new goal below.
            Long id = getIntent().getExtras().getLong("goal_id");
            goal = goalManager.findById(id);
        }

        if (goal == null) {
            goal = new Goal();
            goal.setGuid(UuidUtils.randomUUID());
            // Durations are kept in seconds, as onDurationSet shows by dividing milliseconds by
            // 1000. So 3600 means one hour.
            goal.setDuration(3600);
            goal.setGoalDurationType(Goal.GoalDurationType.PER_DAY);
            goal.setGoalType(Goal.GoalType.LIMIT_DURATION);
            goal.setTypeIds(new ArrayList<>());
            goal.setTags(new HashSet<>());
        }

        // The activity is passed as both of the first two arguments, and it implements the view
        // model's Listener interface.
        editGoalViewModel = new EditGoalViewModel(this, this, this.goal, this.goalManager);

        deleteButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(v -> save());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.scrollToPosition(0);

        // This looks up the same view id as saveButton, so this listener replaces the one set just
        // above with the same action.
        ImageButton btnSave = findViewById(R.id.button_save);
        btnSave.setOnClickListener(v -> save());

        nameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The model gets the name on each keystroke, not only when saving.
                editGoalViewModel.setGoalName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setupUI();
    }

    /**
     * The occurrence picker's whole-number result is stored through setDuration. For example,
     * picking 12 calls setDuration(12).
     */
    @Override
    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        editGoalViewModel.setDuration(number.intValue());
    }

    @Override
    public void onDurationSet(TimeDurationPicker timeDurationPicker, long duration) {
        // The picker reports milliseconds. For example, 5,400,000 ms becomes 5,400 seconds, which
        // is 1.5 hours.
        editGoalViewModel.setDuration(duration / 1000L);
    }

    @Override
    public void onModelChange(EditGoalViewModel model) {
        // Posting to the main looper lets model callbacks arriving on any thread update views.
        // setupUI runs afterwards, not inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::setupUI);
    }

    @Override
    public void onSave() {
        // The result carries no extras; the caller only learns that a save happened.
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass saves state, so it syncs the typed name into the model rather
        // than into the bundle.
        editGoalViewModel.setGoalName(this.nameTextView.getText().toString());
    }

    @Override
    public void playSound(String key) {
        // A resource id above 0 means the key maps to a bundled sound; other keys play nothing.
        // Each player releases itself when playback ends.
        if (ContextUtils.getRawForSound(key) > 0) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, ContextUtils.getRawForSound(key));

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnCompletionListener(MediaPlayer::release);

            mediaPlayer.start();
        }
    }

    public void save() {
        // Pushes the field's current text first so the model saves exactly what is on screen.
        editGoalViewModel.setGoalName(this.nameTextView.getText().toString());
        editGoalViewModel.save();
    }

    @OnClick(R.id.row_alert_sound)
    public void showAlertSound() {
        // Builds a single-choice list of the notification channels in group
        // "GOAL_CHANNEL_GROUP_ID". The channel with id "GOAL_CHANNEL_ID" goes first, and the rest
        // follow in the order the system returns them. The goal's channel is preselected, or the
        // default channel if the goal has none.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

        List<String> finalChannelNames = new ArrayList<>();
        List<String> finalChannelIds = new ArrayList<>();
        final String defaultChannelID = "GOAL_CHANNEL_ID";
        String defaultChannelID2 = null;
        String defaultChannelName = null;

        List<String> lmtChannels = new ArrayList<>();
        List<String> channelIds = new ArrayList<>();

        for (NotificationChannel channel : notificationChannels) {
            // Both checks ignore case. A channel with no group never matches, because
            // equalsIgnoreCase(null) is false.
            if ("GOAL_CHANNEL_GROUP_ID".equalsIgnoreCase(channel.getGroup())) {
                if (defaultChannelID.equalsIgnoreCase(
                        channel.getId())) {
                    defaultChannelID2 = channel.getId();
                    defaultChannelName = channel.getName().toString();
                } else {
                    lmtChannels.add(channel.getName().toString());
                    channelIds.add(channel.getId());
                }
            }
        }

        // The default channel is added only if it exists in the group, so the list may start
        // directly with the other channels.
        if (defaultChannelID2 != null) {
            finalChannelIds.add(defaultChannelID2);
            finalChannelNames.add(defaultChannelName);
        }

        finalChannelIds.addAll(channelIds);
        finalChannelNames.addAll(lmtChannels);

        String goalId = this.goal.getChannelId();
        if (goalId == null) {
            goalId = defaultChannelID;
        }

        // The name and id arrays are parallel. The row index the dialog reports selects the id at
        // the same index.
        String[] channelList = finalChannelNames.toArray(new String[] {});
        String[] channelIdList = finalChannelIds.toArray(new String[] {});

        // If the goal's channel is not in the list, indexOf gives -1 and no row starts checked.
        int selected = Arrays.asList(channelIdList).indexOf(goalId);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle(R.string.txt_pick_alerts)
                .setSingleChoiceItems(channelList, selected, (dialog, db) -> {

                    editGoalViewModel.setGoalChannelId(channelIdList[db]);

                    dialog.dismiss();
                })
                .setPositiveButton(R.string.txt_edit_channels, (dialog, which) -> {
                    // Opens the channel editor. Channels added there appear only when this dialog
                    // is built again.
                    startActivity(new Intent(this, NotificationChannelsActivity.class));
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.row_alert)
    public void showAlerts() {

        // Every known alert is offered. The ones the goal already holds (matched with contains)
        // start checked.
        List<GoalAlert> alerts = GoalAlert.goalAlertList();
        List<String> names = new ArrayList<>();
        boolean[] checkedItems = new boolean[alerts.size()];
        int idx = 0;

        for (GoalAlert alert : alerts) {
            names.add(alert.description(this));
            if (this.goal.getAlerts() != null) {
                if (this.goal.getAlerts().contains(alert)) {
                    checkedItems[idx] = true;
                }
            }
            idx++;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle(R.string.txt_pick_alerts)
                .setMultiChoiceItems(names.toArray(new String[0]), checkedItems,
                        (dialog, which, isChecked) -> {

                            List<GoalAlert> newAlerts = new ArrayList<>();
                            // Each toggle only updates the local checked array. The model changes
                            // only when the positive button is pressed.
                            checkedItems[which] = isChecked;
                        })
                .setPositiveButton(R.string.txt_pick_alerts,
                        (dialog, which) -> {
                            // Rebuilds the list in catalogue order. For example, rows 0 and 2
                            // checked give [alerts[0], alerts[2]]. An empty list clears the goal's
                            // alerts and skips the alarm-permission check.
                            List<GoalAlert> newAlerts = new ArrayList<>();

                            for(int i=0; i< checkedItems.length; i++) {
                                if (checkedItems[i]) {
                                    newAlerts.add(alerts.get(i));
                                }
                            }

                            editGoalViewModel.setAlerts(newAlerts);
                            if (!newAlerts.isEmpty()) {
                                askForPermissionIfNeeded();
                            }
                        })
                .show();
    }

    @OnClick(R.id.row_based_on)
    public void showBasedOnDialog() {
        // Row 0 means duration-based and row 1 means occurrence-based.
        int selected = !this.editGoalViewModel.isDurationBased() ? 1 : 0;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle(R.string.txt_pick_alerts)
                .setSingleChoiceItems(R.array.array_goal_based_ons, selected, (dialog, db) -> {
                    // Choosing occurrence without Premium Plus shows the premium message and
                    // leaves the setting unchanged.
                    if (db == 1 && !isPremiumPlus()) {
                        showPremiumMessage("edit_goal");
                    } else {
                        this.editGoalViewModel.setBasedOnDuration(db == 0);
                    }
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.row_duration)
    public void showDurationDialog() {
        // The picker fragment relays the chosen duration back to onDurationSet on this activity.
        final DurationPickerFragment dialog =
                new DurationPickerFragment();

        dialog.setDark(ContextUtils.isDarkTheme(this));
        dialog.setListener(this);

        // The framework fragment manager is used because DurationPickerFragment extends
        // android.app.DialogFragment.
        dialog.show(getFragmentManager(), "durationDialog");
    }

    @Override
    public void showError(String name) {
        showWarning(name);
    }

    @OnClick(R.id.row_goal_duration_period)
    public void showGoalDurationPeriodDialog() {
        // The enum ordinal is used directly as the row index, and the chosen row maps back through
        // values(). So the order of array_goal_durations must match the enum's order. Unlike the
        // other pickers, this handler does not dismiss the dialog.
        Goal.GoalDurationType currentType = this.editGoalViewModel.getGoalPeriodType();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle(R.string.txt_pick_alerts)
                .setSingleChoiceItems(R.array.array_goal_durations, currentType.ordinal(), (dialog, db) -> editGoalViewModel.setPeriodForDuration(Goal.GoalDurationType.values()[db]))
                .show();
    }

    @OnClick(R.id.row_goal_occurrence_period)
    public void showGoalOccurrencePeriodDialog() {
        Goal.GoalDurationType currentType = this.editGoalViewModel.getGoalPeriodType();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle(R.string.txt_pick_alerts)
                .setSingleChoiceItems(R.array.array_goal_based_on_durations, currentType.ordinal() - 8, (dialog, db) -> {
                    editGoalViewModel.setPeriodForOccurrence(Goal.GoalDurationType.values()[db + 8]);
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.row_goal_type)
    public void showGoalTypeDialog() {
        // Row 0 is a limit goal and row 1 is a reach goal. The starting selection comes from the
        // goal object.
        int selectedId = this.goal.getGoalType() == Goal.GoalType.LIMIT_DURATION ? 0 : 1;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle(R.string.txt_pick_alerts)
                .setSingleChoiceItems(R.array.array_goal_types, selectedId, (dialog, db) -> {
                    editGoalViewModel.setGoalType(db == 0 ? Goal.GoalType.LIMIT_DURATION : Goal.GoalType.REACH_DURATION);
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.row_occurrence)
    public void showOccurrenceDialog() {
        // The two BigDecimal bounds limit the entered count to the range 0 to 10000. The result
        // arrives through onDialogNumberSet.
        NumberPickerDialogFragment dialogFragment = NumberPickerDialogFragment.newInstance(0, -1,
                new BigDecimal(0), new BigDecimal(10000),
                8, 8,
                null, 1, null, null);

        // The library takes its handlers as a Vector, so the activity is wrapped in one.
        Vector<NumberPickerDialogFragment.NumberPickerDialogHandlerV2> v = new Vector<>();
        v.add(this);
        dialogFragment.setNumberPickerDialogHandlersV2(v);

        dialogFragment.show(getSupportFragmentManager(), "occurrenceDialog");
    }

    @OnClick(R.id.row_tags)
    public void showTagsScreen() {
        Set<String> goalTags = this.goal.getTags();
        // A null tag set is sent as an empty list. The edited tags come back under request code 2.
        ArrayList<String> tags = new ArrayList<>();
        if (goalTags != null) {
            tags.addAll(goalTags);
        }
        startActivityForResult(new Intent(this, EditTagsActivity.class).putStringArrayListExtra("tags", tags), 2);
    }

    @OnClick(R.id.row_type)
    public void showTypesDialog() {
        // Unboxes the type id list into a primitive array for the intent. The list must not be
        // null, which is why new goals start with an empty one.
        long[] typeIds = new long[this.goal.getTypeIds().size()];
        int idx = 0;
        for(Long id : this.goal.getTypeIds()) {
            typeIds[idx] = id;
            idx++;
        }
        startActivityForResult(new Intent(this, SelectTypesActivity.class).putExtra("type_ids", typeIds), 1);
    }

    /**
     * Dialog fragment wrapping TimeDurationPickerDialog. It relays the chosen duration to the
     * listener set by the activity, and it always starts at zero.
     */
    public static class DurationPickerFragment extends DialogFragment implements TimeDurationPickerDialog.OnDurationSetListener {

        public long getInitialDuration() {
            return 0L;
        }

        private TimeDurationPickerDialog.OnDurationSetListener listener;
        private boolean dark = false;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog reports to this fragment rather than to the activity, so the result goes
            // through onDurationSet below.
            TimeDurationPickerDialog timeDurationPickerDialog = new TimeDurationPickerDialog(getActivity(), this,
                    getInitialDuration(), 1);
            timeDurationPickerDialog.getDurationInput().setDurationDisplayBackgroundColor(Color.DKGRAY);
            return timeDurationPickerDialog;
        }

        @Override
        public void onDurationSet(TimeDurationPicker timeDurationPicker, long duration) {
            // The listener is not saved with the fragment. When it is null, for example after the
            // system recreates the fragment, the chosen duration is dropped.
            if (listener != null) {
                listener.onDurationSet(timeDurationPicker, duration);
            }
        }

        public void setDark(boolean dark) {
            this.dark = dark;
        }

        public void setListener(TimeDurationPickerDialog.OnDurationSetListener listener) {
            this.listener = listener;
        }

    }

}
