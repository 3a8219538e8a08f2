/*
 * Shows a prompt asking the user to rate the app, and keeps a "don't show again" flag in a private
 * SharedPreferences file named "rate_me_maybe". An instance receives the dialog's button callbacks
 * through RateMeMaybeFragment.RMMFragInterface. A negative or positive choice commits the flag
 * before notifying the optional listener, and a positive choice also opens the store listing. A
 * neutral choice only notifies the listener, and a cancel is routed to neutral or negative
 * depending on a setting. The getters supply the dialog texts, falling back to defaults built from
 * the app's label, while the static forceRate skips the dialog and opens the store page directly.
 */
package io.timetrack.timetrackapp.ui.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.EventUtils;

public class RateMeMaybe implements RateMeMaybeFragment.RMMFragInterface {

    public interface OnRMMUserChoiceListener {
        void handleNegative();

        void handleNeutral();

        void handlePositive();
    }

    /**
     * Optional; every choice handler checks it for null before calling, so a prompt without a
     * listener still records the flag and opens the store.
     */
    private OnRMMUserChoiceListener mListener;
    private FragmentActivity mActivity;
    private SharedPreferences mPreferences;
    private String mDialogMessage;
    private String mDialogTitle;
    private String mNegativeBtn;
    private String mNeutralBtn;
    private String mPositiveBtn;

    private int mIcon;
    private int mMinDaysUntilInitialPrompt = 0;
    private int mMinDaysUntilNextPrompt = 0;
    private int mMinLaunchesUntilInitialPrompt = 0;
    private int mMinLaunchesUntilNextPrompt = 0;
    /**
     * Unboxed in _handleCancel, so it must not be set to null; true routes a cancel to the neutral
     * path, which writes nothing.
     */
    private Boolean mHandleCancelAsNeutral = true;
    private Boolean mRunWithoutPlayStore = false;

    public RateMeMaybe(FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
        // The static methods open the same file name with mode 0, which equals MODE_PRIVATE, so
        // instance and static code read and write the same data.
        this.mPreferences = mActivity.getSharedPreferences("rate_me_maybe", Context.MODE_PRIVATE);
    }

    /**
     * Clears all stored data, then sets the don't-show-again flag, then opens the store. When an
     * installer is present it tries the market URI and falls back to the web page on
     * ActivityNotFoundException. Otherwise it opens the web page only if the store package is
     * installed, and if neither holds nothing is opened. The "force_rate_success" event is tracked
     * after the market intent starts, or before the web intent in the second branch, but not on
     * the fallback.
     */
    public static void forceRate(FragmentActivity context, String fromWhere) {
        // Runs first so the flag committed next is the only entry left in the file.
        resetData(context);
        SharedPreferences.Editor edit = context.getSharedPreferences("rate_me_maybe", 0).edit();
        edit.putBoolean(PREF.DONT_SHOW_AGAIN, true);
        edit.commit();
        if (ContextUtils.isInstallerPresent(context)) {
            try {
                context.startActivity(
                        new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + context.getPackageName())));
                EventUtils.trackEvent("force_rate_success", fromWhere);
                // Returning here skips the fallback and the failure toast.
                return;
            } catch (ActivityNotFoundException e1) {
                try {
                    context.startActivity(
                            new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                    return;
                } catch (Exception e2) {
                    Toast.makeText(context, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (ContextUtils.isPlayMarketInstalled(context)) {
            try {
                EventUtils.trackEvent("force_rate_success", fromWhere);
                context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + context.getPackageName())));
            } catch (Exception e3) {
                Toast.makeText(context, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the app label from the PackageManager and returns "(unknown)" if the app's own package
     * is not found; used for the default title and message.
     */
    private String getApplicationName() {
        PackageManager packageManager = mActivity.getApplicationContext().getPackageManager();
        String str;
        try {
            str = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(mActivity.getPackageName(), 0));
            return str;
        }
        catch (PackageManager.NameNotFoundException e) {
            str = "(unknown)";
        }
        return str;
    }

    /**
     * True when the store's package can be looked up, false on NameNotFoundException; the info
     * itself is discarded.
     */
    public static Boolean isPlayStoreInstalled(FragmentActivity context) {
        try {
            context.getPackageManager().getApplicationInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static void resetData(FragmentActivity context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("rate_me_maybe", 0).edit();
        // commit() writes synchronously, so the file is already empty when this method returns,
        // including the launch count read by getDialogMessage.
        edit.clear().commit();
        Log.d("RateMeMaybe", "Cleared RateMeMaybe shared preferences.");
    }

    /**
     * A back press or outside tap lands here; with the default true it behaves like "Not now" and
     * the prompt can appear again.
     */
    @Override
    public void _handleCancel() {
        if (mHandleCancelAsNeutral) {
            _handleNeutralChoice();
        } else {
            _handleNegativeChoice();
        }
    }

    @Override
    public void _handleNegativeChoice() {
        // Committed before the listener runs, so the listener already sees the flag set.
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(PREF.DONT_SHOW_AGAIN, true);
        edit.commit();

        if (mListener != null) {
            mListener.handleNegative();
        }
    }

    @Override
    public void _handleNeutralChoice() {
        if (mListener != null)
            mListener.handleNeutral();
    }

    @Override
    public void _handlePositiveChoice() {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(PREF.DONT_SHOW_AGAIN, true);
        edit.commit();

        // The flag is saved even if the store can't be launched, and the listener is notified in
        // both cases, after any toast.
        try {
            mActivity.startActivity(
                    new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + mActivity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
        }

        if (mListener != null)
            mListener.handlePositive();
    }

    /**
     * With no custom message it builds the default text around the app label. Otherwise each
     * "%totalLaunchCount%" is replaced by the stored int "PREF_TOTAL_LAUNCH_COUNT", which is 0 if
     * the key is missing. For example, "Opened %totalLaunchCount% times" with 12 stored becomes
     * "Opened 12 times", and after resetData it becomes "Opened 0 times".
     */
    public String getDialogMessage() {
        String dialogMessage;
        if (mDialogMessage == null) {
            dialogMessage = "If you like using " + getApplicationName()
                    + ", it would be great if you took a moment to rate it in the Play Store. Thank you!";
        } else {
            String totalLaunches = String.valueOf(
                    mPreferences.getInt("PREF_TOTAL_LAUNCH_COUNT", 0));
            dialogMessage = mDialogMessage
                    .replace("%totalLaunchCount%", totalLaunches);
        }
        return dialogMessage;
    }

    public String getDialogTitle() {
        return mDialogTitle == null ? "Rate " + getApplicationName() : mDialogTitle;
    }

    /**
     * 0 until setIcon is called.
     */
    public int getIcon() {
        return mIcon;
    }

    /**
     * This and the next two getters return the custom label when one was set, otherwise "Never",
     * "Not now" or "Rate it".
     */
    public String getNegativeBtn() {
        return mNegativeBtn == null ? "Never" : mNegativeBtn;
    }

    public String getNeutralBtn() {
        return mNeutralBtn == null ? "Not now" : mNeutralBtn;
    }

    public String getPositiveBtn() {
        return mPositiveBtn == null ? "Rate it" : mPositiveBtn;
    }

    public void setAdditionalListener(OnRMMUserChoiceListener listener) {
        this.mListener = listener;
    }

    public void setDialogMessage(String dialogMessage) {
        this.mDialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.mDialogTitle = dialogTitle;
    }

    public void setHandleCancelAsNeutral(Boolean handleCancelAsNeutral) {
        this.mHandleCancelAsNeutral = handleCancelAsNeutral;
    }

    public void setIcon(int i) {
        this.mIcon = i;
    }

    public void setNegativeBtn(String negativeBtn) {
        this.mNegativeBtn = negativeBtn;
    }

    public void setNeutralBtn(String neutralBtn) {
        this.mNeutralBtn = neutralBtn;
    }

    public void setPositiveBtn(String positiveBtn) {
        this.mPositiveBtn = positiveBtn;
    }

    public void setRunWithoutPlayStore(Boolean bool) {
        this.mRunWithoutPlayStore = bool;
    }

    /**
     * Key shared by the static methods and the choice handlers.
     */
    public static class PREF {
        public static final String DONT_SHOW_AGAIN = "PREF_DONT_SHOW_AGAIN";
    }
}
