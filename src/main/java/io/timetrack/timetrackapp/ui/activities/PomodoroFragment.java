/*
 * Shows a Pomodoro session as a four-column grid bound to a PomodoroViewModel, and turns the view
 * model's Listener callbacks into dialogs, a type picker and an edit screen. onCreate builds and
 * loads the view model, registers it on the event bus, and starts a Timer that posts one shared
 * PomodoroTimerEvent every five seconds. onCreateView attaches the adapter, which is also a bus
 * subscriber, applies the keep-screen-on preference, and sends touches on the list to a gesture
 * detector where a downward fling posts ForceSyncEvent. View model changes come back through
 * viewModelChanged and redraw the whole list on the main thread. onDestroy cancels the timer, then
 * unregisters and drops the view model and adapter.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.ForceSyncEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.common.PomodoroTimerEvent;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Implements both callback interfaces: the view model reports back through
 * PomodoroViewModel.Listener, and the type picker dialog through SelectTypeDialogFragmentListener.
 */
public class PomodoroFragment extends BaseFragment implements PomodoroViewModel.Listener, SelectTypeDialogFragment.SelectTypeDialogFragmentListener {

    protected RecyclerView recyclerView;

    @Inject protected ActivityManager activityManager;
    @Inject protected TypeManager typeManager;
    @Inject protected GoalManager goalManager;
    @Inject protected SharedPreferences sharedPreferences;
    @Inject protected DateManager dateManager;

    /**
     * Created in onCreate and set to null in onDestroy, so dialog buttons that may fire late check
     * it for null first.
     */
    protected PomodoroViewModel viewModel;
    /**
     * Kept across view re-creation: onCreateView builds it only while it is null, so a new view
     * reuses the same adapter over the same view model.
     */
    protected PomodoroAdapter pomodoroAdapter;

    SelectTypeDialogFragment selectTypeDialogFragment;

    /**
     * A java.util.Timer runs its tasks on its own background thread, so the posts it makes happen
     * off the main thread.
     */
    Timer timer;

    private GestureDetectorCompat gestureDetector;

    @Override public int getTitle() {
        return R.string.pomodoro_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new PomodoroViewModel(activityManager, typeManager, userManager, dateManager, this);
        viewModel.load();

        bus.register(viewModel);

        // send timer event
        timer = new Timer();
        // A single event instance is reused for every tick instead of allocating one per post.
        final PomodoroTimerEvent event = new PomodoroTimerEvent();
        // The first post runs at delay 0, then every 5000 ms; at a fixed rate, delayed runs are
        // caught up to hold the five-second cadence.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                bus.post(event);
            }
        }, 0, 5000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pomodoro, container, false);

        recyclerView = view.findViewById(R.id.pomodoro_list);

        // Four columns stacked vertically; the setOrientation call below sets the same vertical
        // direction again.
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (this.pomodoroAdapter == null) {
            this.pomodoroAdapter = new PomodoroAdapter(this.getActivity(), viewModel);
        }
        recyclerView.setAdapter(pomodoroAdapter);
        // Registered on every view creation because onDestroyView unregisters it, so a recreated
        // view re-registers the kept adapter.
        bus.register(pomodoroAdapter);

        updateKeepScreen();

        gestureDetector = new GestureDetectorCompat(requireContext(), new SwipeGestureListener());
        // Every touch that reaches the list is fed to the detector, and returning true reports it
        // as handled whatever the detector decided.
        recyclerView.setOnTouchListener((view2, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the five-second ticks before the view model is unregistered and dropped.
        timer.cancel();
        if (this.pomodoroAdapter != null) {
            bus.unregister(this.pomodoroAdapter);
        }
        this.pomodoroAdapter = null;
        bus.unregister(viewModel);
        viewModel = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        bus.unregister(this.pomodoroAdapter);
    }

    // Gesture handling for swipe

    public static void forceSwipeDown(PomodoroFragment fragment) {
        fragment.onSwipeDown();
    }
    private void onSwipeDown() {
        bus.post(new ForceSyncEvent());
    }

    /**
     * Only onFling is overridden; the thresholds compare against distances in pixels and
     * velocities in pixels per second, as the gesture detector reports them.
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int SWIPE_THRESHOLD = 100;
        private int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            // The starting event is nullable here, and without it no distance can be measured, so
            // the fling is ignored.
            if (e1 == null) {
                return false;
            }

            // Screen Y grows downward, so a positive diffY is a downward drag: from y=200 to y=350
            // gives 150, above 100, and with velocityY 800 a sync is posted, while an upward swipe
            // gives a negative value and never passes.
            float diffY = e2.getY() - e1.getY();

            if (diffY > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                PomodoroFragment.forceSwipeDown(PomodoroFragment.this);
                result = true;
            }
            return result;
        }
    }

    private void updateKeepScreen() {
        if (sharedPreferences == null) {
            return;
        }

        // A missing key counts as false; this runs on view creation and on each viewModelChanged,
        // so a changed setting takes effect at the next update.
        boolean keepOn = sharedPreferences.getBoolean("keep_screen_on", false);
        recyclerView.setKeepScreenOn(keepOn);
    }

    // Pomodoro Listener

    @Override
    public void showWarning(String title) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(getActivity());
        alert.setTitle(2132017340);
        alert.setMessage(title);

        alert.setNegativeButton(R.string.alert_ok, null);

        alert.show();
    }

    @Override
    public void showPomodoroModal(ArrayList<String> types) {
        // Targeting this fragment lets the picker call back into didSelectType here; request code
        // 2 and the arguments mark this as starting a new entry in pomodoro mode, with the given
        // type guids passed along.
        this.selectTypeDialogFragment = new SelectTypeDialogFragment();
        this.selectTypeDialogFragment.setTargetFragment(this, 2);
        if (((BaseActivity) getActivity()).getSupportFragmentManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("START_NEW", true);
            bundle.putBoolean("POMODORO", true);
            bundle.putStringArrayList("TYPE_GUIDS", types);
            this.selectTypeDialogFragment.setArguments(bundle);

            this.selectTypeDialogFragment.show(getFragmentManager(), "select_type");
        }
    }

    @Override
    public void showBreakModal(ArrayList<String> types) {
        this.selectTypeDialogFragment = new SelectTypeDialogFragment();
        // Same picker as for a pomodoro, but with request code 1, START_NEW false and no POMODORO
        // flag.
        this.selectTypeDialogFragment.setTargetFragment(this, 1);
        if (((BaseActivity) getActivity()).getSupportFragmentManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("START_NEW", false);
            bundle.putStringArrayList("TYPE_GUIDS", types);
            this.selectTypeDialogFragment.setArguments(bundle);

            this.selectTypeDialogFragment.show(getFragmentManager(), "select_type");
        }
    }

    @Override
    public void showQuitAlert() {
        MaterialAlertDialogBuilder quitAlert = new MaterialAlertDialogBuilder(getActivity());
        quitAlert.setTitle(2132017340);
        quitAlert.setMessage(R.string.pomodoro_session_confirm_quit);

        quitAlert.setPositiveButton(R.string.alert_yes, (dialog1, which) -> {
            // viewModel is set to null in onDestroy, so a press that arrives after that does
            // nothing.
            if (viewModel != null) {
                viewModel.quit();
            }
        });

        quitAlert.setNegativeButton(R.string.alert_no, null);

        quitAlert.show();
    }

    @Override
    public void showResetAlert() {
        MaterialAlertDialogBuilder quitAlert = new MaterialAlertDialogBuilder(getActivity());
        quitAlert.setTitle(2132017340);
        quitAlert.setMessage(R.string.pomodoro_session_confirm_reset);

        quitAlert.setPositiveButton(R.string.alert_reset, (dialog1, which) -> {
            if (viewModel != null) {
                viewModel.reset();
            }
        });

        quitAlert.setNegativeButton(R.string.alert_no, null);

        quitAlert.show();
    }

    @Override
    public void showResumeAlert() {
        MaterialAlertDialogBuilder quitAlert = new MaterialAlertDialogBuilder(getActivity());
        quitAlert.setTitle(2132017340);
        quitAlert.setMessage(R.string.pomodoro_session_confirm_resume);

        quitAlert.setPositiveButton(R.string.alert_resume, (dialog, which) -> {
            if (viewModel != null) {
                viewModel.resumePomodoro();
            }
        });

        quitAlert.setNegativeButton(R.string.alert_no, null);

        quitAlert.show();
    }

    @Override
    public void viewModelChanged(PomodoroViewModel viewModel) {
        // A Handler on the main looper moves the redraw onto the UI thread, as view changes must
        // happen there whichever thread invoked this callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
                updateKeepScreen();
                // Redraws every item, since the callback does not say which rows changed.
                recyclerView.getAdapter().notifyDataSetChanged();
        });
    }

    @Override
    public void onCreateType(Long requestId) {
        // empty
    }

    @Override
    public void didSelectType(Type type, boolean isRunning) {
        // The flag chooses between starting a new pomodoro with the chosen type and starting a
        // break with it.
        if (isRunning) {
            viewModel.startNew(type);
        } else {
            viewModel.breakPomodoro(type);
        }
    }

    @Override
    public void showEdit(ActivityLog timeLog) {
        Intent intent = new Intent(getActivity(), EditLogActivity.class)
               .putExtra("activity_id", timeLog.getId());
       startActivity(intent);
    }
}
