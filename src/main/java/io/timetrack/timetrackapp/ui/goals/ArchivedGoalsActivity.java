/*
 * Lists only the archived goals in a scrolling list and opens a goal's details when its row is
 * tapped. In onCreate it loads every goal time from the goal manager, keeps those whose goal is
 * archived, and turns each into a list item with GoalsViewModel.convert. A FlexibleAdapter shows
 * these items. The click listener maps the tapped row back to a stored goal by its id before
 * starting GoalDetailsActivity.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalTime;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Archived Goals Activity
 */
public class ArchivedGoalsActivity extends BaseActivity {

    /**
     * Filled by dependency injection before onCreate runs. Used twice: to load all goal times for
     * the list, and to look up the tapped goal by id.
     */
    @Inject
    protected GoalManager goalManager;

    /** The recycler view. */
    @BindView(R.id.list)
    RecyclerView recyclerView;
    /**
     * Built once in onCreate from the filtered snapshot. The click listener reads items back from
     * it by position.
     */
    protected FlexibleAdapter<AbstractFlexibleItem>
            goalsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_archived_goals);

        ButterKnife.bind(this);

        setupToolbar();

        final Collection<GoalTime> goalTimes = goalManager.goalTimes();

        SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);

        List<AbstractFlexibleItem> goalsInfo = new ArrayList<>();
        // Only archived goals become rows. For example, 5 goal times of which 2 are archived give
        // a 2-row list in the original order.
        for (GoalTime gt : goalTimes) {
            if (gt.getGoal().isArchived()) {
                goalsInfo.add(GoalsViewModel.convert(gt, this));
            }
        }

        this.goalsAdapter = new FlexibleAdapter<>(goalsInfo);
        // Tapped items are cast to GoalsItem, so each item that convert returns must be of that
        // type. If no stored goal matches the id, nothing opens.
        this.goalsAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            AbstractFlexibleItem item = goalsAdapter.getItem(position);
            Goal goal = goalManager.findById(((GoalsItem) item).getId());
            if (null != goal) {
                // Open the activity
                Intent details = new Intent(ArchivedGoalsActivity.this, GoalDetailsActivity.class);
                details.putExtra("goal_id", goal.getId());
                startActivity(details);

            }
            // Returning false tells FlexibleAdapter not to mark the tapped item as activated.
            return false;
        });

        recyclerView.setAdapter(this.goalsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true); //Size of RV will not change

        // FlexibleAdapter accepts a listener object and uses it for each listener interface it
        // implements. This hands the activity itself to the adapter as well as the lambda above.
        this.goalsAdapter.addListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
