/*
 * RecyclerView adapter that shows one row per entry in the view model's alerts list and marks the
 * rows whose alert is in the selected list. Rows are inflated from select_alerts_row. Each view
 * holder keeps the alert it last bound and reports a tap to the listener. The adapter never
 * changes the selection itself; the listener does, then refreshes the adapter.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.GoalAlert;

class SelectAlertsAdapter extends RecyclerView.Adapter<SelectAlertsAdapter.SelectAlertViewHolder> {

    public interface SelectAlertsClickListener {
        void onAlertPress(GoalAlert alert);
    }

    private final Context context;
    private final SelectAlertsViewModel selectAlertsViewModel;
    private final SelectAlertsClickListener listener;

    public SelectAlertsAdapter(Context context, SelectAlertsViewModel selectAlertsViewModel, SelectAlertsClickListener listener) {
        this.context = context;
        this.selectAlertsViewModel = selectAlertsViewModel;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the full catalogue, not the selection.
        return selectAlertsViewModel.getAlerts().size();
    }

    @Override
    public void onBindViewHolder(SelectAlertViewHolder holder, int position) {
        // Position indexes the alerts list; binding replaces the alert held by a recycled holder.
        holder.setup(selectAlertsViewModel.getAlerts().get(position));
    }

    @Override
    public SelectAlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.select_alerts_row, parent, false);
        return new SelectAlertViewHolder(v);
    }

    public final class SelectAlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private GoalAlert alert;
        protected TextView vName;
        protected ImageView vCheckedImageView;

        public SelectAlertViewHolder(View v) {
            super(v);
            vName = v.findViewById(R.id.select_alerts_row_text);
            vCheckedImageView = v.findViewById(R.id.select_alerts_row_checked);
            // The gray tint is applied once when the holder is created, not on each bind.
            vCheckedImageView.setColorFilter(Color.argb(255, 204, 204, 204));
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the alert from the most recent setup, so a recycled holder reports its
            // current row, not the first one it showed.
            listener.onAlertPress(alert);
        }

        public void setup(GoalAlert alert) {
            this.alert = alert;
            vName.setText(alert.description(context));

            // Uses GoalAlert equality against the shared selected list; GONE also removes the
            // icon's space from the row.
            if(selectAlertsViewModel.getSelectedAlerts().contains(alert)) {
                vCheckedImageView.setVisibility(View.VISIBLE);
            } else {
                vCheckedImageView.setVisibility(View.GONE);
            }
        }
    }
}
