/*
 * Runs GCM registration on an AsyncTask background thread. It creates the helper's
 * GoogleCloudMessaging instance on first use from the helper's app context, registers with the
 * sender ID, passes the returned ID to sendRegistrationId, and then stores the ID together with
 * that call's result. An IOException is logged and the task still completes with null.
 */
package io.timetrack.timetrackapp.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class GcmHelper$1 extends AsyncTask<Void, Void, Void> {
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    GcmHelper gcmHelper;

    GcmHelper$1(GcmHelper gcmHelper) {
        this.gcmHelper = gcmHelper;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (GcmHelper.getGcm(this.gcmHelper) == null) {
                GcmHelper gcmHelper = this.gcmHelper;
                GcmHelper.setGcm(gcmHelper, GoogleCloudMessaging.getInstance(GcmHelper.appContextOf(gcmHelper)));
            }
            String regId = GcmHelper.getGcm(this.gcmHelper).register(SENDER_ID);
            GcmHelper.storeRegistration(this.gcmHelper, regId, GcmHelper.sendRegistrationId(this.gcmHelper, regId));
        } catch (IOException ex) {
            Log.e(GcmHelper.getTag(), "Couldn't register", ex);
        }
        return null;
    }
}
