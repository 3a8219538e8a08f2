/*
 * Entry screen that decides where the app goes at startup. onCreate injects dependencies, handles
 * a backup or database file opened through a VIEW intent, and passes a logged-in user on through
 * nextScreen. Otherwise it shows the welcome layout with sign-in, sign-up and skip buttons, starts
 * the intro and loads paywall offerings. Sign-up may first offer a subscription from those
 * offerings, then chains SignupActivity into LoginActivity and the first-sync screen, and the
 * request codes route each result in onActivityResult. Paywall outcomes arrive separately through
 * the PaywallResultHandler callback and are only tracked as events.
 */
package io.timetrack.timetrackapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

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

import io.timetrack.timetrackapp.core.BackupManager;
import io.timetrack.timetrackapp.core.backend.feature.FeatureManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.repository.DB;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.ui.other.IntroActivity;
import io.timetrack.timetrackapp.ui.MainActivity;
import io.timetrack.timetrackapp.ui.other.FirstSyncActivity;
import io.timetrack.timetrackapp.ui.other.LoginActivity;
import io.timetrack.timetrackapp.ui.other.SignupActivity;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.EventUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OptIn(markerClass = ExperimentalPreviewRevenueCatUIPurchasesAPI.class)
public class WelcomeActivity extends AppCompatActivity implements PaywallResultHandler {
    private static final Logger LOG = LoggerFactory.getLogger(WelcomeActivity.class);

    /**
     * Request codes tell onActivityResult which started activity a result belongs to, so the three
     * values must stay distinct.
     */
    private static final int SIGN_IN_REQUEST = 0;
    private static final int SIGN_UP_REQUEST = 1;
    private static final int SYNC_REQUEST = 2;

    //region Fields
    @Inject
    protected BackupManager backupManager;
    @Inject
    protected DatabaseHelper databaseHelper;
    @Inject
    protected FeatureManager featureManager;

    @Inject
    protected UserManager userManager;

    /**
     * Filled in asynchronously by loadOfferings; stays null until offerings arrive, or for good if
     * loading fails, and then sign-up skips the subscription offer.
     */
    private Offerings offerings;
    /**
     * Created only on the not-logged-in path of onCreate, the same path that binds the sign-up
     * button that uses it.
     */
    private PaywallActivityLauncher launcher;
    //endregion

    //region Handler callbacks
    @Override
    public void onActivityResult(@NonNull PaywallResult paywallResult) {
        // Each paywall outcome maps to one analytics event; an error also sends its message.
        if (paywallResult instanceof PaywallResult.Cancelled) {
            EventUtils.trackEvent("paywall-cancelled");
        } else if (paywallResult instanceof PaywallResult.Purchased) {
            EventUtils.trackEvent("paywall-product-purchased");
        } else if (paywallResult instanceof PaywallResult.Error) {
            var res = (PaywallResult.Error) paywallResult;
            EventUtils.trackErrorEvent("paywall-product-error", res.getError().getMessage());
        } else if (paywallResult instanceof PaywallResult.Restored) {
            var res = (PaywallResult.Restored) paywallResult;
            res.getCustomerInfo();
            EventUtils.trackEvent("paywall-product-restored");
        } else {
            EventUtils.trackEvent("paywall-product-unknown");
        }
    }
    //endregion

    //region Other
    private void displayPolicy() {
        // Builds the privacy-policy dialog: accepting starts the intro screen, and cancelling
        // closes this activity.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(
                this,
                "http://app.example",
                "https://app.example/privacy.html");

        Intent intent = new Intent(this, IntroActivity.class);
        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onAccept(boolean isFirstTime) {
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        dialog.addPoliceLine(getString(R.string.tracker_free_privacy1));
        dialog.addPoliceLine(getString(R.string.tracker_free_privacy2));
        dialog.addPoliceLine(getString(R.string.tracker_free_privacy3));
        dialog.addPoliceLine(getString(R.string.tracker_free_privacy4));
        dialog.addPoliceLine(getString(R.string.tracker_free_privacy5));
        dialog.addPoliceLine(getString(R.string.tracker_free_privacy6));

        dialog.setCancelText(getString(R.string.cancel));
        dialog.setTitleTextColor(Color.parseColor("#222222"));
        dialog.setTitle(getString(R.string.tracker_free_privacy_policy_title));
        dialog.setTermsOfServiceSubtitle(getString(R.string.tracker_free_privacy_policy_subtitle));
        dialog.setAcceptText(getString(R.string.agree_and_continue));
        dialog.show();
    }

    private void importDatabase(File file) throws IOException {
        // The helper is closed first so the database file is not held open while it is
        // overwritten.
        databaseHelper.close();
        // Open your local db as the input stream
        InputStream import_dbs = new FileInputStream(file);

        // Set the output file stream up:
        String output_file_location = DB.getPath();

        OutputStream dbOut;
        dbOut = new FileOutputStream(output_file_location);

        // Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024 bytes is
        // written as soon as it is read.
        while ((length = import_dbs.read(buffer)) > 0) {
            dbOut.write(buffer, 0, length);
        }

        // Close and clear the streams
        dbOut.flush();
        dbOut.close();
        import_dbs.close();
    }

    /**
     * Reports whether a specific other package is installed, taking the NameNotFoundException from
     * getPackageInfo as the negative answer.
     */
    private boolean isAppInstalled() {
        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo("com.aloggers.atimeloggerapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void loadOfferings() {
        var instance = Purchases.getSharedInstance();
        // The result arrives later on the callback; an error leaves offerings as it was.
        instance.getOfferings(
                new ReceiveOfferingsCallback() {
                    @Override
                    public void onError(@NonNull PurchasesError purchasesError) {
                    }

                    @Override
                    public void onReceived(@NonNull Offerings offerings) {
                        setOfferings(WelcomeActivity.this, offerings);
                    }
                });
    }

    /**
     * Goes to MainActivity unless a signed-in, online user has never synced (lastSync of 0). In
     * that case the first-sync screen runs first, and its result comes back under SYNC_REQUEST.
     */
    private void nextScreen() {
        User user = userManager.currentUser();
        if (user == null) {
            showMainScreen();
        } else {
            if (user.getLastSync() == 0 && !user.isOffline()) {
                Intent syncActivity = new Intent(this, FirstSyncActivity.class);
                startActivityForResult(syncActivity, SYNC_REQUEST);
            } else {
                showMainScreen();
            }
        }
    }

    /**
     * Static setter used from the anonymous offerings callback to store the result on this
     * activity.
     */
    public static void setOfferings(WelcomeActivity activity, Offerings offerings) {
        activity.offerings = offerings;
    }

    private void setupDBImport() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only VIEW intents from a logged-in user are considered, and the kind of file is chosen
        // from the path suffix.
        if (Intent.ACTION_VIEW.equals(action)
                && userManager.isLoggedIn()) {
            // Offline users import directly without a prompt, and failures are only logged.
            if (userManager.currentUser().isOffline()) {
                LOG.debug("Start import");
                Uri data = intent.getData();
                if (data != null) {
                    String path = data.getPath();
                    File file = new File(path);
                    // The suffix test is on the raw path text, so a path ending in db replaces the
                    // database file whether or not it has a dot before db.
                    if (data.getPath().endsWith("db")) {
                        try {
                            importDatabase(file);
                        } catch (Exception e) {
                            LOG.error("Can't import database: " + e);
                        }
                    } else if (path.endsWith("atl2bkp")) {
                        try {
                            backupManager.restoreBackup(file);
                        } catch (Exception e) {
                            LOG.error("Can't import new format backup: " + e);
                        }
                    }
                }
            } else {
                // Online users get a dialog only for tabbkp files: Import restores without
                // deleting (false), Delete and import deletes first (true), and Cancel just moves
                // on.
                Uri data = intent.getData();
                if (data != null && data.getPath().endsWith("tabbkp")) {
                    AlertDialog.Builder builder = getBuilder();
                    builder.setTitle(R.string.import_text)
                            .setMessage("Do you want to import data?")
                            .setPositiveButton("Import", (dialog, id) -> {
                                File file = new File(data.getPath());
                                try {
                                    backupManager.restoreTabBackup(file, false);
                                    // nextScreen is reached only if the restore does not throw.
                                    nextScreen();
                                } catch (Exception e) {
                                    LOG.error("Can't import tab old backup: " + e);
                                }

                            })
                            .setNeutralButton("Delete and import", (dialog, id) -> {
                                File file = new File(data.getPath());
                                try {
                                    backupManager.restoreTabBackup(file, true);
                                    nextScreen();
                                } catch (Exception e) {
                                    LOG.error("Can't import tab old backup: " + e);
                                }
                            })
                            .setNegativeButton(R.string.cancel, (dialog, id) -> {
                                dialog.cancel();
                                nextScreen();
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }

        }
    }

    private void showMainScreen() {
        LOG.debug("Show main screen");
        Intent mainScreen = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with NEW_TASK starts MainActivity fresh, and finish() removes this
        // screen so Back does not return to it.
        mainScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainScreen);
        finish();
    }

    public AlertDialog.Builder getBuilder() {
        return new AlertDialog.Builder(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful sign-in goes on to nextScreen; a cancelled one leaves the welcome buttons
        // in place.
        if (requestCode == SIGN_IN_REQUEST) {
            if (RESULT_OK == resultCode) {
                nextScreen();
            }
        } else if (requestCode == SIGN_UP_REQUEST) {
            // A finished sign-up chains straight into login, passing the new username and password
            // when the result carries them, so the user signs in with the account just created.
            if (RESULT_OK == resultCode) {
                Intent login = new Intent(this, LoginActivity.class);
                if (data != null) {
                    login.putExtra("username", data.getStringExtra("username"));
                    login.putExtra("password", data.getStringExtra("password"));
                }
                startActivityForResult(login, SIGN_IN_REQUEST);
            }
        } else if (requestCode == SYNC_REQUEST) {
            // A non-OK result goes back through nextScreen, which starts the first-sync screen
            // again while the user is still online with lastSync 0.
            if (RESULT_OK == resultCode) {
                showMainScreen();
            } else {
                nextScreen();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash screen has to be installed before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        EventUtils.initContext(getApplication());
        setTheme(R.style.AppTheme_Window);
        // Injection must come before setupDBImport and the login check, which both use the
        // injected managers.
        MainApplication.inject(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Runs before the logged-in branch returns, so a file opened this way is handled on both
        // paths; it does nothing unless the user is logged in.
        setupDBImport();

        // Logged-in users skip the welcome layout, intro, offerings and paywall setup entirely.
        if (userManager.isLoggedIn()) {
            nextScreen();
            return;
        }

        setContentView(R.layout.activity_welcome);

        Intent introActivity = new Intent(this, IntroActivity.class);
        // This activity stays in the back stack under the intro.
        startActivity(introActivity);

        loadOfferings();

        featureManager.requestFeatures("first-run");

        // Binds the @OnClick handlers below to the welcome layout, so it must come after
        // setContentView.
        ButterKnife.bind(this);

        launcher = new PaywallActivityLauncher(this, this);

        EventUtils.trackEvent("show_intro");

        // The privacy-policy dialog is shown only on the build kind that ContextUtils flags.
        if (ContextUtils.isHuaweiBuild()) {
            displayPolicy();
        }
    }

    @OnClick(R.id.welcome_sign_in_btn)
    public void onSignIn() {
        Intent loginScreen = new Intent(this, LoginActivity.class);
        startActivityForResult(loginScreen, SIGN_IN_REQUEST);
    }

    @OnClick(R.id.welcome_sign_up_btn)
    public void onSignUp() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The offer switch and its texts come from default shared preferences; with nothing
        // stored, the switch is off and the fallback offering name and message apply.
        boolean displaySubscriptionSuggest = sharedPreferences.getBoolean("display_subscription_suggest_on_signup", false);
        String subscriptionSuggestForSignUpName = sharedPreferences.getString(
                "subscription_on_signup_offering",
                "premium-subscription-for-premium"
        );
        String subscriptionSuggestForSignUpMessage = sharedPreferences.getString(
                "subscription_on_signup_offering_message",
                "Multi-device sync works for subscribed users only. Do you want to subscribe now?"
        );

        // The offer appears only when it is enabled, an offering name is set, offerings have
        // loaded and they contain that name; in every other case sign-up starts directly below.
        if (displaySubscriptionSuggest && StringUtils.isNotBlank(subscriptionSuggestForSignUpName)) {
            if (offerings != null) {
                Offering offering = offerings.getOffering(subscriptionSuggestForSignUpName);
                if (offering != null) {
                    EventUtils.trackEvent("display-sign-up-suggest");
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setTitle(R.string.import_text)
                            .setMessage(subscriptionSuggestForSignUpMessage)
                            .setPositiveButton(R.string.subscribe, (dialog, id) -> {
                                EventUtils.trackEvent("display-sign-up-suggest-show");
                                // Subscribing opens the paywall and does not go on to sign-up; the
                                // result comes back through onActivityResult(PaywallResult).
                                launcher.launch(offering);
                            })
                            .setNegativeButton(R.string.later, (dialog, id) -> {
                                EventUtils.trackEvent("display-sign-up-suggest-cancel");
                                Intent signUpScreen = new Intent(this, SignupActivity.class);
                                startActivityForResult(signUpScreen, SIGN_UP_REQUEST);
                            })
                            .setCancelable(true)
                            .show();
                    // Returning here keeps sign-up from starting behind the dialog; only the Later
                    // button starts it.
                    return;
                }
            }
        }
        Intent signUpScreen = new Intent(this, SignupActivity.class);
        startActivityForResult(signUpScreen, SIGN_UP_REQUEST);
    }

    @OnClick(R.id.welcome_skip_btn)
    public void onSkip() {
        // Skipping goes straight to MainActivity without the first-sync check in nextScreen.
        userManager.skipLogin();
        EventUtils.trackEvent("skip");
        showMainScreen();
    }
    //endregion
}
