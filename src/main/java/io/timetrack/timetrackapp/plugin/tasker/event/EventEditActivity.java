/*
 * Lets the user configure a plugin event condition: one of four event kinds (start, stop, pause,
 * resume) plus the activity type that should trigger it. onCreate restores an earlier choice from
 * the incoming bundle, binds the views and wires two pickers. The event picker is a single-choice
 * dialog; the type picker is a SelectTypeDialogFragment that reports back through didSelectType.
 * The chosen pair lives in the event and type fields, which updateAction and updateType render,
 * and onSubmit packs it under the same bundle keys that QueryReceiver reads.
 */
package io.timetrack.timetrackapp.plugin.tasker.event;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.plugin.tasker.TaskerPlugin;
import io.timetrack.timetrackapp.plugin.tasker.event.bundle.BundleScrubber;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class EventEditActivity extends BaseActivity implements SelectTypeDialogFragment.SelectTypeDialogFragmentListener  {

  /**
   * Used only in onCreate, to turn a stored type id back into a Type.
   */
  @Inject
  protected TypeManager typeManager;

  @BindView(R.id.select_event)
  protected LinearLayout selectEvent;

  @BindView(R.id.select_event_text_view)
  protected TextView selectEventTextView;

  @BindView(R.id.select_type)
  protected LinearLayout selectType;

  @BindView(R.id.type_image_view)
  protected ImageView typeImageView;

  @BindView(R.id.type_text_view)
  protected TextView typeTextView;

  private SelectTypeDialogFragment selectTypeDialogFragment;

  /**
   * Null until it is restored from the bundle or picked in the dialog; onSubmit returns no result
   * while it is null.
   */
  private Type type;
  /**
   * Defaults to the start key, so a fresh configuration with no stored bundle shows start as
   * selected.
   */
  private String event = "io.timetrack.timetrackio.plugin.tasker.event.start";
  /**
   * Maps each event key to its display text. It is filled in onCreate rather than here, because
   * getString needs the activity's resources.
   */
  private HashMap<String, String> eventDescription = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.plugin_event_edit);

    // Binding must come before updateAction and updateType, since both write to the bound views.
    ButterKnife.bind(this);

    eventDescription.clear();
    eventDescription.put("io.timetrack.timetrackio.plugin.tasker.event.start",  getString(R.string.plugin_task_start));
    eventDescription.put("io.timetrack.timetrackio.plugin.tasker.event.stop",   getString(R.string.plugin_task_stop));
    eventDescription.put("io.timetrack.timetrackio.plugin.tasker.event.pause",  getString(R.string.plugin_task_pause));
    eventDescription.put("io.timetrack.timetrackio.plugin.tasker.event.resume", getString(R.string.plugin_task_resume));

    Intent intent = getIntent();
    // The intent goes through BundleScrubber before any extra is read from it.
    BundleScrubber.scrub(intent);

    Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

    if (bundle != null) {
      // A missing event key keeps the start default instead of replacing it with null.
      String event = bundle.getString("io.timetrack.timetrackio.plugin.tasker.event.type");
      if (event != null) {
        this.event = event;
      }
      // getLong returns 0 for an absent key, so the check below skips the lookup when no type was
      // stored. A stored id that findById cannot resolve leaves type null.
      Long typeId = bundle.getLong("io.timetrack.timetrackio.plugin.tasker.event.type_id");
      if (typeId > 0) {
        Type type = typeManager.findById(typeId);
        if (type != null) {
          this.type = type;
        }
      }
    }

    // Both run after the map is filled and the bundle is read, so the labels show the restored
    // choice.
    updateAction();
    updateType();

    selectType.setOnClickListener((v) -> {
      onSelectType();
    });

    selectEvent.setOnClickListener((v) -> {

      // The order of this list fixes the order of the dialog items, and a position in it maps a
      // clicked item back to its key.
      final List<String> events = new ArrayList<>();
      final List<String> eventsTitle = new ArrayList<>();
      events.add("io.timetrack.timetrackio.plugin.tasker.event.start");
      events.add("io.timetrack.timetrackio.plugin.tasker.event.stop");
      events.add("io.timetrack.timetrackio.plugin.tasker.event.pause");
      events.add("io.timetrack.timetrackio.plugin.tasker.event.resume");

      for (String ev : events) {
        eventsTitle.add(eventDescription.get(ev));
      }

      // Default selection
      int index = events.indexOf(event) >= 0 ? events.indexOf(event) : 0;

      // The dialog preselects the current event, and index falls back to 0 (start) when event is
      // not one of the four keys. For example, the pause key gives index 2.
      new MaterialDialog.Builder(this)
        .title(R.string.select_event)
        .items(eventsTitle)
        .itemsCallbackSingleChoice(index, (dialog, view, which, text) -> {
          // which is the clicked position, so events.get(which) turns it back into a key;
          // returning true lets the dialog accept the choice.
          event = events.get(which);
          updateAction();
          return true;
        })
        .show();

    });
  }

  /**
   * Looks the picker up by tag first, so a second tap while it is showing does not stack another
   * copy.
   */
  private void onSelectType() {
    FragmentManager fragmentManager = getSupportFragmentManager();

    String tag = "select_type";

    // if dialog is already visible, do nothing
    Fragment prev = fragmentManager.findFragmentByTag(tag);
    if (prev != null) {
      return;
    }

    // Create and show the dialog.
    SelectTypeDialogFragment newFragment = new SelectTypeDialogFragment();
    newFragment.show(fragmentManager, tag);
    this.selectTypeDialogFragment = newFragment;
  }

  private void updateAction() {
    if (event != null) {
      selectEventTextView.setText(eventDescription.get(event));
    } else {
      selectEventTextView.setText("Select event");
    }
  }

  /**
   * Shows the chosen type's name and image, or the open_type prompt when no type is chosen.
   */
  private void updateType() {
    if (type != null) {
      typeTextView.setText(type.getName());
      Drawable drawable = ImageUtils.getTypeImage(this, type);
      typeImageView.setImageDrawable(drawable);
    } else {
      typeTextView.setText(getString(R.string.open_type));
    }
  }

  @Override
  public void onCreateType(Long userId) {
    // nothing to do
  }

  /**
   * Called by the type dialog with the picked type, which replaces any earlier choice and is shown
   * at once.
   */
  @Override
  public void didSelectType(Type type, boolean added) {
    this.type = type;
    updateType();
  }

  /**
   * Hands the configuration back to the host. An event and a type are both required, otherwise the
   * result is cancelled. The blurb joins the event's label and the type name: a label of Start and
   * a type named Work give "Start Work".
   */
  public void onSubmit(View view) {
    final Intent resultIntent = new Intent();

    if (type != null && event != null) {
      final Bundle resultBundle = new Bundle();
      resultBundle.putString("io.timetrack.timetrackio.plugin.tasker.event.type", event);
      resultBundle.putLong("io.timetrack.timetrackio.plugin.tasker.event.type_id", type.getId());

      resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);
      resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", eventDescription.get(event) + " " + type.getName());

      // Relevant variables are attached only when the host's extras show support. Each entry is a
      // variable name, a newline, then its description.
      if (TaskerPlugin.hostSupportsRelevantVariables(getIntent().getExtras())) {
        final String[] variableReplaceKeys = new String[]
          { "%type_name\nName of activity type",
            "%comment\nComment" };
        TaskerPlugin.addRelevantVariableList(resultIntent, variableReplaceKeys);
      }

      setResult(RESULT_OK, resultIntent);
    } else {
      setResult(RESULT_CANCELED);
    }

    // finish runs on both branches, so the screen closes even when nothing was saved.
    finish();
  }
}
