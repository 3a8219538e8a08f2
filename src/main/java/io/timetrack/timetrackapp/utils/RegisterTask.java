/*
 * Background task that creates the GCM instance on first use, registers with GCM, passes the id to
 * the backend sender and stores the id with the subscribed result. The helper field must be set
 * before execution. An IOException is only logged, so nothing is stored.
 */
package io.timetrack.timetrackapp.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterTask extends AsyncTask<Void, Void, Void> {
    GcmHelper helper;
    @Override
    public Void doInBackground(Void... params) {
        try {
            if (GcmHelper.getGcm(helper) == null) {
                GcmHelper.setGcm(helper, GoogleCloudMessaging.getInstance(GcmHelper.appContextOf(helper)));
            }
            String regId = GcmHelper.getGcm(helper).register("YOUR_GCM_SENDER_ID");
            boolean subscribed = GcmHelper.sendRegistrationId(helper, regId);
            GcmHelper.storeRegistration(helper, regId, subscribed);
        } catch (IOException ex) {
            Log.e(GcmHelper.getTag(), "Couldn't register", ex);
        }
        return null;
    }
}
