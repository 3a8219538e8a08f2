/*
 * Listens for Wearable data-layer changes. For each batch it opens its own GoogleApiClient with a
 * blocking connect and walks frozen copies of the events. For changed items on the activities path
 * it reads the "data" string and parses it as JSON into a map. The client is disconnected after
 * the loop.
 */
package io.timetrack.timetrackapp.service;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MobileWearableService extends WearableListenerService {
    private static final String TAG = "DataLayerSample";

    /**
     * Data item path whose changes carry the activities JSON payload.
     */
    static final String ACTIVITIES_PATH_DATA = "/activities";

    static final long TIMEOUT_S = 15L;



    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onDataChanged: " + dataEvents);
        }

        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        // Blocks the listener thread for up to 30 seconds; if the connection fails, the method
        // returns before reading any event.
        ConnectionResult connectionResult = googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Failed to connect to GoogleApiClient.");
            return;
        }

        Log.i("wearActivity", "syncMessage received in WearActivity");

        // Frozen copies stay valid independently of the buffer's lifetime.
        for (DataEvent event : FreezableUtils
                .freezeIterable(dataEvents)) {
            DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
            PutDataMapRequest dataMap = PutDataMapRequest.createFromDataMapItem(dataMapItem);

            String path = event.getDataItem().getUri().getPath();
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                if (ACTIVITIES_PATH_DATA.equals(path)) {
                    // The payload is a JSON string under the key "data"; Gson turns it into nested
                    // maps and lists, with every number as a Double.
                    String rawData = dataMap.getDataMap().getString("data");
                    Map<String, Object> rawActivities = new Gson().fromJson(rawData, Map.class);
                    continue;
                }
            } else if (event.getType() == DataEvent.TYPE_DELETED) {
                event.getType();
            }
        }

        googleApiClient.disconnect();
    }

}
