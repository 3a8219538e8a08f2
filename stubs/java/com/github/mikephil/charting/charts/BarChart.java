/*
 * Stand-in for MPAndroidChart's BarChart: one bar per entry, centred on its x; an entry with
 * several values is a stack of segments (positive ones upwards, negative ones downwards). Colour
 * i of a data set goes to its i-th segment, counting through the bars in order. A tap selects
 * the nearest bar and the segment under the finger, and the selected bar is shaded.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_WIDTH = 0.85f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static float[] values(BarEntry e) {
        return e.getYVals() != null ? e.getYVals() : new float[] {e.getY()};
    }

    @Override
    protected float[] dataRange() {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = 0f;
        float maxY = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                float up = 0f;
                float down = 0f;
                for (float v : values(e)) {
                    if (v >= 0) {
                        up += v;
                    } else {
                        down += v;
                    }
                }
                maxY = Math.max(maxY, up);
                minY = Math.min(minY, down);
            }
        }
        if (minX > maxX) {
            minX = 0f;
            maxX = 0f;
        }
        return new float[] {minX - 0.5f, maxX + 0.5f, minY, maxY};
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<IBarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            int colorIndex = 0;
            for (BarEntry e : set.getEntries()) {
                float left = px(e.getX() - BAR_WIDTH / 2);
                float right = px(e.getX() + BAR_WIDTH / 2);
                float up = 0f;
                float down = 0f;
                for (float v : values(e)) {
                    float from = v >= 0 ? up : down;
                    if (v >= 0) {
                        up += v;
                    } else {
                        down += v;
                    }
                    paint.setColor(set.getColor(colorIndex++));
                    canvas.drawRect(left, py(Math.max(from, from + v)), right, py(Math.min(from, from + v)), paint);
                }
                // The whole bar is shaded in black at the set's highlight alpha; MPAndroidChart's
                // renderer uses the set's highlight colour and, for a stacked entry, shades only
                // the selected segment unless full-bar highlighting is turned on.
                if (isHighlighted(s, e.getX())) {
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, py(up), right, py(down), paint);
                }
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (!content.contains(x, y)) {
            return null;
        }
        float xValue = valueX(x);
        BarEntry nearest = null;
        int nearestSet = -1;
        List<IBarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (BarEntry e : sets.get(s).getEntries()) {
                if (nearest == null || Math.abs(e.getX() - xValue) < Math.abs(nearest.getX() - xValue)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null || Math.abs(nearest.getX() - xValue) > 0.5f) {
            return null;
        }
        int stackIndex = -1;
        if (nearest.getYVals() != null) {
            // The segment whose span holds the tapped value; above the stack, the top one.
            float yValue = valueY(y);
            float[] vals = nearest.getYVals();
            float top = 0f;
            stackIndex = vals.length - 1;
            for (int i = 0; i < vals.length; i++) {
                top += vals[i];
                if (yValue <= top) {
                    stackIndex = i;
                    break;
                }
            }
        }
        return new Highlight(nearest.getX(), nearestSet, stackIndex);
    }

    @Override
    protected Entry entryFor(Highlight h) {
        List<IBarDataSet> sets = mData.getDataSets();
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) {
            return null;
        }
        for (BarEntry e : sets.get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) {
                float top = e.getY();
                float[] vals = e.getYVals();
                if (vals != null && h.getStackIndex() >= 0 && h.getStackIndex() < vals.length) {
                    top = 0f;
                    for (int i = 0; i <= h.getStackIndex(); i++) {
                        top += vals[i];
                    }
                }
                h.setDraw(px(e.getX()), py(top));
                return e;
            }
        }
        return null;
    }
}
