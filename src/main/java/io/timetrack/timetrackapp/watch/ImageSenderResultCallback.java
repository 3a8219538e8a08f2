/*
 * Relays the outcome of a Wearable data item write to the callback held by an ImageSender, passing
 * along the url and path stored on this object.
 */
package io.timetrack.timetrackapp.watch;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class ImageSenderResultCallback implements ResultCallback<DataApi.DataItemResult> {
    ImageSender imageSender;
    String url;
    String finalPath;

    @Override
    public void onResult(DataApi.DataItemResult dataItemResult) {
        // With no callback registered, the result is dropped without being logged.
        if (ImageSender.getCallBack(imageSender) != null) {
            if (dataItemResult.getStatus().isSuccess()) {
                Log.d(ImageSender.getLogTag(), url + " send");
                ImageSender.getCallBack(imageSender).onBitmapSent(url, finalPath);
            } else {
                Log.d(ImageSender.getLogTag(), url + " send error");
                ImageSender.getCallBack(imageSender).onBitmapError(url, finalPath);
            }
        }
    }
}
