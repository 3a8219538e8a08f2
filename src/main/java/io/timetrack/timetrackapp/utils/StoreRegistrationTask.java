/*
 * Background task that sends the known regId through helper and stores it with the send result;
 * both fields must be set before execution.
 */
package io.timetrack.timetrackapp.utils;

import android.os.AsyncTask;

class StoreRegistrationTask extends AsyncTask<Void, Void, Void> {
    GcmHelper helper;
    String regId;

    @Override
    public Void doInBackground(Void... params) {
        boolean sent = GcmHelper.sendRegistrationId(helper, regId);
        GcmHelper.storeRegistration(helper, regId, sent);
        return null;
    }
}
