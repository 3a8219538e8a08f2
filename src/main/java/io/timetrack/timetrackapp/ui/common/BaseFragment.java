package io.timetrack.timetrackapp.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.ui.user.PremiumActivity;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.EventUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: injects them, and offers the warning, premium and toolbar helpers
 * they share.
 */
public abstract class BaseFragment extends BasePageFragment {

    @Inject
    protected EventBus bus;
    @Inject
    protected UserManager userManager;

    /**
     * Injected on attach, so the fields are set before onCreate of any subclass.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MainApplication.inject(this);
    }

    /**
     * True when the fragment itself navigates on back, for example inside a group of types.
     */
    public boolean isCustomBack() {
        return false;
    }

    /**
     * Returns true when the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void openPurchasePage(String event, String source) {
        EventUtils.trackEvent(event, source);
        startActivity(new Intent(getActivity(), PremiumActivity.class));
    }

    public void showWarning(String message) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.warning)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showPremiumMessage(String source, Activity activity) {
        EventUtils.trackEvent("premium_show");
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.timetrack_premium)
                .setMessage(R.string.only_available_to_premium)
                .setPositiveButton(R.string.learn_more, (dialog, which) -> openPurchasePage("premium_accept", source))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    EventUtils.trackEvent("premium_cancel", source);
                    dialog.cancel();
                })
                .show();
    }

    /**
     * With the top tab bar the host shows the tabs, so the fragment's own toolbar, the first
     * Toolbar in its layout, is hidden. Returns true when the top tab bar is on.
     */
    public boolean hideToolbarIfNecessary(View view) {
        User user = userManager.currentUser();
        if (user == null || !user.getSettings().isTopBar()) {
            return false;
        }
        Toolbar toolbar = findToolbar(view);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        return true;
    }

    public void setupFab(FloatingActionButton fab) {
        fab.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.resolveColor(requireContext(), R.attr.colorAccent)));
    }

    /**
     * Text colour of chart legends and axis labels for the current theme.
     */
    public int getLegendColor() {
        return ContextUtils.getTextColor(requireContext());
    }

    /**
     * Colour of the untracked part of charts for the current theme.
     */
    public int getUntrackedColor() {
        return ContextUtils.getUntrackedColor(requireContext());
    }

    /**
     * The window background colour of the current theme, e.g. for a pie chart's hole.
     */
    public int getBackgroundColor() {
        return ColorUtils.resolveColor(requireContext(), android.R.attr.colorBackground);
    }

    /**
     * False once the fragment is detached, so work finishing late doesn't touch a gone activity.
     */
    public boolean isAttachedToActivity() {
        return isAdded() && getActivity() != null;
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }
}
