package io.timetrack.timetrackapp.ui.common;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.user.PremiumActivity;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.EventUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's themed screens: injects them, installs the toolbar with an up button, and
 * offers the warning and premium helpers they share. Screens hear the buttons of their simple
 * dialogs as the dialogs' listener.
 */
public abstract class BaseActivity extends BaseThemedActivity implements ISimpleDialogListener {

    @Inject
    protected EventBus bus;
    @Inject
    protected UserManager userManager;

    private Toolbar toolbar;

    /**
     * Null until the store answers; it stays null when the store has none to offer.
     */
    private Offerings offerings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injected first, so the fields are set for everything that runs in super.onCreate and
        // for the subclass.
        MainApplication.inject(this);
        super.onCreate(savedInstanceState);
        loadOfferings();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public Offerings getOfferings() {
        return offerings;
    }

    public boolean isPremiumPlus() {
        return userManager.isPremiumPlus();
    }

    /**
     * Text colour of chart legends and axis labels for the current theme.
     */
    public int getLegendColor() {
        return ContextUtils.getTextColor(this);
    }

    /**
     * Installs the layout's toolbar, if it has one, as the action bar with an up button.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    public void setupFab(FloatingActionButton fab) {
        fab.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.resolveColor(this, R.attr.colorAccent)));
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openPurchasePage(String event, String source) {
        EventUtils.trackEvent(event, source);
        startActivity(new Intent(this, PremiumActivity.class));
    }

    public void showWarning(String message) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.warning)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showPremiumMessage(String source) {
        EventUtils.trackEvent("premium_show");
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.timetrack_premium)
                .setMessage(R.string.only_available_to_premium)
                .setPositiveButton(R.string.learn_more, (dialog, which) -> openPurchasePage("premium_accept", source))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    EventUtils.trackEvent("premium_cancel", source);
                    dialog.cancel();
                })
                .show();
    }

    private void loadOfferings() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
            }

            @Override
            public void onReceived(@NonNull Offerings result) {
                offerings = result;
            }
        });
    }
}
