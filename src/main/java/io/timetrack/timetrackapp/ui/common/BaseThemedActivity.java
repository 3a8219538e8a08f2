/*
 * Activity base that applies the app's theme and colors. onCreate picks a style from the effective
 * theme name before calling super, so layouts inflate with it. It then enables edge-to-edge, sets
 * the recents label, icon and color, and sets the status-bar icon flag. onStart colors the toolbar
 * title, overflow icon and popup theme, and onCreateOptionsMenu tints menu icons. onResume
 * recreates the activity when the theme name differs from the one recorded in onCreate.
 */
package io.timetrack.timetrackapp.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.EdgeToEdge;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.util.DialogUtils;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.TintUtils;
import io.timetrack.timetrackapp.utils.VectorDrawables;

import java.util.ArrayList;

public abstract class BaseThemedActivity extends AppCompatActivity {

    /**
     * Theme name seen at creation; onResume compares against it to spot a change.
     */
    private String mLastTheme = null;

    /**
     * Overflow-tinting listener last registered for this activity, kept so a new one replaces it
     * instead of stacking up.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOverflowListener = null;

    /**
     * Maps the theme name and translucency to a fixed style resource. Names other than light,
     * light_old and black fall to the last branch, and black returns the same style whether
     * translucent or not.
     */
    @StyleRes
    private int getCurrentTheme() {
        String effectiveTheme = ContextUtils.getEffectiveTheme(this);
        if (isTranslucent()) {
            if ("light".equals(effectiveTheme))
                return 2132082716;
            else if ("light_old".equals(effectiveTheme))
                return 2132082718;
            else if ("black".equals(effectiveTheme))
                return 2132082711;
            else
                return 2132082713;
        } else {
            if ("light".equals(effectiveTheme))
                return 2132082714;
            else if ("light_old".equals(effectiveTheme))
                return 2132082717;
            else if ("black".equals(effectiveTheme))
                return 2132082711;
            else
                return 2132082712;
        }
    }

    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        final ViewTreeObserver obs = v.getViewTreeObserver();
        obs.removeOnGlobalLayoutListener(listener);
    }

    public static void setOverflowButtonColor(@NonNull final Activity activity,
                                              @ColorInt final int color) {
        final String overflowDescription = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description);
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        // Runs on every layout pass until the overflow button exists, found by its content
        // description. It then tints the first match, which must be an AppCompatImageView, and
        // removes itself, so it acts once per registration.
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ArrayList<View> outViews = new ArrayList<View>();
                decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (outViews.isEmpty()) {
                    return;
                }
                AppCompatImageView overflow = (AppCompatImageView) outViews.get(0);
                overflow.setImageDrawable(TintUtils.createTintedDrawable(overflow.getDrawable(), color));
                removeOnGlobalLayoutListener(decorView, this);
            }
        };
        // Only BaseThemedActivity instances track their listener; for other activities each call
        // adds another one.
        if (activity instanceof BaseThemedActivity) {
            BaseThemedActivity themed = (BaseThemedActivity) activity;
            if (themed.mOverflowListener != null) {
                removeOnGlobalLayoutListener(decorView, themed.mOverflowListener);
            }
            themed.mOverflowListener = listener;
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    /**
     * Tints only top-level items that have an icon, using the item_tint attribute; items inside
     * submenus are not visited.
     */
    public static void themeMenu(Context context, Menu menu) {
        int resolvedColor = ColorUtils.resolveColor(context, R.attr.item_tint);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                Drawable iconDrawable = TintUtils.createTintedDrawable(item.getIcon(), resolvedColor);
                item.setIcon(iconDrawable);
            }
        }
    }

    public final boolean darkTheme() {
        return ContextUtils.isDarkTheme(this);
    }

    /**
     * May return null, in which case onStart leaves the toolbar unstyled.
     */
    public abstract Toolbar getToolbar();

    /**
     * Subclasses return true to get the translucent style variants.
     */
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        VectorDrawables.init(this);
        mLastTheme = ContextUtils.getEffectiveTheme(this);
        // setTheme comes before super.onCreate so the style applies to every view created from
        // here on.
        setTheme(getCurrentTheme());

        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        ActivityManager.TaskDescription tdesc = new ActivityManager.TaskDescription(
                getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                ColorUtils.resolveColor(this, R.attr.colorPrimary));
        setTaskDescription(tdesc);

        // Status-bar icons are only adjusted when the hasSoftKeys attribute resolves false. The OR
        // and AND-NOT keep all other visibility flags. The light-status-bar flag, which asks for
        // dark icons, is set when the light_status_bar attribute is true or colorPrimaryDark is a
        // light color.
        if (!DialogUtils.resolveBoolean(this, io.timetrack.timetrackapp.R.attr.hasSoftKeys)) {
            View decorView = getWindow().getDecorView();
            boolean lightStatusIcons = DialogUtils.resolveBoolean(this, io.timetrack.timetrackapp.R.attr.io_timetrack_timetrackapp_light_status_bar) || TintUtils.isColorLight(ColorUtils.resolveColor(this, R.attr.colorPrimaryDark));
            int oldVis = decorView.getSystemUiVisibility();
            int newVis = oldVis;
            if (lightStatusIcons)
                newVis = newVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                newVis = newVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(newVis);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        themeMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        VectorDrawables.init(this);
        // Support theme changes!
        String theme = ContextUtils.getEffectiveTheme(this);
        // mLastTheme is null only before onCreate; recreate() runs onCreate again, which records
        // the new name.
        if (mLastTheme != null && !mLastTheme.equals(theme)) {
            recreate();
        }
    }

    @Override
    @SuppressLint("PrivateResource")
    public void onStart() {
        super.onStart();
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            int titleColor = ColorUtils.resolveColor(this, R.attr.titleTextColor);
            int iconColor = ColorUtils.resolveColor(this, R.attr.item_tint);
            toolbar.setTitleTextColor(titleColor);
            // Called on every start; the tracked listener keeps this from piling up listeners.
            setOverflowButtonColor(this, iconColor);
            // Picks one of two popup styles by whether the title color is light.
            if (TintUtils.isColorLight(titleColor))
                toolbar.setPopupTheme(2132082727);
            else
                toolbar.setPopupTheme(2132082726);
        }
    }
}
