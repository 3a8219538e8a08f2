/*
 * Shows a checklist of types and returns the IDs the user picked to the screen that started it.
 * onCreate reads the preselected IDs and an occurrence-filter flag from the intent extras, then
 * builds a SelectTypesViewModel that owns the selection set. It then wires a RecyclerView adapter
 * that reads rows and check marks from that model. A row tap goes through onTypePress into the
 * model, which calls back onModelChange, and that rebinds the whole list. The save button packs
 * the model's selected set into a long array under the same "type_ids" key and finishes with
 * RESULT_OK.
 */
package io.timetrack.timetrackapp.ui.types;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectTypesActivity extends BaseActivity implements SelectTypesViewModel.Listener, SelectTypesAdapter.TypesClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(SelectTypesActivity.class);

    @Inject
    protected TypeManager typeManager;

    protected SelectTypesViewModel selectTypesViewModel;

    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_types);

        setupToolbar();

        // These are the defaults when the activity starts without extras: nothing is preselected
        // and occurrence types stay in the list.
        long[] typeIds = new long[0];
        boolean excludeOccurrenceTypes = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // This uses the same key that save() writes, so a caller can pass a previous result
            // straight back in to restore the selection.
            typeIds = getIntent().getExtras().getLongArray("type_ids");
            excludeOccurrenceTypes = getIntent().getExtras().getBoolean("exclude_occurrence_types", false);
        }
        // The model must exist before the adapter is built on the lines below, because the adapter
        // reads both the type list and the selected set from it on every bind.
        selectTypesViewModel = new SelectTypesViewModel(typeManager, this, typeIds, excludeOccurrenceTypes);

        recyclerView = findViewById(R.id.rc_select_types);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SelectTypesAdapter(this, selectTypesViewModel, this));

        LinearLayout selectDeselectLinearLayout = findViewById(R.id.ll_select_deselect);
        selectDeselectLinearLayout.setOnClickListener(v -> selectDeselectAll());

        ImageButton imageButton = findViewById(R.id.ib_save);
        imageButton.setOnClickListener(v -> save());
    }

    @Override
    public void onModelChange(SelectTypesViewModel selectTypesViewModel) {
        // A single tap on a group can change the check marks of many rows at once, so the whole
        // list is rebound rather than one item.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void save() {
        Intent returnIntent = new Intent();

        // Return the selected type IDs to the parent
        long[] selectedTypesArray = new long[selectTypesViewModel.getSelectedTypes().size()];
        // The Set<Long> is copied into a primitive array one unboxed ID at a time. The order
        // follows the set's iteration order, not the order of the displayed list.
        int index = 0;
        for (Long resultId : selectTypesViewModel.getSelectedTypes()) {
            selectedTypesArray[index] = resultId;
            index++;
        }
        returnIntent.putExtra("type_ids", selectedTypesArray);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onTypePress(Long typeId) {
        // The adapter reports only the ID, so the full Type is fetched again. The model needs it
        // to tell a group from a leaf.
        Type type = typeManager.findById(typeId);
        selectTypesViewModel.pressOnType(type);
    }

    private void selectDeselectAll() {
        selectTypesViewModel.selectDeselectAll();
    }
}
