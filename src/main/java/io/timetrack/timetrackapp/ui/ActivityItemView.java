/*
 * List row that shows one activity: its type's icon and name, plus a chronometer of the time
 * spent. setup binds an activity and its type. The list's center-proximity callbacks enlarge the
 * chronometer and name, or fade them, depending on whether the row sits in the center.
 */
package io.timetrack.timetrackapp.ui;

import android.content.Context;
import android.os.SystemClock;
import android.support.wearable.view.WearableListView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.cache.DataLoader;
import io.timetrack.timetrackapp.model.Activity;
import io.timetrack.timetrackapp.model.ActivityType;

import java.util.Date;

public class ActivityItemView extends FrameLayout implements WearableListView.OnCenterProximityListener {
    private final Chronometer chronometer;
    private final ImageView imageView;
    private final TextView typeName;
    private Activity activity;
    private ActivityType type;

    public ActivityItemView(Context context) {
        super(context);
        inflate(context, R.layout.activity_row, this);
        imageView = (ImageView) findViewById(R.id.activity_row_icon);
        typeName = (TextView) findViewById(R.id.activity_row_text);
        chronometer = (Chronometer) findViewById(R.id.activity_row_timer);
    }

    /**
     * A null type skips the icon and name update; the activity must be non-null because it is
     * dereferenced without a check.
     */
    public void setup(Context context, Activity activity, ActivityType type) {
        this.activity = activity;
        this.type = type;
        // The image is requested by a key that combines image id and color, so image id "abc" with
        // color 255 gives "type_images/abc/255".
        if (type != null) {
            DataLoader.with(context)
                    .load("type_images/" + type.getImageId() + "/" + type.getColor())
                    .into(imageView);
            typeName.setText(type.getName());
        }
        chronometer.setOnChronometerTickListener(new ActivityChronometerListener());
        Date start = activity.getStart();
        long duration = activity.getDuration();
        // A running activity (non-null start) counts the finished intervals plus the time since
        // start. With 60000 ms of intervals and a start 5 s ago, the base is 65 s before now and
        // the ticking listener shows 00:01:05.
        if (start != null) {
            Date now = new Date();
            long diff = now.getTime() - start.getTime();
            long base = SystemClock.elapsedRealtime() - (duration + diff);
            chronometer.setBase(base);
            chronometer.start();
        } else {
            // A stopped activity shows only the interval total. The text is set explicitly after
            // stopping so it reads as HH:MM:SS; 3725000 ms shows 01:02:05.
            long base = SystemClock.elapsedRealtime() - duration;
            chronometer.setBase(base);
            chronometer.stop();
            long seconds = duration / 1000;
            chronometer.setText(String.format("%02d:%02d:%02d",
                    seconds / 3600, (seconds / 60) % 60, seconds % 60));
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityType getType() {
        return type;
    }

    @Override
    public void onCenterPosition(boolean b) {
        chronometer.setTextSize(30);
        chronometer.setAlpha(1f);
        typeName.setAlpha(1f);
    }

    @Override
    public void onNonCenterPosition(boolean b) {
        chronometer.setTextSize(24);
        chronometer.setAlpha(.7f);
        typeName.setAlpha(.7f);
    }
}
