/*
 * Result callback for a wearable data-item send. If the sender has a CallBack set, it logs the
 * outcome and passes url and finalPath to onBitmapSent on success or to onBitmapError otherwise;
 * with no CallBack set it does nothing.
 */
package io.timetrack.timetrackapp.watch;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class ImageSender$1 implements ResultCallback<DataApi.DataItemResult> {
    ImageSender imageSender;
    String url;
    String finalPath;

    @Override
    public void onResult(DataApi.DataItemResult dataItemResult) {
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
