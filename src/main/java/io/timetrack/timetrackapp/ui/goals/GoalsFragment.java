/*
 * Runs the goals tab: a list of active goals with a count of archived ones, plus day, week and
 * month statistics, all drawn by a Compose helper built in onCreateView. GoalsViewModel is
 * registered on the event bus for the fragment's whole life and calls onModelChange. onModelChange
 * reads goal times on the executor, splits off archived goals, and posts the rows back through the
 * handler. GoalStatsViewModel loads statistics only for premium users and reports through four
 * listeners, each posted to the main thread. The helper and those listeners exist only between
 * onCreateView and onDestroyView, and each posted block checks helper for null, so results that
 * arrive after the view is gone are dropped.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.GoalTime;
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.goals.statistics.GoalListItemData;
import io.timetrack.timetrackapp.ui.goals.statistics.GoalStatsHelper;
import io.timetrack.timetrackapp.ui.goals.statistics.GoalStatsViewModel;
import io.timetrack.timetrackapp.ui.goals.statistics.GoalTargetType;
import io.timetrack.timetrackapp.ui.goals.statistics.GoalsViewMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * The goals tab: the list of active goals and, for premium users, their day, week and month
 * statistics.
 */
public class GoalsFragment extends BaseFragment implements GoalsViewModel.Listener {

    @Inject
    protected EventBus bus;
    @Inject
    protected GoalManager goalManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected StatisticsManager statisticsManager;
    @Inject
    protected DateManager dateManager;
    /**
     * Runs goal reads, statistics loads and order saves off the main thread; their results come
     * back through handler.
     */
    @Inject
    protected Executor executorService;
    @Inject
    protected Handler handler;
    @Inject
    protected RecyclerViewDecorator decorator;
    @Inject
    protected GoalStatsCacheRepository goalStatsCacheRepository;

    /**
     * Created in onCreate, so unlike helper it is kept when the view is recreated.
     */
    private GoalsViewModel goalsViewModel;
    private GoalStatsViewModel statsViewModel;
    /**
     * Set in onCreateView and cleared in onDestroyView; null means there is no view to update.
     */
    private GoalStatsHelper helper;

    /**
     * The goals in the order shown; reordering moves entries here and saves the new order.
     */
    private final List<GoalListItemData> goals = new ArrayList<>();

    /**
     * Maps a goal's time to its list row. Spent time excludes a running activity, which
     * startDate marks; occurrence goals count occurrences in spentTime.
     */
    private static GoalListItemData convert(GoalTime time, Context context) {
        Goal goal = time.getGoal();
        boolean occurrence = goal.isOccurrenceGoal();
        // Any goal type other than REACH_DURATION is shown as a limit.
        GoalTargetType targetType = goal.getGoalType() == Goal.GoalType.REACH_DURATION
                ? GoalTargetType.REACH_DURATION : GoalTargetType.LIMIT_DURATION;
        // leftTime is duration minus spent and goes negative once a goal is exceeded: a 3600 s
        // target with 4000 s spent gives -400. For occurrence goals, spentTime cast to int and the
        // duration are passed again as the current and target counts; other goals pass 0 for both.
        return new GoalListItemData(goal.getId(), goal.getName(), goal.getDescription(context),
                time.getSpentTime(), goal.getDuration(), goal.getDuration() - time.getSpentTime(),
                targetType, time.getStartDate() != null,
                time.getStartDate() != null ? time.getStartDate().getTime() : 0L,
                occurrence ? (int) time.getSpentTime() : 0, occurrence ? goal.getDuration() : 0,
                occurrence);
    }

    @Override
    protected int getTitle() {
        return R.string.drawer_goals;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so one instance and its bus registration outlive
        // view recreation.
        goalsViewModel = new GoalsViewModel(getActivity(), goalManager, executorService);
        statsViewModel = new GoalStatsViewModel(goalManager, typeManager, statisticsManager,
                dateManager, goalStatsCacheRepository, executorService);
        // Paired with the unregister in onDestroy.
        bus.register(goalsViewModel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goals, container, false);
        // The returned flag tells whether the top tab bar is used; it decides both the list's own
        // mode switch and whether the toolbar compose view is set up below.
        boolean topBar = hideToolbarIfNecessary(view);

        helper = new GoalStatsHelper(view.findViewById(R.id.compose_view), getViewLifecycleOwner(), this);
        helper.refreshTheme();
        // With the top tab bar the toolbar is hidden, so the list shows its own mode switch.
        helper.setShowTopBar(topBar);
        helper.setEmptyTitle("No goals");
        helper.setEmptyDescription("You have no goals. Create goals and reach them by pressing on \"+\"");
        helper.setOnGoalClickListener(id -> {
            // The goal id is passed to the details screen as a long extra under goal_id.
            startActivity(new Intent(getActivity(), GoalDetailsActivity.class).putExtra("goal_id", id.longValue()));
            return Unit.INSTANCE;
        });
        helper.setOnAddGoalClickListener(() -> {
            addGoal();
            return Unit.INSTANCE;
        });
        helper.setOnArchivedClickListener(() -> {
            startActivity(new Intent(getActivity(), ArchivedGoalsActivity.class));
            return Unit.INSTANCE;
        });
        helper.setOnGoalReorderListener((from, to) -> {
            moveGoal(from, to);
            return Unit.INSTANCE;
        });
        helper.setOnViewModeChangedListener(mode -> {
            // Switching to statistics loads them at once; switching back to the list needs no
            // load.
            if (mode == GoalsViewMode.STATISTICS) {
                loadStatistics();
            }
            return Unit.INSTANCE;
        });
        helper.setOnPeriodChangedListener(period -> {
            // The new period is set before loading, so the load uses it.
            statsViewModel.setPeriod(period);
            loadStatistics();
            return Unit.INSTANCE;
        });
        helper.setOnPreviousListener(() -> {
            statsViewModel.previous();
            return Unit.INSTANCE;
        });
        helper.setOnNextListener(() -> {
            statsViewModel.next();
            return Unit.INSTANCE;
        });
        helper.setOnPremiumPurchaseClickListener(() -> {
            openPurchasePage("premium_accept", "goal_statistics");
            return Unit.INSTANCE;
        });
        helper.setup();

        ComposeView toolbarComposeView = view.findViewById(R.id.toolbar_compose_view);
        // The helper's toolbar content is attached only when the toolbar is shown, that is, when
        // there is no top tab bar; a layout without this view skips it.
        if (toolbarComposeView != null && !topBar) {
            helper.setupToolbarComposeView(toolbarComposeView);
        }

        // The view models report from background threads, so the screen is updated on the
        // main thread.
        statsViewModel.setLoadingListener(loading -> handler.post(() -> { if (helper != null) helper.setIsLoading(loading); }));
        statsViewModel.setDayListener((dayGoals, title) -> handler.post(() -> { if (helper != null) helper.updateDayData(title, dayGoals); }));
        statsViewModel.setWeekListener((periodGoals, summary, weekGoals, title, dayLabels, dayIndex) ->
                handler.post(() -> { if (helper != null) helper.updateWeekData(title, periodGoals, summary, weekGoals, dayLabels, dayIndex); }));
        statsViewModel.setMonthListener((periodGoals, summary, monthGoals, title) ->
                handler.post(() -> { if (helper != null) helper.updateMonthData(title, periodGoals, summary, monthGoals); }));

        FloatingActionButton fab = view.findViewById(R.id.fab);
        // In a layout without a FAB, adding a goal is reached only through the helper's add
        // action.
        if (fab != null) {
            setupFab(fab);
            fab.setOnClickListener(v -> addGoal());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies at once, which loads the list.
        goalsViewModel.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.refreshTheme();
    }

    @Override
    public void onDestroyView() {
        // After this, view model results have no listener to post to, and posts already queued see
        // a null helper and return.
        goalsViewModel.setListener(null);
        statsViewModel.setLoadingListener(null);
        statsViewModel.setDayListener(null);
        statsViewModel.setWeekListener(null);
        statsViewModel.setMonthListener(null);
        helper = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, to match onCreate, so the view model keeps receiving events
        // while the view is recreated.
        bus.unregister(goalsViewModel);
        super.onDestroy();
    }

    /**
     * Reloads the list, and the statistics when they are shown.
     */
    @Override
    public void onModelChange(GoalsViewModel model) {
        // Captured here while the fragment is attached; requireContext throws once it is detached.
        Context context = requireContext().getApplicationContext();
        executorService.execute(() -> {
            List<GoalListItemData> items = new ArrayList<>();
            // Archived goals are counted but not listed; the count goes to the helper alongside
            // the rows.
            int archived = 0;
            for (GoalTime time : goalManager.goalTimes()) {
                if (time.getGoal().isArchived()) {
                    archived++;
                } else {
                    items.add(convert(time, context));
                }
            }
            // Copied into a final local so the posted lambda can use it.
            int archivedCount = archived;
            handler.post(() -> {
                if (helper == null) {
                    return;
                }
                // goals is replaced only here, on the main thread, where moveGoal also runs, so
                // both work on the same list without locking.
                goals.clear();
                goals.addAll(items);
                // The helper gets its own copy, so later reorders of goals do not change its list.
                helper.updateGoalsList(new ArrayList<>(items), archivedCount);
                // Statistics depend on the goals, so they are reloaded when they are on screen.
                if (helper.getViewMode() == GoalsViewMode.STATISTICS) {
                    loadStatistics();
                }
            });
        });
    }

    private void addGoal() {
        startActivity(new Intent(getActivity(), EditGoalActivity.class));
    }

    private void loadStatistics() {
        // Non-premium users see the overlay and nothing is loaded; premium users get the overlay
        // hidden and a fresh load.
        boolean premium = userManager.hasPremiumFunctionality();
        helper.setShowPremiumOverlay(!premium);
        if (premium) {
            statsViewModel.load();
        }
    }

    /**
     * Moves a goal in the shown order and saves the orders, counted from 1.
     */
    private void moveGoal(int from, int to) {
        // Indexes outside the current list are ignored.
        if (from < 0 || to < 0 || from >= goals.size() || to >= goals.size()) {
            return;
        }
        // For example, [A, B, C] with from 0 and to 2 becomes [B, C, A], saved as B=1, C=2, A=3.
        goals.add(to, goals.remove(from));
        Map<Long, Integer> orders = new HashMap<>();
        for (int i = 0; i < goals.size(); i++) {
            orders.put(goals.get(i).getGoalId(), i + 1);
        }
        // The map is built on the main thread and handed over whole, so the background save never
        // reads goals while it may change.
        executorService.execute(() -> goalManager.updateOrders(orders));
    }
}
