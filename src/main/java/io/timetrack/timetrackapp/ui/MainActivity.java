/*
 * Hosts the app's five main screens in one of two layouts, chosen when the activity is created: a
 * swipeable pager with icon tabs when the current user's settings ask for a top bar, and otherwise
 * a bottom navigation bar that swaps fragments in a single container. onCreate picks the layout,
 * makes sure types exist, registers with the event bus and then runs onAppLoaded. onAppLoaded
 * requests features, starts a sync and queues the what's-new, auto-theme and premium-expiry
 * prompts. Bus subscribers lock pager swipes while the history calendar is open, recreate the
 * activity after theme or layout preference changes, and show an occasional upsell banner when
 * sync is refused. A non-null mPager marks the tab layout and a non-null navigationView marks the
 * bottom layout, and several methods branch on that.
 */
package io.timetrack.timetrackapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableMap;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.github.cytemex.whatsnew2.WhatsNew;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.HistoryCalendarVisibilityChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.StartLogEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.sync.SyncForbiddenEvent;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.ui.activities.ActivitiesFragment;
import io.timetrack.timetrackapp.ui.activities.ActivitiesParentFragment;
import io.timetrack.timetrackapp.ui.activities.HistoryFragment;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.common.BasePageFragment;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.goals.GoalsFragment;
import io.timetrack.timetrackapp.ui.other.RateMeMaybe;
import io.timetrack.timetrackapp.ui.types.TypesFragment;
import io.timetrack.timetrackapp.ui.user.PremiumActivity;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.EventUtils;
import io.timetrack.timetrackapp.utils.VC;
import io.timetrack.timetrackapp.view.CustomViewPager;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;
import org.aviran.cookiebar2.CookieBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main application activity.
 * It hosts the main fragments, either in a pager with top tabs or behind a
 * bottom navigation bar, and runs the startup checks once the app is loaded.
 *
 * @see ActivitiesParentFragment
 * @see HistoryFragment
 * @see GoalsFragment
 * @see TypesFragment
 * @see MoreFragment
 */
public class MainActivity extends BaseActivity implements RateMeMaybe.OnRMMUserChoiceListener {

    private static final Logger LOG = LoggerFactory.getLogger(MainActivity.class);

    @Inject
    protected FeatureManager featureManager;
    @Inject
    protected SharedPreferences sharedPreferences;
    @Inject
    protected SyncService syncService;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected ActivityManager activityManager;
    @Inject
    protected EventBus bus;
    @Inject
    protected MixpanelAPI mixpanelAPI;
    @Inject
    protected RecyclerViewDecorator decorator;
    @Inject
    protected RemindHandler remindHandler;

    /**
     * Set by onNewIntent when an ENTER_COMMENT intent arrives, and cleared by onPostResume when it
     * handles the request.
     */
    protected boolean showComment;

    /**
     * Log id taken from that intent's "id" extra; it is 0 when the extra is absent, which
     * onPostResume treats as no log.
     */
    protected Long showCommentId;

    /**
     * Bottom layout only; it stays null in the tab layout, and setFullScreenMode and onPostCreate
     * check for that.
     */
    BottomNavigationView navigationView;

    /**
     * Tab layout only; it stays null when the bottom bar is used.
     */
    TabLayout mTabs;

    Toolbar mToolbar;

    /**
     * Tab layout only; onBackPressed and onCalendarChange use whether it is null to tell which
     * layout is active.
     */
    CustomViewPager mPager;

    /**
     * Activities fragment, where tracking widget is showed
     */
    ActivitiesParentFragment activitiesParentFragment;

    /**
     * Raised in onAppLoaded and onResume and lowered in onPause, so it is true while the activity
     * is in the foreground.
     */
    private boolean canShowDialog = false;

    /**
     * Obtained when the activity object is constructed; the bottom layout runs all of its fragment
     * transactions through it.
     */
    final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * The fragment currently shown in the bottom-bar container; display hides it before showing
     * the next one, so it must never be null once setupBottomBar has run.
     */
    Fragment active;
    /**
     * One lazily created instance per fragment class, so switching bottom-bar items reuses the
     * same fragment and keeps its state.
     */
    private final Map<Class, BaseFragment> fragments = new HashMap<>();

    /**
     * Static hooks that log rating-flow analytics events, most of them under the "AppRating"
     * category.
     */
    public static void trackRateEmailSent() {
        EventUtils.trackEvent("rate_send_email", "AppRating");
    }

    public static void trackRateNow() {
        EventUtils.trackEvent("rate_now", "AppRating");
    }

    /**
     * Returns Unit so it can be passed as a Kotlin callback; only a successful review is logged,
     * and success must be non-null because it is unboxed.
     */
    public static Unit trackInAppReview(Boolean success) {
        if (success)
            EventUtils.trackEvent("rate_in_app_review");
        return Unit.INSTANCE;
    }

    public static void trackNeutralRating() {
        EventUtils.trackEvent("rate_neutral", "AppRating");
    }

    /**
     * The rating is sent as text in the second argument, so 4.5 stars is logged as "4.5".
     */
    public static void trackRateConfirm(float stars) {
        EventUtils.trackEvent("rate_confirm", String.valueOf(stars));
    }

    /**
     * Builds a tab from a drawable resource and tints a wrapped copy of its icon with the theme's
     * default text colour, so the icons follow the active theme; if no icon is produced, the tab
     * is added untinted.
     */
    private void addTab(@DrawableRes int icon) {
        TabLayout.Tab tab = mTabs.newTab().setIcon(VC.get(icon));
        if (tab.getIcon() != null) {
            Drawable wrapped = DrawableCompat.wrap(tab.getIcon());
            DrawableCompat.setTint(wrapped, ColorUtils.resolveColor(this, R.attr.colorTextDefault));
            tab.setIcon(wrapped);
        }
        mTabs.addTab(tab);
    }

    /**
     * Offers once to switch the theme mode to "auto". It returns early if the prompt was already
     * answered, if the mode is already "auto" (an unset mode also counts, since it defaults to
     * "auto"), or if the user has no activities yet. Both buttons record the answer so the prompt
     * never reappears, and the dialog cannot be cancelled, so one of them must be chosen.
     */
    private void checkAutoThemeMigration() {
        if (sharedPreferences.getBoolean("auto_theme_prompt_answered", false)) return;
        if ("auto".equals(sharedPreferences.getString("theme_mode", "auto"))) return;
        if (!activityManager.hasAnyActivities()) return;

        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.auto_theme_title)
                .setMessage(R.string.auto_theme_message)
                .setPositiveButton(R.string.auto_theme_positive, (di, i) -> {
                    sharedPreferences.edit()
                            .putString("theme_mode", "auto")
                            .putBoolean("auto_theme_prompt_answered", true)
                            .apply();
                    // Recreates the activity so the new theme mode takes effect straight away.
                    recreate();
                })
                .setNegativeButton(R.string.auto_theme_negative, (di, i) -> {
                    sharedPreferences.edit().putBoolean("auto_theme_prompt_answered", true).apply();
                })
                .setCancelable(false);
        alert.show();
    }

    /**
     * Shows a notice when a former premium user no longer has premium functionality. The notice is
     * keyed to the expiry timestamp: once it is dismissed, that time is stored, so the same expiry
     * never triggers it again, while a different expiry would.
     */
    private void checkPremiumExpired() {
        if (!sharedPreferences.getBoolean("was_premium_user", false)) return;
        if (userManager.hasPremiumFunctionality()) return;

        Date expiresAt = userManager.expiresAt();
        // With no known expiry there is nothing to key the notice to, so nothing is shown.
        if (expiresAt == null) return;

        long shownFor = sharedPreferences.getLong("premium_expired_shown_for", 0);
        // For example, if expiresAt is 5000 ms and 5000 was stored at an earlier dismissal, the
        // method returns here.
        if (shownFor == expiresAt.getTime()) return;

        EventUtils.trackEvent("premium_expired_show");
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.premium_expired_title)
                .setMessage(R.string.premium_expired_dialog)
                .setPositiveButton(R.string.premium_expired_positive, (di, i) -> {
                    EventUtils.trackEvent("premium_expired_accept");
                    startActivity(new Intent(this, PremiumActivity.class));
                })
                .setNegativeButton(R.string.premium_expired_negative, (di, i) -> {
                })
                .setCancelable(false)
                .setOnDismissListener(di -> {
                    // Runs on every dismissal, including after either button, because dialog
                    // buttons close the dialog. So "premium_expired_cancel" is logged and the
                    // expiry is recorded even after the user accepts.
                    EventUtils.trackEvent("premium_expired_cancel");
                    sharedPreferences.edit().putLong("premium_expired_shown_for", expiresAt.getTime()).apply();
                });
        alert.show();
    }

    /**
     * Switches the bottom-bar container to the cached fragment of the given class. It adds the
     * fragment on first use, tagged with the class name, then hides the current fragment and shows
     * the new one. If the fragment is already active, it returns it without a transaction.
     */
    private BaseFragment display(Class<? extends BaseFragment> fragment) {
        final BaseFragment instance = getFragment(fragment);
        if (instance == active) return instance;

        FragmentTransaction s = fragmentManager.beginTransaction();
        // Adds the fragment only if it is not attached yet; an attached fragment is only shown, so
        // it is never added twice.
        if (!fragmentManager.getFragments().contains(instance) && !instance.isAdded()) {
            s.add(R.id.content, instance, fragment.getName());
        }
        // commitNow applies the transaction before returning, so the caller can assign the result
        // to active immediately.
        s.hide(active).show(instance).commitNow();
        return instance;
    }

    /**
     * Posts a five-second banner at the bottom of the screen through the main looper, so it can be
     * called from bus events delivered on other threads. The banner's action calls
     * openPurchasePage with the "sync-warn" tag.
     */
    private void displayAlert() {
        new Handler(Looper.getMainLooper()).post(() -> {
            CookieBar.build(this)
                    .setTitle(R.string.cloud_alert_title)
                    .setMessage(R.string.cloud_alert_content)
                    .setDuration(5000)
                    .setCookiePosition(CookieBar.BOTTOM)
                    .setBackgroundColor(R.color.colorPrimary3)
                    .setTitleColor(R.color.colorTextDefault)
                    .setMessageColor(R.color.colorTextDefault)
                    .setAction(R.string.cloud_dialog_positive, () -> {
                        openPurchasePage("premium_accept", "sync-warn");
                    })
                    .show();
        });
    }

    /**
     * Returns the cached fragment for a class, creating it on first request through its public
     * no-argument constructor. If construction throws, the error is logged and null is cached and
     * returned, so later requests for that class also get null.
     */
    private BaseFragment getFragment(Class<? extends BaseFragment> clazz) {
        BaseFragment baseFragment = fragments.get(clazz);
        if (baseFragment == null) {
            try {
                Constructor<? extends BaseFragment> fragment = clazz.getConstructor();
                baseFragment = fragment.newInstance();
            } catch (Exception e) {
                LOG.error("Failed to construct fragment", e);
            }
            fragments.put(clazz, baseFragment);
        }
        return baseFragment;
    }

    /**
     * Returns the index of the first checked bottom-nav item, or 0 if none is checked. For
     * example, a checked third item gives 2, which setupBottomBar maps through idsList to
     * R.id.menu_type.
     */
    private int getSelectedMenuItem() {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (navigationView.getMenu().getItem(i).isChecked()) return i;
        }
        return 0;
    }

    /**
     * Assigns this install, once and at random with even odds, to the in-app review variant, and
     * stores the choice in default preferences so it persists across launches.
     */
    private void initRateMe() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String key = "google_in_app_review";
        if (preferences.contains(key)) {
            preferences.getBoolean(key, false);
        } else {
            // Math.random() returns values in [0, 1), so a value below 0.5 gives true half the
            // time.
            boolean googleInAppReview = Math.random() < 0.5;
            preferences.edit().putBoolean(key, googleInAppReview).apply();
        }
    }

    /**
     * Builds the bottom-navigation layout. Every BaseFragment that the fragment manager still
     * holds, for example after a recreation, is removed, and a single fresh fragment for the
     * checked menu item is added. This keeps the container in step with the new, empty fragments
     * cache.
     */
    private void setupBottomBar() {

        setContentView(R.layout.activity_main);

        // Maps each menu item id to the fragment class it shows; idsList holds the same ids in
        // menu order, so a menu index can be turned into a class.
        final Map<Integer, Class> map = ImmutableMap.of(
                R.id.menu_tracking, ActivitiesParentFragment.class,
                R.id.menu_history, HistoryFragment.class,
                R.id.menu_type, TypesFragment.class,
                R.id.menu_goal, GoalsFragment.class,
                R.id.menu_more, MoreFragment.class);

        final List<Integer> idsList = Arrays.asList(R.id.menu_tracking,
                R.id.menu_history, R.id.menu_type,
                R.id.menu_goal, R.id.menu_more);

        navigationView = findViewById(R.id.bottom_navigation_view);
        navigationView.inflateMenu(R.menu.menu_main);

        final List<Fragment> list = fragmentManager.getFragments();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Restored fragments are not in this instance's cache, so leaving them would make display
        // add duplicates next to them.
        for (Fragment fragment : list) {
            if (fragment instanceof BaseFragment) {
                fragmentTransaction.remove(fragment);
            }
        }
        active = getFragment(map.get(idsList.get(getSelectedMenuItem())));

        fragmentTransaction.add(R.id.content, active, active.getClass().getName()).commit();

        // Reselecting the current item does nothing
        navigationView.setOnItemReselectedListener(item -> {
        });
        // A mapped item switches fragments and returns true, so it is shown as selected; an
        // unmapped id returns false and leaves the selection unchanged.
        navigationView.setOnItemSelectedListener(item -> {
            if (map.containsKey(item.getItemId())) {
                active = display(map.get(item.getItemId()));
                return true;
            }
            return false;
        });
    }

    /**
     * An offscreen limit of 4 with five pages keeps every page alive from any position, so pages
     * keep their state and the adapter's pages map stays filled.
     */
    private void setupPager() {
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mPager.setOffscreenPageLimit(4);
    }

    /**
     * Links tabs and pager both ways: a tab click moves the pager, and a swipe selects the
     * matching tab and refreshes the title. Tabs must be added in the same order as
     * MainPagerAdapter.getItem, which is why goals comes before categories here.
     */
    private void setupTabs() {
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager));
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                dispatchFragmentUpdateTitle(false);
            }
        });

        addTab(R.drawable.ic_activities_24dp);
        addTab(R.drawable.ic_analytics);
        addTab(R.drawable.ic_target_24dp);
        addTab(R.drawable.ic_categories_24dp);
        addTab(R.drawable.ic_more_24dp);

        mTabs.setSelectedTabIndicatorColor(ColorUtils.resolveColor(this, R.attr.colorAccent));
    }

    /**
     * Order matters: the content view is set first so findViewById can find the tab layout and
     * pager, then the adapter is attached, then the tabs are wired, then the initial title is set.
     */
    private void setupTopBar() {
        setContentView(R.layout.activity_main_tabs);
        mTabs = findViewById(R.id.tabs);
        mPager = findViewById(R.id.pager);
        setupPager();
        setupTabs();
        dispatchFragmentUpdateTitle(false);
    }

    /**
     * Sets the activity title from the pager's current index, so position 2 gives
     * R.string.drawer_goals, then asks the live page to refresh its own title. It reads mPager
     * without a null check, so it only fits the tab layout.
     */
    public void dispatchFragmentUpdateTitle(boolean onLoad) {
        int position = mPager.getCurrentItem();
        int[] titleIds = new int[]{
                R.string.drawer_tracking,
                R.string.drawer_analytics,
                R.string.drawer_goals,
                R.string.drawer_types,
                R.string.drawer_more,
        };
        setTitle(titleIds[position]);
        // Deferred until the pager has attached its pages; a page the adapter has not yet
        // instantiated is skipped.
        mPager.post(() -> {
            // The cast assumes every page the adapter creates is a BasePageFragment.
            BasePageFragment fragment = (BasePageFragment) ((MainPagerAdapter) mPager.getAdapter())
                    .pages.get(mPager.getCurrentItem());
            if (fragment != null) fragment.updateTitle();
        });
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Callbacks from the RateMeMaybe dialog; each one only logs an analytics event.
     */
    @Override
    public void handleNegative() {
        EventUtils.trackEvent("rate_negative");
    }

    @Override
    public void handleNeutral() {
        EventUtils.trackEvent("rate_neutral");
    }

    @Override
    public void handlePositive() {
        EventUtils.trackEvent("rate_positive");
    }

    /**
     * Runs the startup work once the layout is ready: a feature request, push registration for
     * online users, a sync, the rate-me assignment and then the dialogs. When the what's-new
     * screen is shown, the auto-theme prompt waits for it to be dismissed; otherwise it runs at
     * once, so the two never overlap. The premium-expiry check runs in either case.
     */
    public void onAppLoaded() {
        featureManager.requestFeatures("app-loaded");
        User user = userManager.currentUser();
        // Push registration applies only to signed-in users who are not offline.
        if (user != null && !user.isOffline()) {
            userManager.registerGCM();
        }
        if (user != null && EventUtils.isEnabled()) {
        }
        syncService.sync();

        user = userManager.currentUser();
        initRateMe();
        canShowDialog = true;

        final WhatsNew wn = WhatsNew.newInstance();
        wn.setOnDismissListener(() -> {
            checkAutoThemeMigration();
            // The listener is a Kotlin function type, so the Java lambda has to return a value.
            return null;
        });
        if (!wn.presentAutomatically(this)) {
            checkAutoThemeMigration();
        }

        checkPremiumExpired();
    }

    /**
     * Back is offered to the tracking screen first. If that screen is not showing, or does not
     * handle the press, the task moves to the background instead of the activity finishing.
     */
    @Override
    public void onBackPressed() {
        // In the tab layout, only page 0 delegates, to the instance that MainPagerAdapter stored
        // when it created that page.
        if (mPager != null) {
            if (mPager.getCurrentItem() != 0 ||
                    !activitiesParentFragment.onBackPressed()) {
                moveTaskToBack(true);
            }
        } else {
            // In the bottom layout, the first child of the fragment in the content container gets
            // the press, but only if it is an activities fragment.
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
            if (fragments.isEmpty() || (!(fragments.get(0) instanceof ActivitiesParentFragment)
                    && !(fragments.get(0) instanceof ActivitiesFragment)) ||
                    !((BaseFragment) fragments.get(0)).onBackPressed()) {
                moveTaskToBack(true);
            }

        }
    }

    /**
     * Turns pager swiping off while the history calendar is visible and back on when it closes;
     * the bottom layout has no pager and ignores the event.
     */
    @Subscribe
    public void onCalendarChange(HistoryCalendarVisibilityChangeEvent changeEvent) {
        if (mPager != null) {
            mPager.setPagingEnabled(!changeEvent.isVisible());
        }
    }

    /**
     * The layout is chosen before anything else uses the views. The bus is registered before
     * onAppLoaded, so events that arise from its startup work reach this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        long started = System.currentTimeMillis();
        super.onCreate(savedInstanceState);


        User user = userManager.currentUser();
        // A missing user and a false top-bar setting both lead to the bottom bar.
        if (user != null && user.getSettings().isTopBar()) {
            setupTopBar();
        } else {
            setupBottomBar();
        }

        long typesCreateAt = System.currentTimeMillis();
        typeManager.createTypesIfNeeded(this);
        LOG.trace("Setup types took {}", System.currentTimeMillis() - typesCreateAt);

        bus.register(this);
        long loadMeasureAt = System.currentTimeMillis();
        onAppLoaded();
        LOG.trace("onAppLoaded took {}", System.currentTimeMillis() - loadMeasureAt);
        LOG.trace("MainActivity.onCreate took {}", System.currentTimeMillis() - started);

    }

    @Override
    public void onDestroy() {
        LOG.trace("MainActivity.onDestroy");
        // Unregisters from the bus so that a destroyed instance, for example the old one after
        // recreate, receives no more events.
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Only the ENTER_COMMENT action is handled. The dialog itself is left to onPostResume,
        // which runs once the activity is back in front.
        if ("io.timetrack.timetrackapp.ENTER_COMMENT".equals(action)) {
            showComment = true;
            showCommentId = intent.getLongExtra("id", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canShowDialog = false;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Marks the first bottom-nav item as checked after creation; the tab layout has no
        // navigationView and skips this.
        if (navigationView != null) {
            MenuItem item = navigationView.getMenu().getItem(0);
            item.setChecked(true);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Handles the pending comment request once: the flag is cleared first so later resumes do
        // not reopen the dialog. An id of 0 or an unknown log shows nothing.
        if (showComment) {
            showComment = false;
            if (showCommentId != null && showCommentId > 0) {
                ActivityLog log = activityManager.findById(showCommentId);
                if (log != null) {
                    showCommentOnStart(log);
                }
            }
        }
    }

    @Subscribe
    public void onPrefChange(PreferenceChangeEvent change) {
        String key = change.getKey();
        // Only theme keys and the tab/bottom layout key rebuild the UI. The shared decorator is
        // reset and the activity is recreated, which runs onCreate again and so chooses the layout
        // anew.
        if (!key.equals("app_theme") && !key.equals("top_tab_bar")
                && !key.equals("theme_mode") && !key.equals("day_theme")
                && !key.equals("night_theme")) return;
        decorator.reset(this);
        recreate();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls remindHandler.update each time the activity returns to the front.
        remindHandler.update();
        canShowDialog = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onStartLog(StartLogEvent payload) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
        }, 1000);
    }

    @Subscribe
    public void onSync(SyncForbiddenEvent payload) {
        // Does nothing once the activity is finishing or destroyed, because the banner needs a
        // live window.
        if (isFinishing() || isDestroyed()) return;
        // anti-noise mode, don't show the warning too often
        long lastTime = sharedPreferences.getLong("sync_forbidden_warning", 0);
        // The banner is shown only to users with a non-blank email and only while offerings are
        // available.
        if (StringUtils.isNotBlank(userManager.currentUser().getEmail())
                && getOfferings() != null) {
            // Because && binds tighter than ||, this means: never shown before, or more than
            // 86,400,000 ms (24 hours) since the last showing together with a 1-in-5 random draw.
            // So the first refusal always shows the banner, and later refusals show it at most
            // about once a day, each with a 20% chance.
            if (lastTime == 0 || new Date().getTime() - lastTime > 1000 * 60 * 60 * 24
                    && Math.random() < 0.2) {
                EventUtils.trackEvent("sync_forbidden_shown", payload.getEmail());
                // Stores the time before showing, so a burst of refusals right after this one is
                // suppressed.
                sharedPreferences.edit().putLong("sync_forbidden_warning", new Date().getTime()).apply();
                displayAlert();
            }
        }
    }

    /**
     * Hides or shows whichever navigation this layout has, bottom bar or tabs; the other view is
     * null and is skipped.
     */
    public void setFullScreenMode(boolean fullScreen) {
        if (navigationView != null) {
            navigationView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        if (mTabs != null) {
            mTabs.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asks for a comment on the given log, prefilled with its current comment, and saves the
     * edited text back through the activity manager on submit. The keyboard is forced visible and
     * the field focused, so the user can type at once.
     */
    public void showCommentOnStart(ActivityLog activityLog) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.end_dialog_comment_label)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("", activityLog.getComment(), (materialDialog, sequence) -> {
                    activityLog.setComment(sequence.toString());
                    activityManager.update(activityLog);
                })
                .positiveText(2132017298)
                .show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        if (dialog.getInputEditText() != null) {
            dialog.getInputEditText().requestFocus();
        }
    }

    /**
     * Supplies the five tab pages in fixed order and records each instance it instantiates by
     * position, so dispatchFragmentUpdateTitle and onBackPressed can reach live fragments. The
     * instances are captured in instantiateItem because FragmentStatePagerAdapter can return a
     * restored fragment there without calling getItem.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to the fragment last instantiated there; a re-instantiated page
         * overwrites its entry.
         */
        private final Map<Integer, Fragment> pages = new HashMap<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count must match the five tabs added in setupTabs and the five titles in
            // dispatchFragmentUpdateTitle.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ActivitiesParentFragment();
            } else if (position == 1) {
                return new HistoryFragment();
            } else if (position == 2) {
                return new GoalsFragment();
            } else if (position == 3) {
                return new TypesFragment();
            } else if (position == 4) {
                return new MoreFragment();
            }
            // Positions outside 0 to 4 give null; getCount keeps the pager from asking for them.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages.put(position, fragment);
            if (position == 0) {
                // Keeps the tracking page so onBackPressed can delegate to it in the tab layout.
                activitiesParentFragment = (ActivitiesParentFragment) fragment;
            }
            return fragment;
        }
    }
}
