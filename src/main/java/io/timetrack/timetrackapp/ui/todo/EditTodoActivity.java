/*
 * Loads the to-do named by the id extra, or starts a new classic one, and keeps it as the single
 * model behind a Compose form driven through EditTodoHelper. Each form callback writes one field
 * into the to-do and calls update, which rebuilds the whole EditTodoData so the screen redraws
 * from the model. Saving checks the type and the weekdays, creates or updates the to-do through
 * the to-do manager, and then clears the activity manager's cache.
 */
package io.timetrack.timetrackapp.ui.todo;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.TypeItemData;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Creates a to-do, or edits the one named by the "todo_id" extra, in the Compose EditTodoScreen.
 * Saving refreshes the tracking screen, which lists the to-dos.
 */
public class EditTodoActivity extends BaseActivity {

    @Inject
    protected TodoManager todoManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected ActivityManager activityManager;

    /**
     * This is never null once onCreate has run. save uses isNew to decide whether to create the
     * to-do or update it.
     */
    private Todo todo;

    private EditTodoHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_todo);
        setupToolbar();

        // A missing extra reads as 0, and 0 or a negative id means create. An id that finds
        // nothing also falls back to a new to-do.
        long todoId = getIntent().getLongExtra("todo_id", 0);
        if (todoId > 0) {
            todo = todoManager.findById(todoId);
        }
        if (todo == null) {
            todo = new Todo();
            todo.setKind(Todo.KIND_CLASSIC);
        }

        helper = new EditTodoHelper(findViewById(R.id.compose_view), this, this);
        helper.setTypeManager(typeManager);
        helper.refreshTheme();
        helper.updateAvailableTypes(buildTypeTree());
        helper.setOnTypeSelected(type -> {
            todo.setTypeId(type.getId());
            update();
        });
        helper.setOnDescriptionChange(description -> {
            todo.setDescription(description);
            update();
        });
        helper.setOnDueDateClick(this::pickDueDate);
        helper.setOnKindChange(kind -> {
            todo.setKind(kind);
            update();
        });
        helper.setOnRecurrenceMaskChange(mask -> {
            todo.setRecurrenceMask(mask);
            update();
        });
        // The first update runs before setupContent, so the helper already holds the loaded
        // to-do's data when its content is set up.
        update();
        helper.setupContent();

        findViewById(R.id.button_save).setOnClickListener(view -> save());
    }

    private void update() {
        // A type id of 0 or less means no type has been picked yet. Stored seconds are multiplied
        // by 1000 for Date, e.g. 86400 s becomes 86400000 ms. An unset due date is passed as an
        // empty string.
        Type type = todo.getTypeId() > 0 ? typeManager.findById(todo.getTypeId()) : null;
        String dueDate = todo.getDueDateSeconds() > 0 ? DateUtils.formatWithOptionalYear(new Date(todo.getDueDateSeconds() * 1000L)) : "";
        // The last flag is true only for a to-do that is not new, and the description is never
        // passed as null.
        helper.updateData(new EditTodoData(
                EditTodoHelper.Companion.buildTypeItem(type, null),
                dueDate,
                todo.getDescription() != null ? todo.getDescription() : "",
                todo.getKind(),
                todo.getRecurrenceMask(),
                !todo.isNew()));
    }

    /**
     * The due date is the start of the picked day; the neutral button removes it.
     */
    private void pickDueDate() {
        // The picker opens on the current due date, or on today when none is set.
        Calendar calendar = Calendar.getInstance();
        if (todo.getDueDateSeconds() > 0) {
            calendar.setTimeInMillis(todo.getDueDateSeconds() * 1000L);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear() drops the current time of day before set, and the picker's month is
            // zero-based like Calendar's, so it goes in unchanged. Dividing by 1000 stores
            // seconds.
            picked.clear();
            picked.set(year, month, day);
            todo.setDueDateSeconds(picked.getTimeInMillis() / 1000L);
            update();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.txt_none), (d, which) -> {
            todo.setDueDateSeconds(0);
            update();
        });
        dialog.show();
    }

    private void save() {
        // A type is required for both kinds, and a recurring to-do also needs at least one weekday
        // bit set in its mask.
        if (todo.getTypeId() <= 0) {
            showWarning(getString(R.string.select_type));
            return;
        }
        if (todo.isRecurring() && todo.getRecurrenceMask() == 0) {
            showWarning("Pick the days the to-do repeats on");
            return;
        }
        // New to-dos are not stored as this object. The manager builds them from the type and the
        // text, plus the mask for a recurring one or the due date for a classic one. Only an
        // existing to-do gets the trimmed text written back before update.
        String description = todo.getDescription() != null ? todo.getDescription().trim() : "";
        if (todo.isNew()) {
            if (todo.isRecurring()) {
                todoManager.createRecurringTodo(todo.getTypeId(), todo.getRecurrenceMask(), description);
            } else {
                todoManager.createClassicTodo(todo.getTypeId(), todo.getDueDateSeconds(), description);
            }
        } else {
            todo.setDescription(description);
            todoManager.update(todo);
        }
        // The tracking screen caches its rows, to-dos included.
        activityManager.invalidateCache();
        finish();
    }

    /**
     * The type picker gets the root types with their groups when the tracking tab shows groups,
     * else every type in one list; archived types are left out.
     */
    private List<TypeItemData> buildTypeTree() {
        User user = userManager.currentUser();
        boolean groups = user.getSettings() != null && user.getSettings().isGroupsOnActivitiesTab();
        List<Type> types = groups ? typeManager.findRoot() : typeManager.getFlatTypes();
        return convert(types);
    }

    /**
     * Works recursively, so a group's children pass the same archived filter. An archived group
     * drops its whole subtree, and a null guid becomes an empty string.
     */
    private List<TypeItemData> convert(List<Type> types) {
        List<TypeItemData> items = new ArrayList<>();
        for (Type type : types) {
            if (type.isArchived()) {
                continue;
            }
            boolean isGroup = type instanceof Group;
            List<TypeItemData> children = isGroup ? convert(((Group) type).getChildren()) : new ArrayList<>();
            items.add(new TypeItemData(type.getId(), type.getGuid() != null ? type.getGuid() : "", type.getName(),
                    type.getColor(), isGroup, children, false, null, 0));
        }
        return items;
    }
}
