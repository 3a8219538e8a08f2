/*
 * Stand-in for MPAndroidChart's Legend: a row of coloured dots with labels along the chart's
 * bottom edge, wrapped into more rows when word wrap is on. It shows the custom entries when set,
 * else the ones the chart makes from its data.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LegendEntry> custom;
    private boolean wordWrapEnabled;

    public void setCustom(List<LegendEntry> entries) {
        custom = entries;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    /** Draws the legend above bottom, in a view of this width; returns the height it takes. */
    public float draw(Canvas canvas, List<LegendEntry> fromData, float width, float bottom) {
        List<LegendEntry> entries = custom != null ? custom : fromData;
        if (!isEnabled() || entries.isEmpty()) {
            return 0f;
        }
        paint.setTextSize(getTextSize());
        float rowHeight = Math.max(getTextSize(), Utils.convertDpToPixel(10f)) * 1.6f;
        float height = place(null, entries, width, 0f, rowHeight) * rowHeight;
        place(canvas, entries, width, bottom - height, rowHeight);
        return height;
    }

    /** Lays the entries out from top, drawing them when canvas isn't null; returns the rows used. */
    private int place(Canvas canvas, List<LegendEntry> entries, float width, float top, float rowHeight) {
        float pad = Utils.convertDpToPixel(6f);
        float x = pad;
        int row = 0;
        for (LegendEntry entry : entries) {
            float form = Utils.convertDpToPixel(Float.isNaN(entry.formSize) ? 8f : entry.formSize);
            String label = entry.label != null ? entry.label : "";
            float entryWidth = form + pad / 2 + paint.measureText(label) + pad;
            if (wordWrapEnabled && x > pad && x + entryWidth > width) {
                x = pad;
                row++;
            }
            if (canvas != null) {
                float centerY = top + row * rowHeight + rowHeight / 2;
                paint.setColor(entry.formColor);
                canvas.drawCircle(x + form / 2, centerY, form / 2, paint);
                paint.setColor(getTextColor());
                canvas.drawText(label, x + form + pad / 2, centerY + getTextSize() / 3, paint);
            }
            x += entryWidth;
        }
        return row + 1;
    }
}
