/*
 * On create, this activity registers a paywall launcher and then asks the shared Purchases
 * instance for offerings. The current offering is launched in the paywall activity, and its result
 * returns through onActivityResult. That method records an analytics event, requests a sync after
 * a purchase or a restore, and closes the screen. If the offerings fail to load or none is
 * current, a dialog shows the reason, and dismissing it finishes the activity.
 */
package io.timetrack.timetrackapp.ui.user;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.ui.revenuecatui.ExperimentalPreviewRevenueCatUIPurchasesAPI;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.SyncService;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.utils.EventUtils;

import javax.inject.Inject;

/**
 * Shows the store's current offering in the RevenueCat paywall, which runs the purchase. The
 * plan itself comes from the store's entitlements (see MainApplication); after a purchase or a
 * restore this screen only asks for a sync and closes.
 */
@OptIn(markerClass = ExperimentalPreviewRevenueCatUIPurchasesAPI.class)
public class PremiumActivity extends BaseActivity implements PaywallResultHandler {

    /**
     * Must be injected before onActivityResult runs, because purchase and restore results call
     * sync on it.
     */
    @Inject SyncService syncService;

    private PaywallActivityLauncher launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium);

        // Registered here, before the activity starts, as result launchers must be.
        launcher = new PaywallActivityLauncher(this, this);

        // The callback arrives asynchronously, possibly after the screen has started finishing,
        // which is why both branches check the activity's state before showing anything.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                showStoreUnavailable(purchasesError.getMessage());
            }

            @Override
            public void onReceived(@NonNull Offerings offerings) {
                Offering offering = offerings.getCurrent();
                // Offerings that load successfully but have no current offering are handled like a
                // store error.
                if (offering == null) {
                    showStoreUnavailable("No offer is available");
                } else if (!isFinishing()) {
                    launcher.launch(offering);
                }
            }
        });
    }

    @Override
    public void onActivityResult(@NonNull PaywallResult paywallResult) {
        if (paywallResult instanceof PaywallResult.Purchased) {
            EventUtils.trackEvent("paywall-product-purchased");
            // Only purchase and restore trigger a sync; an error or a cancel does not.
            syncService.sync();
        } else if (paywallResult instanceof PaywallResult.Restored) {
            EventUtils.trackEvent("paywall-product-restored");
            syncService.sync();
        } else if (paywallResult instanceof PaywallResult.Error) {
            EventUtils.trackErrorEvent("paywall-product-error",
                    ((PaywallResult.Error) paywallResult).getError().getMessage());
        } else {
            EventUtils.trackEvent("paywall-cancelled");
        }
        // Every branch closes the screen, so the user returns to the screen that opened it.
        finish();
    }

    private void showStoreUnavailable(String message) {
        // A dialog cannot be shown on a finishing or destroyed activity, and the asynchronous
        // callback may arrive at either point.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Dismissing the dialog by the button or by going back both reach the dismiss listener,
        // which finishes the activity.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.timetrack_premium)
                .setMessage("The store is not available: " + message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
