/*
 * Builds a SelectChildViewModel with this activity as its listener, loads it, and binds a
 * SelectChildAdapter that reads that same view model. A tap travels from the adapter to
 * onTypePress and then to pressOnType. The view model, holding this activity as its listener,
 * answers through onTypeSelected, which returns the type's id and closes the screen.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Inject;

/**
 * Lists the whole type tree, indented by level. A tap finishes with RESULT_OK and the picked
 * type's id in the "type_id" extra.
 */
public class SelectChildActivity extends BaseActivity implements SelectChildViewModel.Listener, SelectChildAdapter.SelectChildClickListener {

    /**
     * Both injected fields must stay package-visible and non-final, because
     * SelectChildActivity_MembersInjector writes them directly. Both must already be set when
     * onCreate builds the view model and the adapter.
     */
    @Inject
    TypeManager typeManager;
    @Inject
    RecyclerViewDecorator decorator;

    private SelectChildViewModel selectChildViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        setupToolbar();
        setTitle(R.string.select_type_dialog_title);

        // load runs before the adapter is created, so the adapter's first read already sees the
        // loaded list.
        selectChildViewModel = new SelectChildViewModel(typeManager, this);
        // The adapter reads the list, which stays null until load.
        selectChildViewModel.load();

        RecyclerView recyclerView = findViewById(R.id.select_type_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as the adapter's click listener, so every tap comes back through
        // onTypePress.
        recyclerView.setAdapter(new SelectChildAdapter(this, selectChildViewModel, decorator, this));
    }

    @Override
    public void onTypePress(Type type) {
        selectChildViewModel.pressOnType(type);
    }

    @Override
    public void onTypeSelected(Type type) {
        setResult(RESULT_OK, new Intent().putExtra("type_id", type.getId()));
        finish();
    }
}
