/*
 * Lists the calendars with their settings and opens CalendarSettingsActivity for the one the user
 * taps. onCreate builds the view model, then the adapter over it, and attaches the adapter to the
 * RecyclerView. It calls load only after that, because onModelChange refreshes whatever adapter
 * the RecyclerView holds. The floating add button is wired to add, which gathers calendar titles
 * from the manager.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.Calendar;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CalendarsSettingsActivity extends BaseActivity implements CalendarsSettingsViewModel.Listener, CalendarsSettingsAdapter.ClickListener {

    @BindView(R.id.items_row_add_button)
    FloatingActionButton itemsRowAddButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Inject
    protected DefaultCalendarManager calendarManager;

    protected CalendarsSettingsViewModel viewModel;
    CalendarsSettingsAdapter calendarsSettingsAdapter;

    public void add() {
        final List<String> nameList = new ArrayList<>();
        List<Calendar> calendars = this.calendarManager.findCalendars();
        for (Calendar calendar : calendars) {
            nameList.add(calendar.getTitle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        ButterKnife.bind(this);

        this.viewModel = new CalendarsSettingsViewModel(calendarManager, this);
        calendarsSettingsAdapter = new CalendarsSettingsAdapter(this, this.viewModel, this);

        // Keeps section headers visible even when a section has no rows, so the calendar list
        // header still shows when no calendars are loaded.
        calendarsSettingsAdapter.shouldShowHeadersForEmptySections(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(calendarsSettingsAdapter);

        setupFab(itemsRowAddButton);
        itemsRowAddButton.setOnClickListener(v -> add());
        // load assigns the list synchronously inside onCreate, before the first layout pass asks
        // the adapter for section sizes.
        viewModel.load();
    }

    @Override
    public void onModelChange(CalendarsSettingsViewModel viewModel) {
        // Redraws every row, since the view model replaces its whole list on load.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectCalendar(Calendar calendar) {
        // The "calendar" extra carries the id that CalendarSettingsActivity reads in onCreate;
        // request code 3 identifies this launch.
        Intent intent = new Intent(this, CalendarSettingsActivity.class).putExtra("calendar", calendar.getId());
        startActivityForResult(intent, 3);
    }

}
