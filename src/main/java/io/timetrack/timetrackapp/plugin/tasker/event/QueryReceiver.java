/*
 * Answers the host's query about whether a configured event condition holds. The configuration
 * bundle saved by EventEditActivity carries an event key and a type id, and the pass-through data
 * attached to the query carries another event key and type id. The receiver compares the two and
 * reports through the broadcast result code, using the values that its own comments mark as
 * satisfied, unsatisfied and unknown.
 */
package io.timetrack.timetrackapp.plugin.tasker.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import io.timetrack.timetrackapp.plugin.tasker.TaskerPlugin;
import io.timetrack.timetrackapp.plugin.tasker.event.bundle.BundleScrubber;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class QueryReceiver extends BroadcastReceiver {
  private static final Logger LOG = LoggerFactory.getLogger(QueryReceiver.class);

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Broadcasts with any other action are ignored and leave the result code untouched.
    if ("com.twofortyfouram.locale.intent.action.QUERY_CONDITION".equals(intent.getAction())) {
      BundleScrubber.scrub(intent);

      Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
      BundleScrubber.scrub(bundle);

      String event = bundle.getString("io.timetrack.timetrackio.plugin.tasker.event.type");
      // getLong gives 0 for an absent key; the value is boxed so ObjectUtils.equals can compare it
      // later.
      Long typeId = bundle.getLong("io.timetrack.timetrackio.plugin.tasker.event.type_id");

      // A message id of -1 gives the unknown result rather than unsatisfied, and the check runs
      // before the pass-through data is read.
      if (TaskerPlugin.Event.retrievePassThroughMessageID(intent) == -1) {
        // condition unknown
        setResultCode(18);
        return;
      }

      final BaseBundle passThroughData = TaskerPlugin.Event.retrievePassThroughData(intent);

      // Receiver has no data
      if (passThroughData == null) {
        // condition unsatisfied
        setResultCode(17);
        return;
      }

      // Read with the same keys that EventEditActivity writes, so the two sides compare like for
      // like.
      String otherEvent = passThroughData.getString("io.timetrack.timetrackio.plugin.tasker.event.type");
      Long otherTypeId = passThroughData.getLong("io.timetrack.timetrackio.plugin.tasker.event.type_id");

      // if the bundle matches the one the receiver has
      if (ObjectUtils.equals(otherEvent, event) &&
        ObjectUtils.equals(otherTypeId, typeId)) {
        String message = "Condition satisfied. Type=" + typeId + ", event=" + event;
        // condition satisfied
        setResultCode(16);
        return;
      } else {
        // condition unsatisfied
        setResultCode(17);
      }
    }
  }
}
