package io.timetrack.timetrackapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ExceptionOutline;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.lang.ref.WeakReference;

public final class GcmHelper {
    private WeakReference<FragmentActivity> mActivityRef;
    private Context mApplicationContext;

    private GoogleCloudMessaging gcm;

    private static final String TAG = "GcmHelper";

    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_REG_SUBSCRIBED = "registration_id_subscribed";

    /**
     * The activity is held weakly so the helper does not keep it alive; the application context is
     * held strongly because it lives as long as the process.
     */
    public GcmHelper(FragmentActivity activity) {
        mActivityRef = new WeakReference<>(activity);
        mApplicationContext = activity.getApplicationContext();
    }

    /**
     * Same-package tasks reach the helper's private state only through these static accessors.
     */
    public static GoogleCloudMessaging getGcm(GcmHelper helper) {
        return helper.gcm;
    }

    public static void setGcm(GcmHelper helper, GoogleCloudMessaging gcm) {
        helper.gcm = gcm;
    }

    public static Context appContextOf(GcmHelper helper) {
        return helper.getApplicationContext();
    }

    public static boolean sendRegistrationId(GcmHelper helper, String regId) {
        return helper.sendRegistrationIdToBackend(regId);
    }

    public static void storeRegistration(GcmHelper helper, String regId, boolean subscribed) {
        helper.storeRegistrationId(regId, subscribed);
    }

    public static String getTag() {
        return TAG;
    }

    private FragmentActivity getActivity() {
        return mActivityRef.get();
    }

    /**
     * Gets the stored registration id for application on GCM service.
     *
     * @return registration id, or empty string if none is stored or it was
     * stored by another app version.
     */
    private String getRegistrationId() {
        final SharedPreferences prefs = getGCMPreferences(getApplicationContext());
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // An id stored by another app version is not used.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Stores the registration id, the app versionCode, and the subscription flag
     * in the application's {@code SharedPreferences}.
     *
     * @param regId registration id
     */
    private void storeRegistrationId(String regId, boolean subscribed) {
        // Writes the id, version and flag in one edit, so a later getRegistrationId sees all of
        // them or none.
        final SharedPreferences prefs = getGCMPreferences(getApplicationContext());
        int appVersion = getAppVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.putBoolean(PROPERTY_REG_SUBSCRIBED, subscribed);
        // commit writes synchronously on the calling thread; the tasks call this from
        // doInBackground, and the returned success flag is ignored.
        editor.commit();
    }

    /**
     * @return Application's version code from the {@code PackageManager}, or 0 if it cannot be read.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionOutline.report("Could not get package name: ", e);
            // Callers cannot tell this fallback 0 from a real version code of 0.
            return 0;
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        String packageName = context.getPackageName();
        // Uses its own file named "<package>-gcm", separate from the app's other preferences.
        return context.getSharedPreferences(packageName + "-gcm", Context.MODE_PRIVATE);
    }

    private Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Backend registration is not implemented; always reports not subscribed.
     */
    private boolean sendRegistrationIdToBackend(String token) {
        return false;
    }
}
