/*
 * Lazily builds a single process-wide GoogleApiClient for the Wearable API and returns that same
 * instance on every later call. Connection events are only logged, and connect() is not called
 * here.
 */
package io.timetrack.timetrackapp.watch;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendWearManager {
    private static final Logger LOG = LoggerFactory.getLogger(SendWearManager.class);

    /**
     * Assigned only inside the synchronized getInstance, so at most one client is ever built.
     */
    private static GoogleApiClient mGoogleApiClient;

    public SendWearManager() {
    }

    public static synchronized GoogleApiClient getInstance(Context context) {
        if (mGoogleApiClient == null) {
            // Before any client exists, a null context returns null without building one; a later
            // call with a context still builds it.
            if (context == null) {
                return null;
            }
            // addApiIfAvailable keeps the client usable when the Wearable API is unavailable.
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            LOG.info("gms connected");
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            LOG.info("gms suspended");
                        }
                    }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            LOG.info("gms failed");
                        }
                    })
                    // Request access only to the Wearable API
                    .addApiIfAvailable(Wearable.API)
                    .build();
        }
        return mGoogleApiClient;
    }
}
