/*
 * Dialog fragment base whose getBuilder() makes a new Material alert builder on the host activity
 * at each call, so call it only while the fragment is attached.
 */
package io.timetrack.timetrackapp.ui.common;

import android.annotation.SuppressLint;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

@SuppressLint("ValidFragment")
public class AbstractDialogFragment extends DialogFragment {
    public MaterialAlertDialogBuilder getBuilder() {
        return new MaterialAlertDialogBuilder(getActivity());
    }
}
