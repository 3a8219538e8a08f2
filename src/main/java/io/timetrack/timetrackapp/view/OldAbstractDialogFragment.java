/*
 * Base dialog fragment that gives subclasses an AlertDialog builder bound to the hosting activity.
 */
package io.timetrack.timetrackapp.view;

import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class OldAbstractDialogFragment extends DialogFragment {

    public AlertDialog.Builder getBuilder() {

        PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("application_theme", "light");

        // The builder uses the activity's context, so this must be called while the fragment is
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        return builder;
    }
}
