package io.timetrack.timetrackapp.view;

import android.content.Context;

/**
 * Chart tooltip for the per-entry daily bars: the highlighted segment's types, time range and
 * colour, read like TypeDurationMarkerView from the JSON list stored in the entry's data.
 */
public class DailyEntryMarkerView extends TypeDurationMarkerView {

    public DailyEntryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /**
     * One stack segment: the legend text of its types, its time range and its colour. Serialized
     * to the same JSON keys as TypeDurationMarkerData.
     */
    public static class DailyEntryMarkerData extends TypeDurationMarkerData {

        public DailyEntryMarkerData(String typesName, String timeRange, int color) {
            super(typesName, timeRange, color);
        }
    }
}
