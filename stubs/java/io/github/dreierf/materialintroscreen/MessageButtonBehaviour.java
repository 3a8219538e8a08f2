/*
 * Stand-in for material-intro-screen's MessageButtonBehaviour: the label and action of a slide's
 * message button. Written from the app's callers.
 */
package io.github.dreierf.materialintroscreen;

import android.view.View;

public class MessageButtonBehaviour {
    final View.OnClickListener clickListener;
    final String messageButtonText;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String messageButtonText) {
        this.clickListener = clickListener;
        this.messageButtonText = messageButtonText;
    }
}
