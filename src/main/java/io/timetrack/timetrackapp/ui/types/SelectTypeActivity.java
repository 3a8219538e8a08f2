/*
 * Creates a SelectTypeViewModel with itself as listener, loads it, and shows its current level in
 * a grid whose column count comes from shared preferences. A tap goes from the adapter to
 * onSelectType and then to pressOnType. The view model answers with onModelChange, which redraws
 * the whole list, or with onTypeSelected, which returns the id.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import javax.inject.Inject;

/**
 * Full-screen single-choice type picker, the activity form of SelectTypeDialogFragment. Tapping a
 * group opens it; tapping a type finishes with RESULT_OK and its id in the "type_id" extra.
 */
public class SelectTypeActivity extends BaseActivity implements ISelectTypeViewModel.Listener, SelectTypeAdapter.SelectTypeClickListener {

    /**
     * The three injected fields must be set before onCreate runs, because onCreate uses all of
     * them right away.
     */
    @Inject
    TypeManager typeManager;
    @Inject
    UserManager userManager;
    @Inject
    SharedPreferences sharedPreferences;

    private ISelectTypeViewModel selectTypeViewModel;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        setupToolbar();
        setTitle(R.string.select_type_dialog_title);

        selectTypeViewModel = new SelectTypeViewModel(typeManager, userManager, this);
        selectTypeViewModel.load();

        // Same grid setting as the activities tab; "4" when unset.
        int typesPerRow = Integer.parseInt(sharedPreferences.getString("types_per_row", "4"));
        recyclerView = findViewById(R.id.select_type_list);
        // The same column count goes to the adapter, where a value of 1 switches the items to the
        // list-row layout.
        recyclerView.setLayoutManager(new GridLayoutManager(this, typesPerRow));
        // The adapter holds no copy of the types and reads them from the view model on each bind.
        recyclerView.setAdapter(new SelectTypeAdapter(this, this, selectTypeViewModel, typesPerRow));
    }

    @Override
    public void onSelectType(Type type) {
        selectTypeViewModel.pressOnType(type);
    }

    @Override
    public void onModelChange(ISelectTypeViewModel viewModel) {
        // Opening a group or going up replaces the whole list, so the full data set is refreshed
        // rather than single items.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTypeSelected(Type type, boolean next) {
        setResult(RESULT_OK, new Intent().putExtra("type_id", type.getId()));
        finish();
    }
}
