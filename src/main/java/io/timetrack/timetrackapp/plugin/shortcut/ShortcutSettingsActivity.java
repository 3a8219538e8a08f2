/*
 * Lets the user pick an activity type and a tracking action, then returns a launcher-shortcut
 * result whose target intent opens ShortcutActivity with both values. Type choice goes out to
 * SelectTypeActivity with request code 1, and onActivityResult loads the type through the injected
 * TypeManager. Action choice opens MyDialogFragment over six fixed action keys, and its click
 * callback stores the picked key. updateType and updateAction redraw the labels from the type and
 * action fields. onSubmit builds the shortcut name, padded icon and intent, but only after a type
 * has been chosen.
 */
package io.timetrack.timetrackapp.plugin.shortcut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeActivity;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ShortcutSettingsActivity extends BaseActivity {
    /**
     * Maps each action key to its display label; the same text fills the action row, the dialog
     * rows and the shortcut name, and it is filled once by the static block below.
     */
    private static HashMap<String,String> actionDescription = new HashMap<>();
    /**
     * Defaults to START_AND_STOP, so before any choice the row reads "Stop running and start" and
     * the dialog marks position 0.
     */
    private String action = "io.timetrack.timetrackio.START_AND_STOP";
    /**
     * Stays null until a type comes back from SelectTypeActivity; while null, onSubmit does
     * nothing and the placeholder text is shown.
     */
    private Type type;

    @BindView(R.id.type_image)
    protected ImageView typeImageView;
    @BindView(R.id.type_text)
    protected TextView typeTextView;
    @BindView(R.id.action_text)
    protected TextView actionTextView;
    @BindView(R.id.select_type)
    protected LinearLayout selectType;
    @BindView(R.id.select_action)
    protected LinearLayout selectAction;
    /**
     * Set by the generated MembersInjector, and used to look up types in onActivityResult and
     * onSubmit.
     */
    @Inject
    protected TypeManager activityTypeService;
    static {
        actionDescription.put("io.timetrack.timetrackio.START","Start");
        actionDescription.put("io.timetrack.timetrackio.START_AND_STOP","Stop running and start");
        actionDescription.put("io.timetrack.timetrackio.START_AND_PAUSE","Pause running and start");
        actionDescription.put("io.timetrack.timetrackio.START_OR_RESUME","Start or resume");
        actionDescription.put("io.timetrack.timetrackio.STOP","Stop if running");
        actionDescription.put("io.timetrack.timetrackio.PAUSE","Pause if running");
    }

    private void onSelectType() {
        Intent intent = new Intent(this, SelectTypeActivity.class);
        // Request code 1 must match the check in onActivityResult, or the chosen type is ignored.
        startActivityForResult(intent, 1);
    }

    /**
     * Returns a new ARGB_8888 bitmap larger by twice the padding on each axis, with Src drawn
     * offset by the padding; for example, 96x96 with 32/32 padding becomes 160x160 with the image
     * at (32,32).
     */
    private Bitmap pad(Bitmap Src, int padding_x, int padding_y) {
        Bitmap bmp = Bitmap.createBitmap(Src.getWidth() + padding_x * 2, Src.getHeight() + padding_y * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // A fill with alpha 0 leaves the added border fully transparent, whatever the color
        // channels are.
        canvas.drawARGB(0x00, 0xFF, 0xFF, 0xFF);
        canvas.drawBitmap(Src, padding_x, padding_y, null);
        return bmp;
    }

    private void updateAction() {
        actionTextView.setText(actionDescription.get(action));
    }

    private void updateType() {
        // With no type, only the text changes to the placeholder; the image view keeps whatever it
        // showed before.
        if (type != null) {
            typeTextView.setText(type.getName());
            Drawable drawableImage = ImageUtils.getTypeImage(this, type);
            typeImageView.setImageDrawable(drawableImage);
        }
        else {
            typeTextView.setText(R.string.shortcut_no_activity_type_selected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                // An absent type_id reads as 0, which the check below skips; a non-OK result
                // likewise keeps the earlier type.
                long typeId = data.getLongExtra("type_id", 0);
                if (typeId > 0) {
                    type = activityTypeService.findById(typeId);
                    updateType();
                }
            }
        }
    }

    public void onCancel(View view) {
        // Reports cancellation with no data intent, then closes.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shortcut);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Binding must come before updateType and updateAction, since both write into the bound
        // views.
        ButterKnife.bind(this);
        updateType();
        updateAction();
        selectType.setOnClickListener(v -> onSelectType());
        // The keys are listed in a fixed order, and the labels are built in that same order, so a
        // clicked dialog position maps straight back to its key.
        selectAction.setOnClickListener(v -> {
            List<String> values = new ArrayList<>();
            final List<String> actionKeys = new ArrayList<>();
            actionKeys.add("io.timetrack.timetrackio.START_AND_STOP");
            actionKeys.add("io.timetrack.timetrackio.START_AND_PAUSE");
            actionKeys.add("io.timetrack.timetrackio.START");
            actionKeys.add("io.timetrack.timetrackio.START_OR_RESUME");
            actionKeys.add("io.timetrack.timetrackio.STOP");
            actionKeys.add("io.timetrack.timetrackio.PAUSE");
            for (String key: actionKeys) {
                values.add(actionDescription.get(key));
            }
            // indexOf gives the row to mark as selected; for example, START_AND_PAUSE gives 1. The
            // callback stores the key at the clicked position and refreshes the label.
            DialogFragment newFragment = new MyDialogFragment(this, values, actionKeys.indexOf(action), (parent, view, position, id) -> {
                action = actionKeys.get(position);
                updateAction();
            });
            newFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
            newFragment.show(getSupportFragmentManager(), "Select Action");
        });
    }

    public void onSubmit(View view) {
        if (type != null) {
            // The action and type id put here are the extras ShortcutActivity reads and forwards
            // in its broadcast.
            Intent shortcutIntent = new Intent(this, ShortcutActivity.class);
            shortcutIntent.putExtra("io.timetrack.timetrackio.ACTION", action);
            shortcutIntent.putExtra("io.timetrack.timetrackio.ACTIVITY_TYPE_ID", type.getId());

            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // The name joins the action label and the type name; for example, START with a type
            // named Work gives "Start Work".
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, actionDescription.get(action) + " " + type.getName());
            Bitmap bitmap = ImageUtils.getTypeBitmap(this, activityTypeService.findById(Long.valueOf(type.getId())));
            // Adds 32 pixels on every side, then scales to a fixed 128x128; for example, a 96x96
            // type bitmap becomes 160x160 and is then shrunk to 128x128.
            Bitmap b = pad(bitmap, 32,32);
            if (b != null) {
                b = Bitmap.createScaledBitmap(b, 128, 128, true);
            }
            // Falls back to the unpadded bitmap only when the padded one is null.
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b != null ? b : bitmap);

            // The result carries the shortcut intent, name and icon extras for the caller that
            // started this activity.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @SuppressLint("ValidFragment")
    public static class MyDialogFragment extends DialogFragment{

        Context mContext;
        List<String> mValues;
        /**
         * -1 matches no row, so no check icon is shown unless a real position is passed in.
         */
        int mSelectedPosition = -1;
        /**
         * Called from the list click handler before the dialog dismisses itself.
         */
        AdapterView.OnItemClickListener mListener;

        public MyDialogFragment() {
            // With an empty value list, the dialog shows no rows and has no listener to call.
            mContext = getActivity();
            mValues = new ArrayList<>();
        }

        @SuppressLint("ValidFragment")
        public MyDialogFragment(Context context, List<String> values, int selected, AdapterView.OnItemClickListener listener) {
            // Stores the labels, the index to mark and the click callback that the list adapter
            // and click handler read later.
            mContext = context;
            mValues = values;
            mSelectedPosition = selected;
            mListener = listener;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Sets the dialog title before the view is inflated; the list gets one row per label
            // in mValues.
            getDialog().setTitle("Select action");
            View view = inflater.inflate(R.layout.popup, container, false);
            ListView lv = (ListView) view.findViewById(R.id.list);
            lv.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mValues.size();
                }

                @Override
                public Object getItem(int position) {
                    // Returns null because the click path uses only the position, never the item.
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = convertView;
                    // Reuses a recycled row when one is given, and inflates a new one otherwise.
                    if (view == null) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        view = inflater.inflate(R.layout.select_popup_item, null);
                    }
                    TextView tv = (TextView) view.findViewById(R.id.text1);
                    tv.setText(mValues.get(position));
                    ImageView iv = (ImageView) view.findViewById(R.id.icon);
                    // Hiding the icon with GONE on every other row keeps a recycled view from
                    // carrying a stale check mark.
                    iv.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.GONE);
                    return view;
                }
            });
            lv.setOnItemClickListener((parent, view1, position, id) -> {
                // Forwards the click to the activity's callback first, then closes the dialog.
                mListener.onItemClick(parent, view1, position, id);
                dismiss();
            });
            return view;
        }
    }
}
