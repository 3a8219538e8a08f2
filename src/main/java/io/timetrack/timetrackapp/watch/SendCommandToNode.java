/*
 * A one-shot thread that sends a path and payload as a wearable message to every connected node,
 * waiting for each send in turn. A class-wide counter of running sends limits concurrency. It is
 * raised on entry and lowered when the send finishes or is rejected, and a thread that starts
 * while the counter exceeds 10 returns without sending. Payloads over about 100 KB are reported
 * instead of sent.
 */
package io.timetrack.timetrackapp.watch;

import reporting.MessageReporter;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendCommandToNode extends Thread {

    private final static Logger LOG = LoggerFactory.getLogger(SendCommandToNode.class);
    /**
     * Despite the name, this counts sends in progress across all instances and is guarded by the
     * class lock.
     */
    private static int failed = 0;
    private Context context;
    private String path;
    private byte[] objectArray;

    public SendCommandToNode(String path, byte[] objectArray, Context context) {
        this.context = context;
        this.path = path;

        if (objectArray != null) {
            this.objectArray = objectArray;
        } else {
            // A null payload becomes an empty array, so the length check and sendMessage always
            // get bytes.
            this.objectArray = "".getBytes();
        }
    }

    @Override
    public void run() {
        synchronized (SendCommandToNode.class) {
            if (failed > 10) {
                return;
            }

            failed++;
        }

        // Integer division lets up to 103423 bytes through: 102400 / 1024 = 100 passes, while
        // 103424 / 1024 = 101 is rejected.
        if ((this.objectArray.length / 1024) <= 100) {

            GoogleApiClient mApiClient = SendWearManager.getInstance(context);

            if (mApiClient != null) {
                // Waits at most 200 ms to connect; the result is not checked, so the node query
                // runs either way.
                mApiClient.blockingConnect(200, TimeUnit.MILLISECONDS);

                NodeApi.GetConnectedNodesResult nodes =
                        Wearable.NodeApi.getConnectedNodes(mApiClient).await();

                if (!nodes.getNodes().isEmpty()) {

                }

                for (Node node : nodes.getNodes()) {

                    MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(mApiClient, node.getId(), path, objectArray).await();

                    if (!result.getStatus().isSuccess()) {
                        LOG.info("ERROR: failed to send Message to syncworker:" + result.getStatus());
                    }

                }
            }

            synchronized (SendCommandToNode.class) {
                failed--;
            }

        } else {
            MessageReporter.report("Object is too big to push it via Google Play Services");
            synchronized (SendCommandToNode.class) {
                failed--;
            }
        }
    }

}
