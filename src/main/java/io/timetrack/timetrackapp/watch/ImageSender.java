/*
 * A wearable client listener. Once the Google API client connects, it registers itself for both
 * message and data events, and both handlers only log what arrives. It also holds the CallBack
 * that send-result callbacks reach through the static getCallBack and getLogTag accessors, to
 * report whether a bitmap send succeeded.
 */
package io.timetrack.timetrackapp.watch;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

public class ImageSender implements GoogleApiClient.ConnectionCallbacks,
        MessageApi.MessageListener,
        DataApi.DataListener,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = ImageSender.class.getCanonicalName();
    private GoogleApiClient mApiClient;
    private CallBack mCallBack = null;

    /**
     * This is static so that a result callback holding a sender reference can read the private
     * callback; it returns null when no callback is set.
     */
    public static CallBack getCallBack(ImageSender sender) {
        return sender.mCallBack;
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Log.d(TAG, dataEventBuffer.toString());
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, messageEvent.toString());
    }

    @Override
    public void onConnected(Bundle bundle) {

        Wearable.MessageApi.addListener(mApiClient, this);
        Wearable.DataApi.addListener(mApiClient, this);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * For each send result, exactly one of these two methods is called, chosen by the result
     * status.
     */
    public interface CallBack {
        void onBitmapSent(String url, String finalPath);

        void onBitmapError(String url, String finalPath);
    }

}
