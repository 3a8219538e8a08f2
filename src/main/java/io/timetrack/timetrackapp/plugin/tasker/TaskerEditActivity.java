/*
 * Lets the user set up one automation action by choosing an action code, an activity type and a
 * comment, then hands them back to the calling host as a result bundle. onCreate fills the
 * action-to-label map and scrubs the incoming intent. It then restores any action, type id and
 * comment saved earlier and refreshes the type and action views. Choosing a type goes through
 * SelectTypeDialogFragment, whose callback didSelectType stores the type and calls updateType;
 * updateType can turn a pomodoro or break action the type does not allow back into START_AND_STOP.
 * onSubmit returns the bundle and a short summary only when a type is set, and cancels otherwise.
 */
package io.timetrack.timetrackapp.plugin.tasker;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.plugin.tasker.event.bundle.BundleScrubber;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskerEditActivity extends BaseActivity implements SelectTypeDialogFragment.SelectTypeDialogFragmentListener {

    private final static Logger LOG = LoggerFactory.getLogger(TaskerEditActivity.class);

    /**
     * Set by TaskerEditActivity_MembersInjector; onCreate uses it to turn a saved type id back
     * into a Type.
     */
    @Inject
    protected TypeManager activityTypeService;

    @BindView(R.id.actionLayout)
    protected LinearLayout selectAction;

    @BindView(R.id.typeLayout)
    protected LinearLayout selectType;

    @BindView(R.id.actionTextView)
    protected TextView actionTextView;

    @BindView(R.id.commentTextView)
    protected EditText commentTextView;

    @BindView(R.id.typeTextView)
    protected TextView typeTextView;

    @BindView(R.id.typeImageView)
    protected ImageView typeImageView;

    /**
     * Default until a saved bundle or the picker replaces it; updateType also falls back to this
     * value when a pomodoro or break action does not fit the chosen type.
     */
    private String action = "io.timetrack.timetrackio.START_AND_STOP";

    /**
     * Null until it is restored from the bundle or picked; while it is null, onSubmit cancels
     * instead of returning a setting.
     */
    private Type type;

    /**
     * Only filled from the saved bundle; onSubmit reads the text field instead of this value.
     */
    private String comment;

    /**
     * Maps each action code to the label shown in the action row, the picker and the returned
     * summary; a code missing from the map gives a null label.
     */
    private HashMap<String, String> actionDescription = new HashMap<>();


    /**
     * The chosen type comes back asynchronously through didSelectType, not as a return value here.
     */
    private void onSelectType() {
        SelectTypeDialogFragment dialog = new SelectTypeDialogFragment();
        dialog.show(getSupportFragmentManager(), "select_type");
    }

    /**
     * Relies on actionDescription already being filled, so it is only useful after onCreate has
     * built the map.
     */
    private void updateAction() {
        actionTextView.setText(actionDescription.get(action));
    }

    /**
     * With no type it hides the icon and shows the select prompt; with a type it shows the type's
     * name and icon and checks the action against it.
     */
    private void updateType() {
        if (type != null) {
            typeTextView.setText(type.getName());
            Drawable drawable = ImageUtils.getTypeImage(this, type);
            typeImageView.setVisibility(View.VISIBLE);
            typeImageView.setImageDrawable(drawable);

            // Types are matched by guid. For example, if action is START_POMODORO and the type's
            // guid is not in getPomodoroTypes, action becomes START_AND_STOP.
            User user = userManager.currentUser();
            if (user != null && user.getSettings().isPomodoroMode()) {
                // pomodoro and break actions are only valid for matching types
                if ("io.timetrack.timetrackio.START_POMODORO".equals(action) && !user.getPomodoroSettings().getPomodoroTypes().contains(type.getGuid())) {
                    LOG.debug("selected invalid action {} for {}", action, type);
                    action = "io.timetrack.timetrackio.START_AND_STOP";
                }
                else if ("io.timetrack.timetrackio.START_BREAK".equals(action) && !user.getPomodoroSettings().getBreakTypes().contains(type.getGuid())) {
                    LOG.debug("selected invalid action {} for {}", action, type);
                    action = "io.timetrack.timetrackio.START_AND_STOP";
                }
                // Outside pomodoro mode this refresh is skipped, which is why onCreate calls
                // updateAction on its own after updateType.
                updateAction();
            }

        }
        else {
            typeImageView.setVisibility(View.GONE);
            typeTextView.setText(R.string.select);
        }
    }

    /**
     * startImmediately is ignored; the selection only updates the form.
     */
    @Override
    public void didSelectType(Type type, boolean startImmediately) {
        this.type = type;
        updateType();
    }

    @Override
    public void onCreateType(Long parentId) {

    }

    /**
     * Returns RESULT_CANCELED with no bundle, so nothing new is handed to the host.
     */
    public void onCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_tasker_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.actionBarToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Labels cover all eight codes; the picker offers only a subset, depending on the type and
        // pomodoro mode.
        actionDescription.clear();
        actionDescription.put("io.timetrack.timetrackio.START", "Start");
        actionDescription.put("io.timetrack.timetrackio.START_AND_STOP", "Stop running and start");
        actionDescription.put("io.timetrack.timetrackio.START_AND_PAUSE", "Pause running and start");
        actionDescription.put("io.timetrack.timetrackio.START_OR_RESUME", "Start or resume");
        actionDescription.put("io.timetrack.timetrackio.STOP", "Stop if running");
        actionDescription.put("io.timetrack.timetrackio.PAUSE", "Pause if running");
        actionDescription.put("io.timetrack.timetrackio.START_POMODORO", "Start pomodoro");
        actionDescription.put("io.timetrack.timetrackio.START_BREAK", "Start break");

        Intent intent = getIntent();
        // The intent is scrubbed before any extra is read from it.
        BundleScrubber.scrub(intent);

        final Bundle localeBundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        // Views must be bound before the saved comment is written into commentTextView below.
        ButterKnife.bind(this);

        // Reads the same keys onSubmit writes; a missing or non-positive type id leaves type null,
        // so the prompt is shown.
        if (null != localeBundle) {
            action = localeBundle.getString("io.timetrack.timetrackio.ACTION");
            long typeId = localeBundle.getLong("io.timetrack.timetrackio.ACTIVITY_TYPE_ID", 0);
            if (typeId > 0) {
                type = activityTypeService.findById(typeId);
            }
            comment = localeBundle.getString("io.timetrack.timetrackio.COMMENT_ID");
            commentTextView.setText(comment);
        }
        updateType();
        updateAction();

        // The dialog answers through didSelectType.
        selectType.setOnClickListener(view -> onSelectType());

        selectAction.setOnClickListener(view -> {
            // The list is rebuilt on every click, so it reflects the type and pomodoro settings as
            // they are now: the six basic actions always appear, and at most one of START_POMODORO
            // or START_BREAK is added, only in pomodoro mode with a type chosen.
            List<String> names = new ArrayList<>();
            List<String> actions = new ArrayList<>();
            actions.add("io.timetrack.timetrackio.START_AND_STOP");
            actions.add("io.timetrack.timetrackio.START_AND_PAUSE");
            actions.add("io.timetrack.timetrackio.START");
            actions.add("io.timetrack.timetrackio.START_OR_RESUME");
            actions.add("io.timetrack.timetrackio.STOP");
            actions.add("io.timetrack.timetrackio.PAUSE");
            User user = userManager.currentUser();
            if (type != null && user != null && user.getSettings().isPomodoroMode()) {
                if (user.getPomodoroSettings().getPomodoroTypes().contains(type.getGuid())) {
                    actions.add("io.timetrack.timetrackio.START_POMODORO");
                }
                else if (user.getPomodoroSettings().getBreakTypes().contains(type.getGuid())) {
                    actions.add("io.timetrack.timetrackio.START_BREAK");
                }
            }
            for (String a : actions) {
                names.add(actionDescription.get(a));
            }
            // If the current action is not offered, indexOf returns -1 and the first entry,
            // START_AND_STOP, is preselected.
            int selectIndex = actions.indexOf(action);
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.select_action)
                    .setSingleChoiceItems(
                            names.toArray(new String[0]),
                            selectIndex,
                            (di, index) -> {
                                // names and actions share one order, so the clicked index maps
                                // straight back to its action code.
                                action = actions.get(index);
                                updateAction();
                                di.dismiss();
                            }
                    )
                    .show();
        });
    }

    public void onSubmit(View view) {
        Intent intent = new Intent();

        // Without a type there is nothing to run, so the result is a cancel.
        if (type != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("io.timetrack.timetrackio.ACTION", action);
            bundle.putLong("io.timetrack.timetrackio.ACTIVITY_TYPE_ID", type.getId());
            // The comment is taken from the text field at submit time, including any edits made
            // after restoring.
            bundle.putString("io.timetrack.timetrackio.COMMENT_ID", commentTextView.getText().toString());

            // The comment key is registered for variable replacement only when the host reports
            // support for replacing variables at fire time.
            if (TaskerPlugin.Setting.hostSupportsOnFireVariableReplacement(this)) {
                TaskerPlugin.Setting.setVariableReplaceKeys(bundle, new String[] {
                        "io.timetrack.timetrackio.COMMENT_ID"
                });
            }

            intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
            // Summary text is the label plus the type name; for example START with a type named
            // Work gives "Start Work".
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", actionDescription.get(action) + " " + type.getName());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
