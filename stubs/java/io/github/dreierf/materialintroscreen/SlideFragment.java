/*
 * Stand-in for material-intro-screen's SlideFragment: one intro page with an optional image, a
 * title and a description on the slide's background colour. Written from the app's callers.
 */
package io.github.dreierf.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class SlideFragment extends Fragment {
    static final String BACKGROUND_COLOR = "background_color";
    static final String BUTTONS_COLOR = "buttons_color";
    static final String IMAGE = "image";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";

    /** The colour resource of the slide's buttons. */
    int buttonsColor() {
        return requireArguments().getInt(BUTTONS_COLOR);
    }

    /**
     * Builds the slide's views in code: white, centred texts at 24sp and 16sp, with an optional
     * image that takes the spare height above them. The library's SlideFragment inflates its own
     * layout for this instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        if (arguments.getInt(BACKGROUND_COLOR) != 0) {
            layout.setBackgroundColor(ContextCompat.getColor(requireContext(), arguments.getInt(BACKGROUND_COLOR)));
        }
        if (arguments.getInt(IMAGE) != 0) {
            ImageView image = new ImageView(requireContext());
            image.setImageResource(arguments.getInt(IMAGE));
            image.setAdjustViewBounds(true);
            layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        }
        layout.addView(text(arguments.getString(TITLE), 24));
        layout.addView(text(arguments.getString(DESCRIPTION), 16));
        return layout;
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(requireContext());
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, sizeSp, 0, sizeSp);
        return view;
    }
}
