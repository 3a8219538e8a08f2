/*
 * Keeps one Type as the editing model and pushes it into a Compose form through EditTypeHelper,
 * whose callbacks write back into that object. Colour, icon and tags are chosen in other screens
 * started for a result. Their answers arrive in onActivityResult, told apart by request code, and
 * the form is then redrawn. Calendars come from the calendar manager, which may first need runtime
 * permission. Save trims and checks the name, then stores a new type at the end of the order or
 * updates an existing one.
 */
package io.timetrack.timetrackapp.ui.types;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.Calendar;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.activities.EditTagsActivity;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.edit.EditTypeHelper;
import io.timetrack.timetrackapp.utils.ImageUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Creates a type, or edits the one named by the "type_id" extra. A new type goes into the group
 * named by the "parent_type" extra, if any. Saving finishes with RESULT_OK and the type's id in
 * "type_id".
 */
public class EditTypeActivity extends BaseActivity {

    /**
     * onActivityResult and onRequestPermissionsResult tell the answers apart by these codes, so
     * each one must be distinct.
     */
    private static final int REQUEST_COLOR = 1;
    private static final int REQUEST_ICON = 2;
    private static final int REQUEST_TAGS = 3;
    private static final int REQUEST_CALENDAR_PERMISSION = 4;

    @Inject
    TypeManager typeManager;
    @Inject
    DefaultCalendarManager calendarManager;
    @Inject
    UserManager userManager;

    private EditTypeHelper helper;
    private Type type;
    /**
     * Set once in onCreate: true when no stored type was found. It decides between save and
     * update, and whether changeGroup may swap the class.
     */
    private boolean newType;
    private String calendarName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_edit);
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        // getLong returns 0 for a missing key, so 0 means create. An id with no stored type also
        // falls back to create.
        long typeId = extras != null ? extras.getLong("type_id") : 0L;
        if (typeId > 0) {
            type = typeManager.findById(typeId);
        }
        newType = type == null;
        if (newType) {
            type = new Type();
            type.setGuid(UuidUtils.randomUUID());
            // A new type starts as opaque light grey with a stock icon name, an empty tag list and
            // a fresh guid.
            type.setColor(0xFFCCCCCC);
            type.setImageId("cat_1");
            type.setTags(new ArrayList<>());
            long parentId = extras != null ? extras.getLong("parent_type") : 0L;
            if (parentId > 0) {
                type.setParentId(parentId);
            }
            setTitle(R.string.create_type);
        } else {
            setTitle(type.getName());
            calendarName = findCalendarName(type.getCalendarId());
        }

        helper = new EditTypeHelper((ComposeView) findViewById(R.id.compose_view), this, this);
        helper.setOnNameChange(name -> type.setName(name));
        helper.setOnGroupChange(this::changeGroup);
        helper.setOnOccurrenceChange(value -> {
            type.setOccurrenceType(value);
            // The occurrence flag is pushed straight back to the helper rather than through a full
            // refresh.
            helper.updateIsOccurrence(value);
        });
        helper.setOnColorClick(() -> startActivityForResult(new Intent(this, SelectColorActivity.class), REQUEST_COLOR));
        helper.setOnIconClick(() -> startActivityForResult(new Intent(this, SelectIconActivity.class), REQUEST_ICON));
        // The tags screen receives a copy of the list, so the type's own list changes only when
        // the result comes back.
        helper.setOnTagsClick(() -> startActivityForResult(new Intent(this, EditTagsActivity.class)
                .putStringArrayListExtra("tags", new ArrayList<>(tags()))
                .putExtra("type_id", type.getId()), REQUEST_TAGS));
        helper.setOnCalendarClick(this::selectCalendar);
        helper.refreshTheme();
        helper.setupContent();
        refresh();

        findViewById(R.id.save_button).setOnClickListener(v -> save());
    }

    private List<String> tags() {
        return type.getTags() != null ? type.getTags() : new ArrayList<>();
    }

    /**
     * Redraws the whole form from the type. Groups are never logged, so they get no calendar row.
     */
    private void refresh() {
        // The image caches are keyed by id, and a new type has none yet.
        ImageUtils.clear(type.getId());
        helper.updateData(type, newType, calendarName, !(type instanceof Group), true);
        // Stored colours may lack the alpha byte; the swatch needs it to show.
        helper.updateColor(0xFF000000 | type.getColor());
    }

    /**
     * Only a new type may become a group (the form locks the box otherwise), so the unsaved type is
     * swapped for one of the other class.
     */
    private void changeGroup(boolean group) {
        // Returns early for an existing type or when the class already matches, e.g. a request for
        // a group while type is already a Group.
        if (!newType || group == type instanceof Group) {
            return;
        }
        // Only the fields copied below carry over, so the id, the order and any other field of the
        // old object are dropped.
        Type other = group ? new Group() : new Type();
        other.setGuid(type.getGuid());
        other.setName(type.getName());
        other.setColor(type.getColor());
        other.setImageId(type.getImageId());
        other.setCustomImageData(type.getCustomImageData());
        other.setTags(type.getTags());
        other.setParentId(type.getParentId());
        other.setOccurrenceType(type.isOccurrenceType());
        // A group is not logged, so it keeps no calendar.
        if (!group) {
            other.setCalendarId(type.getCalendarId());
        }
        // refresh redraws the form for the new class, which turns the calendar row off for a
        // group.
        type = other;
        refresh();
    }

    /**
     * Searches the manager's list linearly. A null id, or an id not in the list, gives null.
     */
    private String findCalendarName(Long calendarId) {
        if (calendarId == null) {
            return null;
        }
        for (Calendar calendar : calendarManager.findCalendars()) {
            if (calendarId.equals(calendar.getId())) {
                return calendar.getTitle();
            }
        }
        return null;
    }

    private void selectCalendar() {
        // Without permission no dialog is shown. onRequestPermissionsResult opens it once the
        // permission check passes.
        if (calendarManager.needsPermissions()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CALENDAR_PERMISSION);
            return;
        }
        List<Calendar> calendars = calendarManager.findCalendars();
        // The first entry clears the calendar.
        String[] titles = new String[calendars.size() + 1];
        titles[0] = getString(R.string.label_no_calendar);
        for (int i = 0; i < calendars.size(); i++) {
            titles[i + 1] = calendars.get(i).getTitle();
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.label_type_calendar)
                .setItems(titles, (dialog, which) -> {
                    // List positions are shifted by one because of the no-calendar entry. For
                    // example, tapping index 2 picks calendars.get(1).
                    Calendar calendar = which == 0 ? null : calendars.get(which - 1);
                    type.setCalendarId(calendar != null ? calendar.getId() : null);
                    calendarName = calendar != null ? calendar.getTitle() : null;
                    helper.updateCalendarName(calendarName);
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only when needsPermissions is now false, so a denial ends the flow without
        // asking again.
        if (requestCode == REQUEST_CALENDAR_PERMISSION && !calendarManager.needsPermissions()) {
            selectCalendar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no data leaves the type unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COLOR) {
            type.setColor(data.getIntExtra("color", type.getColor()));
            refresh();
        } else if (requestCode == REQUEST_ICON) {
            // An app icon comes back by name, a custom one as image bytes.
            if (data.hasExtra("icon_id")) {
                type.setImageId(data.getStringExtra("icon_id"));
                // An app icon clears any custom image. A custom image keeps the old icon name.
                type.setCustomImageData(null);
            } else if (data.hasExtra("icon_bytes")) {
                type.setCustomImageData(data.getByteArrayExtra("icon_bytes"));
            }
            refresh();
        } else if (requestCode == REQUEST_TAGS) {
            ArrayList<String> tags = data.getStringArrayListExtra("tags");
            // A null list is stored as empty, and only the tags row is updated, not the whole
            // form.
            type.setTags(tags != null ? tags : new ArrayList<>());
            helper.updateTags(tags());
        }
    }

    private void save() {
        String name = StringUtils.trim(type.getName());
        if (StringUtils.isEmpty(name)) {
            showWarning(getString(R.string.name_is_empty));
            return;
        }
        type.setName(name);
        if (newType) {
            // A new type goes at the end of the order: with 5 types stored, it gets order 6.
            type.setOrder(typeManager.findAll().size() + 1);
            typeManager.save(type);
        } else {
            typeManager.update(type);
        }
        ImageUtils.clear(type.getId());
        setResult(RESULT_OK, new Intent().putExtra("type_id", type.getId()));
        finish();
    }
}
