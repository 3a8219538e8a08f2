/*
 * Stand-in for the value picker's FieldPickerDialogFragment: asks for the number of one field.
 * OK hands the typed value to the listener (an empty entry hands null, the field's default),
 * "Default" hands null, and "Remove" reports onRemove. The default value is shown as the hint.
 * Written from the app's callers.
 */
package mobi.upod.valuepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

public class FieldPickerDialogFragment extends DialogFragment {

    public interface OnFieldSetListener {
        void onRemove(FieldPickerDialogFragment dialogFragment, long fieldId);

        void onValueSet(FieldPickerDialogFragment dialogFragment, long fieldId, Float value);
    }

    private float initialValue;
    private float defaultValue;
    private long id;
    private OnFieldSetListener listener;

    public void setInitialValue(float initialValue) {
        this.initialValue = initialValue;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setListener(OnFieldSetListener listener) {
        this.listener = listener;
    }

    /** The id of the field that is edited; the listener gets it back. */
    public void setId(long id) {
        this.id = id;
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setText(format(initialValue));
        input.setHint(format(defaultValue));
        input.setSelectAllOnFocus(true);
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim().replace(',', '.');
                    try {
                        valueSet(text.isEmpty() ? null : Float.valueOf(text));
                    } catch (NumberFormatException e) {
                        // not a number: nothing is set
                    }
                })
                .setNeutralButton("Default", (dialog, which) -> valueSet(null))
                .setNegativeButton("Remove", (dialog, which) -> {
                    if (listener != null) {
                        listener.onRemove(this, id);
                    }
                })
                .create();
    }

    private void valueSet(Float value) {
        if (listener != null) {
            listener.onValueSet(this, id, value);
        }
    }
}
