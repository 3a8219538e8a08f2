/*
 * Stand-in for MPAndroidChart's LineChart: each data set is a line through its entries in order,
 * dashed, filled below and with a circle on each point as the set says. A tap selects the nearest
 * point, which gets a vertical line.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] dataRange() {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return new float[] {0f, 1f, 0f, 1f};
        }
        return new float[] {minX, maxX, minY, maxY};
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), content.bottom);
                fill.lineTo(px(entries.get(0).getX()), content.bottom);
                fill.close();
                // The fill takes the line's colour; MPAndroidChart's LineDataSet has its own fill
                // colour.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                if (set.isDrawCircles()) {
                    // Circles use the line's colour and a fixed 3 dp radius; MPAndroidChart takes
                    // the circle colour and radius from the data set.
                    canvas.drawCircle(px(e.getX()), py(e.getY()), Utils.convertDpToPixel(3f), paint);
                }
                if (isHighlighted(s, e.getX())) {
                    // Only a grey vertical line is drawn; MPAndroidChart by default draws both a
                    // vertical and a horizontal line in the set's highlight colour.
                    paint.setColor(Color.GRAY);
                    paint.setStrokeWidth(Utils.convertDpToPixel(1f));
                    canvas.drawLine(px(e.getX()), content.top, px(e.getX()), content.bottom, paint);
                    paint.setColor(set.getColor());
                }
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (!content.contains(x, y)) {
            return null;
        }
        Entry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                float distance = (float) Math.hypot(px(e.getX()) - x, py(e.getY()) - y);
                if (distance < best) {
                    best = distance;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        return nearest != null ? new Highlight(nearest.getX(), nearestSet, -1) : null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        List<LineDataSet> sets = mData.getDataSets();
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) {
            return null;
        }
        for (Entry e : sets.get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) {
                h.setDraw(px(e.getX()), py(e.getY()));
                return e;
            }
        }
        return null;
    }
}
