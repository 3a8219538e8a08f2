/*
 * List row that shows one activity type as an icon with its name. The constructor records the text
 * size from the inflated layout so that the center-proximity callbacks can scale relative to it.
 * The row is full size when centered, and 60 percent size and dimmer otherwise.
 */
package io.timetrack.timetrackapp.ui;

import android.content.Context;
import android.util.TypedValue;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.cache.DataLoader;
import io.timetrack.timetrackapp.model.ActivityType;

public class ActivityTypeItemView extends FrameLayout implements WearableListView.OnCenterProximityListener {
    final ImageView image;
    final TextView text;
    int originalImageHeight;
    float originalTextSize;
    ViewGroup.LayoutParams layoutParams;

    private ActivityType type;

    public ActivityTypeItemView(Context context) {
        super(context);
        inflate(context, R.layout.type_row, this);
        image = (ImageView) findViewById(R.id.image);
        text = (TextView) findViewById(R.id.text);
        // getTextSize returns pixels, which is why both callbacks restore the size with
        // COMPLEX_UNIT_PX; 30 px shrinks to 18 px off center.
        originalTextSize = text.getTextSize();
        layoutParams = image.getLayoutParams();
    }


    /**
     * A null type throws here, since it is dereferenced without a check. The image key combines
     * image id and color.
     */
    public void setup(Context context, ActivityType type) {
        this.type = type;
        DataLoader.with(context).load("type_images/" + type.getImageId() + "/" + type.getColor()).into(image);
        text.setText(type.getName());
    }

    @Override
    public void onCenterPosition(boolean b) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        image.setScaleX(1f);
        image.setScaleY(1f);
        image.setAlpha(.6f);
    }

    @Override
    public void onNonCenterPosition(boolean b) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize * 0.6f);
        image.setScaleX(0.6f);
        image.setScaleY(0.6f);
        image.setAlpha(.5f);
    }

    public ActivityType getType() {
        return type;
    }
}
