/*
 * Feeds one WearableListView with two kinds of rows: activities first, then activity types after
 * them. getItemViewType picks the row kind from the position, onCreateViewHolder builds the
 * matching view, and onBindViewHolder maps the position back into the right list.
 * setTypesAndActivities replaces both lists together, so positions and counts stay consistent.
 */
package io.timetrack.timetrackapp.ui;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;

import io.timetrack.timetrackapp.model.Activity;
import io.timetrack.timetrackapp.model.ActivityType;

import java.util.List;

public class ActivitiesAdapter extends WearableListView.Adapter {
    private final Context context;
    private List<ActivityType> types;
    private List<Activity> activities;

    public ActivitiesAdapter(Context context, List<ActivityType> types, List<Activity> activities) {
        this.context = context;
        this.types = types;
        this.activities = activities;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WearableListView.ViewHolder holder = null;
        // View type 1 means an activity row; any other value gets a type row.
        if (viewType == 1) {
            ActivityItemView v = new ActivityItemView(context);
            holder = new WearableListView.ViewHolder(v);
        } else {
            ActivityTypeItemView itemView = new ActivityTypeItemView(context);
            holder = new WearableListView.ViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 activities, positions 0 to 2 are type 1 and positions from 3 onwards are type 2.
        if (position < activities.size()) {
            return 1;
        }
        return 2;
    }

    /**
     * Only swaps the references; no change notification is sent from here.
     */
    public void setTypesAndActivities(List<ActivityType> types, List<Activity> activities) {
        this.types = types;
        this.activities = activities;
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        ActivityType type = null;
        if (itemView instanceof ActivityItemView) {
            ActivityItemView activityItemView = (ActivityItemView) itemView;
            Activity activity = activities.get(position);
            type = activity.getType();
            activityItemView.setup(context, activity, type);
        } else {
            ActivityTypeItemView activityTypeItemView = (ActivityTypeItemView) itemView;
            // Type rows start after the activities, so with 3 activities, position 5 reads
            // types.get(2).
            int offsetPosition = position - activities.size();
            type = types.get(offsetPosition);
            activityTypeItemView.setup(context, type);
        }
    }

    @Override
    public int getItemCount() {
        return types.size() + activities.size();
    }
}
