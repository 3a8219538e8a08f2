/*
 * A chart tooltip for bar entries: each entry carries a JSON string holding a list of
 * TypeDurationMarkerData, which refreshContent decodes with Gson to fill a day label, a type name
 * and a colored circle. The highlighted stack index chooses which list item is shown. The base
 * refreshContent runs last, after the views are filled.
 */
package io.timetrack.timetrackapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.pwittchen.prefser.library.TypeToken;
import com.google.gson.Gson;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ContextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TypeDurationMarkerView extends MarkerView {

    private final TextView dayView;
    private final TextView typeNameView;
    private final CardView circleView;

    public TypeDurationMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        LinearLayout ll = findViewById(R.id.ll_barchart_tooltip);
        dayView = findViewById(R.id.markerDayName);
        typeNameView = findViewById(R.id.markerName);
        circleView = findViewById(R.id.circleView);
        if (ContextUtils.isDarkTheme(context)) {
            ll.setBackgroundColor((getResources().getColor(R.color.colorAccent)));
        }
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    // runs every refresh of marker according to entry event details
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // When the entry has no data nothing is changed, so the views keep whatever the previous
        // refresh set.
        if (e.getData() != null) {
            // The anonymous subclass captures the full generic type, so Gson builds a list of
            // TypeDurationMarkerData objects rather than generic maps.
            Type collectionType = new TypeToken<ArrayList<TypeDurationMarkerData>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<TypeDurationMarkerData> markerDataList = gson.fromJson((String) e.getData(), collectionType);
            if (markerDataList.isEmpty()) {
                circleView.setVisibility(View.GONE);
                typeNameView.setVisibility(View.GONE);
                dayView.setText("");
            } else {
                // A negative stack index is clamped to 0, so the first list item is shown.
                TypeDurationMarkerData markerData = markerDataList.get(Math.max(highlight.getStackIndex(), 0));
                // An empty typesName hides the circle and the name view, leaving only the day
                // label.
                if (markerData.typesName.length() > 0) {
                    circleView.setVisibility(View.VISIBLE);
                    circleView.setBackgroundColor(markerData.color);
                    typeNameView.setVisibility(View.VISIBLE);
                } else {
                    circleView.setVisibility(View.GONE);
                    typeNameView.setVisibility(View.GONE);
                }
                dayView.setText(markerData.dayName);
                typeNameView.setText(markerData.typesName);
            }
        }
        super.refreshContent(e, highlight);
    }

    public static class TypeDurationMarkerData {

        /**
         * Gson fills these by field name, so the JSON keys must be typesName, dayName and color.
         */
        String typesName;
        String dayName;
        int color;

        public TypeDurationMarkerData(String typesName, String dayName, int color) {
            this.typesName = typesName;
            this.dayName = dayName;
            this.color = color;
        }
    }

}
