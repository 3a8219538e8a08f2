package io.timetrack.timetrackapp.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent;
import io.timetrack.timetrackapp.ui.common.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * The tracking tab. The Compose tracking screen shows pomodoros and countdowns itself, so it is
 * always hosted when "use_compose_activities" is on. Otherwise a running countdown or pomodoro gets
 * its own screen, and the activities screen is shown when neither runs.
 */
public class ActivitiesParentFragment extends BaseFragment {

    @Inject
    protected ActivityManager activityManager;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected GoalManager goalManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getTitle() {
        return R.string.activities;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activities_parent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showChild();
    }

    @Override
    public void onResume() {
        super.onResume();
        showChild();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * The shown child handles back first, for example to leave a group of types.
     */
    @Override
    public boolean onBackPressed() {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.container);
        return child instanceof BaseFragment && ((BaseFragment) child).onBackPressed();
    }

    @Subscribe
    public void onLogChange(LogChangeEvent event) {
        mainHandler.post(this::showChild);
    }

    @Subscribe
    public void onPrefChange(PreferenceChangeEvent event) {
        if ("use_compose_activities".equals(event.getKey())) {
            mainHandler.post(this::showChild);
        }
    }

    private Class<? extends BaseFragment> childClass() {
        boolean compose = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("use_compose_activities", true);
        if (!compose) {
            if (activityManager.hasCountdownTimer()) {
                return CountdownFragment.class;
            }
            if (activityManager.hasActivePomodoros()) {
                return PomodoroFragment.class;
            }
        }
        return ActivitiesFragment.class;
    }

    /**
     * Replaces the child only when another one is due; a saved state leaves it for the next resume.
     */
    private void showChild() {
        if (!isAdded() || getView() == null || getChildFragmentManager().isStateSaved()) {
            return;
        }
        Class<? extends BaseFragment> wanted = childClass();
        Fragment current = getChildFragmentManager().findFragmentById(R.id.container);
        if (current != null && current.getClass() == wanted) {
            return;
        }
        try {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, wanted.getConstructor().newInstance())
                    .commitNow();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
