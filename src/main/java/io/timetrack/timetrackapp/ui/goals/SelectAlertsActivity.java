/*
 * Screen where the user toggles goal alerts on and off. onCreate seeds the view model's selection
 * from an "alerts" int array in the intent extras, then binds a vertical RecyclerView to
 * SelectAlertsAdapter with this activity as the click listener. Each press adds or removes the
 * alert in the selected list and redraws every row.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.GoalAlert;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAlertsActivity extends BaseActivity implements SelectAlertsAdapter.SelectAlertsClickListener {

    protected SelectAlertsViewModel selectAlertsViewModel;
    protected RecyclerView recyclerView;

    @Override
    public void onAlertPress(GoalAlert alert) {
        // Toggling uses contains and remove on the list, so whether a press matches an existing
        // entry depends on how GoalAlert defines equality.
        if(selectAlertsViewModel.getSelectedAlerts().contains(alert)) {
            selectAlertsViewModel.getSelectedAlerts().remove(alert);
        } else {
            selectAlertsViewModel.getSelectedAlerts().add(alert);
        }
        // Rebinds all rows so each check mark reflects the new selection; the adapter must already
        // be set, which onCreate does.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_alerts);

        // The view model is built and its selection set before the adapter is attached, because
        // the adapter's row binding reads the selected list.
        selectAlertsViewModel = new SelectAlertsViewModel(this);

        // A missing intent, missing extras or missing array each give an empty selection, so the
        // selected list is never null once onCreate finishes.
        if(getIntent() != null && getIntent().getExtras() != null) {
            int[] newSelectedAlerts = getIntent().getExtras().getIntArray("alerts");

            if(newSelectedAlerts != null) {
                List<GoalAlert> selectedAlerts = new ArrayList<>();
                for(int selectedAlert: newSelectedAlerts) {
                    // Each int becomes an alert with an empty description, e.g. extras {-300, 60}
                    // give two selected alerts with offsets -300 and 60.
                    selectedAlerts.add(new GoalAlert(selectedAlert, ""));
                }
                selectAlertsViewModel.setSelectedAlerts(selectedAlerts);
            } else {
                selectAlertsViewModel.setSelectedAlerts(new ArrayList<GoalAlert>());
            }
        } else {
            selectAlertsViewModel.setSelectedAlerts(new ArrayList<GoalAlert>());
        }

        // set up recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SelectAlertsAdapter(this, selectAlertsViewModel, this));
    }
}
