/*
 * Shows a popup over a highlighted chart point with the entry's date range and its value as hours
 * and minutes. The constructor inflates the layout and looks up its views, and the chart calls
 * getOffset to place the popup and refreshContent to fill it. The entry must carry a DateRange as
 * its data.
 */
package io.timetrack.timetrackapp.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;

/**
 * Marker for a daily time chart; the layout passed in must contain the two header text views and
 * the details container looked up below.
 */
public class DailyTypeMarkerView extends MarkerView {

    private TextView dayView;

    private TextView durationView;

    private LinearLayout typeDetailsMarker;

    public DailyTypeMarkerView(Context context, @LayoutRes int layoutResource) {
        super(context, layoutResource);

        dayView = (TextView) findViewById(R.id.type_marker_week_header);

        durationView = (TextView) findViewById(R.id.type_marker_duration_header);

        typeDetailsMarker = (LinearLayout) findViewById(R.id.type_details_marker);

        // In dark theme the details container gets the dark background colour so it matches the
        // rest of the screen.
        if (ContextUtils.isDarkTheme(context)) {
            typeDetailsMarker.setBackgroundColor(getResources().getColor(R.color.backgroundDark));
        }
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup left by half its width and up by its full height, so it sits centred
        // directly above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Entries without attached data keep the text from the previous highlight.
        if (e.getData() != null) {

            DateRange dailyData = (DateRange) e.getData();

            dayView.setText(dailyData.toString());

            // The entry's Y value is in hours and is converted to whole seconds, so 1.5 becomes
            // 5400; any fraction of a second is dropped by the int cast.
            durationView.setText(DateUtils.hmDuration((int) (e.getY() * 3600.0)));
        }

        super.refreshContent(e, highlight);
    }
}
