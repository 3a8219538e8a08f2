/*
 * Shows the custom fields in a list, or an empty view when there are none. FieldsViewModel
 * supplies the rows to FieldsAdapter and calls back onModelChange when they change. The adapter
 * reports taps through onFieldPress, which opens that field's details by its id. The view model
 * stays registered on the event bus from onCreate until onDestroy.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Inject;

/**
 * Lists the custom fields. A row opens its details, the "+" button creates a field.
 */
public class FieldsActivity extends BaseActivity implements FieldsViewModel.Listener, FieldsAdapter.FieldsClickListener {

    @Inject
    protected FieldManager fieldManager;

    @Inject
    protected RecyclerViewDecorator decorator;

    private FieldsViewModel viewModel;

    private FieldsAdapter adapter;

    private RecyclerView recyclerView;

    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fields);
        setupToolbar();
        setTitle(R.string.menu_title_fields);

        // Uses the injected fieldManager and decorator, so both must be set by this point. The
        // activity serves as listener for the view model and as click handler for the adapter.
        viewModel = new FieldsViewModel(this, this, fieldManager);
        adapter = new FieldsAdapter(viewModel, decorator, this);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonPaddingDecoration(decorator));
        // Plain dividers only when the decorator draws no rows of its own.
        if (!decorator.isEnabled()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);

        FloatingActionButton fab = findViewById(R.id.fab);
        setupFab(fab);
        // No extra is passed, so the edit screen gets no field id.
        fab.setOnClickListener(view -> startActivity(new Intent(this, EditFieldActivity.class)));

        // Sets the first visibility before any change event arrives; afterwards onModelChange
        // keeps it current.
        updateEmptyView();
        // The view model hears field changes and drops its cached list.
        bus.register(viewModel);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate, so the view
        // model stops receiving events once the screen is gone.
        bus.unregister(viewModel);
        super.onDestroy();
    }

    @Override
    public void onModelChange(FieldsViewModel model) {
        // Change events may come from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // No change details arrive, so every row is rebound.
            adapter.notifyDataSetChanged();
            updateEmptyView();
        });
    }

    @Override
    public void onFieldPress(Field field) {
        startActivity(new Intent(this, FieldDetailsActivity.class).putExtra("field_id", field.getId()));
    }

    private void updateEmptyView() {
        // An empty list shows only emptyView; otherwise only the list is visible.
        boolean empty = viewModel.getFields().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
