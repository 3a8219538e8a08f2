/*
 * Stand-in for android-styled-dialogs' SimpleDialogFragment: an alert with a title, a message and
 * up to three buttons, built through createBuilder. The positive and neutral buttons report to the
 * host activity when it implements ISimpleDialogListener; the negative button only closes.
 * Written from the app's callers.
 */
package com.avast.android.dialogs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class SimpleDialogFragment extends DialogFragment {
    private static final String REQUEST_CODE = "request_code";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEUTRAL = "neutral";
    private static final String NEGATIVE = "negative";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        int requestCode = arguments.getInt(REQUEST_CODE);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getCharSequence(TITLE))
                .setMessage(arguments.getCharSequence(MESSAGE));
        if (arguments.containsKey(POSITIVE)) {
            builder.setPositiveButton(arguments.getCharSequence(POSITIVE), (dialog, which) -> {
                ISimpleDialogListener listener = listener();
                if (listener != null) {
                    listener.onPositiveButtonClicked(requestCode);
                }
            });
        }
        if (arguments.containsKey(NEUTRAL)) {
            builder.setNeutralButton(arguments.getCharSequence(NEUTRAL), (dialog, which) -> {
                ISimpleDialogListener listener = listener();
                if (listener != null) {
                    listener.onNeutralButtonClicked(requestCode);
                }
            });
        }
        if (arguments.containsKey(NEGATIVE)) {
            // The library passes a negative click to the dialog listener as well. Here the button
            // has no handler, so it only closes the dialog.
            builder.setNegativeButton(arguments.getCharSequence(NEGATIVE), null);
        }
        return builder.create();
    }

    private ISimpleDialogListener listener() {
        // Only the host activity is asked for a listener here, while the library also looks for
        // one on the target fragment.
        return getActivity() instanceof ISimpleDialogListener ? (ISimpleDialogListener) getActivity() : null;
    }

    public static class SimpleDialogBuilder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final Bundle arguments = new Bundle();

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            arguments.putInt(REQUEST_CODE, requestCode);
            return this;
        }

        public SimpleDialogBuilder setTitle(int titleRes) {
            arguments.putCharSequence(TITLE, context.getText(titleRes));
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageRes) {
            arguments.putCharSequence(MESSAGE, context.getText(messageRes));
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textRes) {
            arguments.putCharSequence(POSITIVE, context.getText(textRes));
            return this;
        }

        public SimpleDialogBuilder setNeutralButtonText(int textRes) {
            arguments.putCharSequence(NEUTRAL, context.getText(textRes));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textRes) {
            arguments.putCharSequence(NEGATIVE, context.getText(textRes));
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(arguments);
            fragment.show(fragmentManager, "simple_dialog");
            return fragment;
        }
    }
}
