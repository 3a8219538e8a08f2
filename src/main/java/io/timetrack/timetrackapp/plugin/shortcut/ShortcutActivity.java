/*
 * When launched, reads three extras from its own intent and forwards them in a broadcast to
 * CustomBroadCastReceiverAction under the plugin fire-setting action: the plugin bundle, the
 * activity type id and the action string. It then finishes at once, so it shows no screen of its
 * own.
 */
package io.timetrack.timetrackapp.plugin.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.timetrack.timetrackapp.plugin.tasker.CustomBroadCastReceiverAction;

public class ShortcutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = new Intent(this, CustomBroadCastReceiverAction.class);
        i.setAction("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
        i.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE"));
        // A missing type id is forwarded as 0 rather than left out, so the receiver always finds a
        // long extra.
        i.putExtra("io.timetrack.timetrackio.ACTIVITY_TYPE_ID", getIntent().getLongExtra("io.timetrack.timetrackio.ACTIVITY_TYPE_ID", 0));
        i.putExtra("io.timetrack.timetrackio.ACTION", getIntent().getStringExtra("io.timetrack.timetrackio.ACTION"));
        sendBroadcast(i);

        // Finishing right after the broadcast ends the activity without leaving anything on the
        // back stack.
        finish();
    }
}
