/*
 * Stand-in for play-services-gcm's GoogleCloudMessaging. A push service is not rebuilt here: there
 * is none to register with, so register always fails with an IOException, which the app's callers
 * log, keeping no registration id.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("no push service");
    }
}
