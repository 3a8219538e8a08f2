/*
 * Background task that, for an ID already obtained, calls sendRegistrationId and stores the ID
 * with its result, skipping the GCM register call.
 */
package io.timetrack.timetrackapp.utils;

import android.os.AsyncTask;

class GcmHelper$2 extends AsyncTask<Void, Void, Void> {
    GcmHelper gcmHelper;
    String regId;

    GcmHelper$2(GcmHelper gcmHelper, String regId) {
        this.gcmHelper = gcmHelper;
        this.regId = regId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GcmHelper.storeRegistration(this.gcmHelper, this.regId, GcmHelper.sendRegistrationId(this.gcmHelper, this.regId));
        return null;
    }
}
