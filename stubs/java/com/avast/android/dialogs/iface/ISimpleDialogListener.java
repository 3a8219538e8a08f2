/*
 * Stand-in for android-styled-dialogs' button listener: the host activity implements it to hear
 * which button of a SimpleDialogFragment was pressed, by request code. Written from the app's
 * callers.
 */
package com.avast.android.dialogs.iface;

public interface ISimpleDialogListener {
    default void onPositiveButtonClicked(int requestCode) {
    }

    default void onNeutralButtonClicked(int requestCode) {
    }
}
