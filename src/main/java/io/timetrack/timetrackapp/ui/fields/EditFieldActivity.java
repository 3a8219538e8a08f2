/*
 * Edits one field in memory and writes it back only when it is saved. onCreate loads or creates
 * the Field and collects the types it can apply to. A RecyclerView then shows a name row, a kind
 * row and one row per type. Dialogs and the value picker change the field object and call
 * notifyDataSetChanged, so the rows redraw from it. setTypeValue replaces a type's TypeField entry
 * rather than adding a second one. save checks and trims the name, then inserts or updates the
 * field through FieldManager and closes the screen.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.common.RowPositionUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mobi.upod.valuepicker.FieldPickerDialogFragment;

/**
 * Creates a field, or edits the one named by the "field_id" extra: its name, its kind of value
 * (with the values to pick from for a predefined field) and the activity types it applies to, each
 * with its default value.
 */
public class EditFieldActivity extends BaseActivity implements FieldPickerDialogFragment.OnFieldSetListener {

    /**
     * Positions 0 and 1 serve as their own view types; every later position is a ROW_TYPE row.
     */
    private static final int ROW_NAME = 0;
    private static final int ROW_FIELD_TYPE = 1;
    private static final int ROW_TYPE = 2;

    /**
     * The three injected fields are set by EditFieldActivity_MembersInjector.
     */
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected FieldManager fieldManager;
    @Inject
    protected RecyclerViewDecorator decorator;

    /**
     * The field being edited. Every row and dialog reads and writes this one object until save
     * persists it.
     */
    private Field field;

    /**
     * The types a field can apply to: every type that is not a group or archived.
     */
    private final List<Type> types = new ArrayList<>();

    /**
     * Kept so that dialogs and callbacks can ask every row to redraw.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.field_edit);
        setupToolbar();

        // A missing extra reads as 0. Any id that is not positive opens an empty new field.
        long fieldId = getIntent().getLongExtra("field_id", 0);
        if (fieldId > 0) {
            field = fieldManager.findById(fieldId);
        }
        // An id that finds no field also falls back to a new field, with a fresh random guid.
        if (field == null) {
            field = new Field();
            field.setGuid(UuidUtils.randomUUID());
        }
        // Given an empty list so that joining, editing and listing the predefined values never
        // meet null.
        if (field.getPredefinedValues() == null) {
            field.setPredefinedValues(new ArrayList<>());
        }
        // Types are listed in getFlatTypes order. Their index here maps directly to adapter
        // position minus 2.
        for (Type type : typeManager.getFlatTypes()) {
            if (!(type instanceof Group) && !type.isArchived()) {
                types.add(type);
            }
        }

        adapter = new EditFieldAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.button_save).setOnClickListener(view -> save());
    }

    private void save() {
        // A null or blank name shows a warning and keeps the screen open with nothing saved.
        if (field.getName() == null || field.getName().trim().isEmpty()) {
            showWarning(getString(R.string.name_is_empty));
            return;
        }
        field.setName(field.getName().trim());
        // isNew chooses between inserting the field and updating the stored one.
        if (field.isNew()) {
            fieldManager.save(field);
        } else {
            fieldManager.update(field);
        }
        finish();
    }

    /**
     * Scans the field's type entries and returns the first one for the type, or null if the type
     * has none.
     */
    private TypeField findTypeField(long typeId) {
        for (TypeField typeField : field.getTypeFields()) {
            if (typeField.getTypeId() == typeId) {
                return typeField;
            }
        }
        return null;
    }

    /**
     * Gives the type its default, replacing an earlier one; a null value takes the type off the
     * field.
     */
    private void setTypeValue(long typeId, Float value, String predefinedValue) {
        // The old entry is removed before the new one is added, so the type never ends up with two
        // entries.
        TypeField old = findTypeField(typeId);
        if (old != null) {
            field.getTypeFields().remove(old);
        }
        if (value != null) {
            // The type's guid is copied into the entry, or null if the type can no longer be
            // found.
            Type type = typeManager.findById(typeId);
            field.getTypeFields().add(new TypeField(field.getId(), typeId, type != null ? type.getGuid() : null, value, predefinedValue));
        }
        // A full refresh, because the type row's checkbox and value text both depend on the
        // entries.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onValueSet(FieldPickerDialogFragment dialogFragment, long typeId, Float value) {
        // No entry means the type's value starts at zero.
        setTypeValue(typeId, value != null ? value : 0f, null);
    }

    @Override
    public void onRemove(FieldPickerDialogFragment dialogFragment, long typeId) {
        // A removal from the picker takes the type off the field.
        setTypeValue(typeId, null, null);
    }

    /**
     * The kinds are listed in FieldType order. A predefined field then asks for its values.
     */
    private void showFieldTypeDialog() {
        // The chosen index is read back as a FieldType ordinal, so a new kind needs its string at
        // the same index.
        String[] kinds = {getString(R.string.per_record), getString(R.string.per_hour), getString(R.string.predefined_field)};
        new MaterialAlertDialogBuilder(this)
                .setSingleChoiceItems(kinds, field.getFieldType().ordinal(), (dialog, which) -> {
                    dialog.dismiss();
                    // Only the kind changes here. The type entries the field already has are left
                    // as they are.
                    field.setFieldType(Field.FieldType.values()[which]);
                    adapter.notifyDataSetChanged();
                    if (field.getFieldType() == Field.FieldType.PREDEFINED) {
                        showPredefinedValuesDialog();
                    }
                })
                .show();
    }

    /**
     * The values are typed as one comma-separated line.
     */
    private void showPredefinedValuesDialog() {
        // The dialog opens with the current values joined by ", ". Input "a, ,b," becomes ["a",
        // "b"], because blank pieces are dropped and each value is trimmed. Empty input clears the
        // list.
        new MaterialDialog.Builder(this)
                .title(R.string.predefined_field)
                .input("", String.join(", ", field.getPredefinedValues()), (dialog, input) -> {
                    List<String> values = new ArrayList<>();
                    for (String value : input.toString().split(",")) {
                        if (!value.trim().isEmpty()) {
                            values.add(value.trim());
                        }
                    }
                    field.setPredefinedValues(values);
                    adapter.notifyDataSetChanged();
                })
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * A predefined field lets the user pick one of its values for the type. Other kinds open a
     * numeric picker.
     */
    private void showTypeValueDialog(Type type) {
        TypeField typeField = findTypeField(type.getId());
        if (field.getFieldType() == Field.FieldType.PREDEFINED) {
            // The type's default is one of the field's values, or none at all.
            List<String> items = new ArrayList<>(field.getPredefinedValues());
            items.add(getString(R.string.txt_none));
            new MaterialAlertDialogBuilder(this)
                    .setTitle(type.getName())
                    .setItems(items.toArray(new String[0]), (dialog, which) -> {
                        // With values ["low", "high"], the items are ["low", "high", none]. Index
                        // 0 or 1 stores that value with a numeric 0, and index 2 removes the type.
                        if (which < field.getPredefinedValues().size()) {
                            setTypeValue(type.getId(), 0f, field.getPredefinedValues().get(which));
                        } else {
                            setTypeValue(type.getId(), null, null);
                        }
                    })
                    .show();
        } else {
            FieldPickerDialogFragment picker = new FieldPickerDialogFragment();
            // The picker opens at the type's current default, or at 0 if the type has no entry.
            picker.setInitialValue(typeField != null ? typeField.getValue() : 0f);
            // The type id is handed to the picker, and onValueSet and onRemove receive it back as
            // typeId.
            picker.setId(type.getId());
            picker.setListener(this);
            picker.show(getFragmentManager(), "type_value");
        }
    }

    /**
     * Returns empty text for a type with no entry. A predefined field shows its chosen value;
     * other kinds show the number, for example 2.5 as "2.5".
     */
    private String typeValueText(TypeField typeField) {
        if (typeField == null) {
            return "";
        }
        if (field.getFieldType() == Field.FieldType.PREDEFINED) {
            return typeField.getPredefinedValue() != null ? typeField.getPredefinedValue() : "";
        }
        return String.valueOf(typeField.getValue());
    }

    private class EditFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Two fixed rows, then one row per type.
            return 2 + types.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < 2 ? position : ROW_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The name text and its watcher are set only when the view is created. A rebind after
            // notifyDataSetChanged therefore never overwrites what is being typed.
            if (viewType == ROW_NAME) {
                View view = inflater.inflate(R.layout.field_edit_name_row, parent, false);
                EditText nameView = view.findViewById(R.id.edittext_name);
                nameView.setText(field.getName());
                nameView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke stores the raw text; save trims it later.
                        field.setName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
                // hold the view.
                return new RecyclerView.ViewHolder(view) {
                };
            }
            int layout = viewType == ROW_FIELD_TYPE ? R.layout.field_edit_field_type_row : R.layout.field_edit_type_row;
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            // Positions are compared with the row constants, which works because the first two
            // positions equal ROW_NAME and ROW_FIELD_TYPE.
            if (position == ROW_NAME) {
                decorator.decorate(view, RowPosition.SINGLE);
            } else if (position == ROW_FIELD_TYPE) {
                ((TextView) view.findViewById(R.id.name)).setText(field.getDescription(EditFieldActivity.this));
                TextView valuesView = view.findViewById(R.id.value);
                boolean predefined = field.getFieldType() == Field.FieldType.PREDEFINED;
                // The list of values is shown only for a predefined field, though its text is
                // filled in every time.
                valuesView.setVisibility(predefined ? View.VISIBLE : View.GONE);
                valuesView.setText(String.join(", ", field.getPredefinedValues()));
                view.setOnClickListener(v -> showFieldTypeDialog());
                decorator.decorate(view, RowPosition.SINGLE);
            } else {
                // Subtracting the two fixed rows gives the index into types.
                int index = position - 2;
                Type type = types.get(index);
                TypeField typeField = findTypeField(type.getId());
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(typeField != null);
                ((TextView) view.findViewById(R.id.name)).setText(typeManager.getFullPathName(type));
                ((TextView) view.findViewById(R.id.value)).setText(typeValueText(typeField));
                view.setOnClickListener(v -> showTypeValueDialog(type));
                // Each type row is decorated by its place among the type rows, not among all rows.
                decorator.decorate(view, RowPositionUtils.getPosition(types, index));
            }
        }
    }
}
